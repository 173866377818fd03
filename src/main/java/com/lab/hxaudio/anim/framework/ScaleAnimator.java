package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Animates scaleX and scaleY together from one value to another.
 */
public class ScaleAnimator {
    public void animate(View view, float from, float to, int durationMs, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            view.setScaleX((Float) a.getAnimatedValue());
            view.setScaleY((Float) a.getAnimatedValue());
        });
        animator.start();
    }
}
