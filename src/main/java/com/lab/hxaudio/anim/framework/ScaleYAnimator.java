package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Animates scaleY from one value to another.
 */
public class ScaleYAnimator {
    public void animate(View view, float from, float to, int durationMs, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> view.setScaleY((Float) a.getAnimatedValue()));
        animator.start();
    }
}
