/*
 * Drives a Material Slider's value with one ValueAnimator, writing each interpolated float back
 * through setValue on every frame. Both animate methods cancel a running animation before
 * replacing the stored animator, so only one animation moves the slider at a time. cancelAnimation
 * and isAnimating act on whichever animator was started last.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.google.android.material.slider.Slider;

public class SliderValueAnimator {
    private ValueAnimator animator;

    public void animateSliderTo(Slider slider, float targetValue, int durationMs, Interpolator interpolator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Starting from the slider's current value keeps the motion continuous, even when a
        // previous animation was just cancelled midway.
        animator = ValueAnimator.ofFloat(slider.getValue(), targetValue);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            slider.setValue((Float) animation.getAnimatedValue());
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void animateSliderRange(Slider slider, float fromValue, float toValue, int durationMs, Interpolator interpolator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Unlike animateSliderTo, this makes the slider jump to fromValue on the first frame,
        // wherever it was before.
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            slider.setValue((Float) animation.getAnimatedValue());
        });
        animator.start();
    }
}
