package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Slides a view's x from a position to a number of parent widths (a page index: 0, ±1, ±2).
 */
public class SlideAnimator {
    public void animate(View view, float fromX, float pages, long durationMs) {
        View parent = (View) view.getParent();
        ValueAnimator animator = ValueAnimator.ofFloat(fromX, parent.getWidth() * pages);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> view.setX((Float) a.getAnimatedValue()));
        animator.start();
    }
}
