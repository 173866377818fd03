/*
 * Animator update listener that copies each animated Float into a Material Slider, keeping the
 * slider and an int mode fixed from construction.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;

import com.google.android.material.slider.Slider;

public final class SliderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Slider slider;

    public SliderUpdateListener(Slider slider, int mode) {
        this.mode = mode;
        this.slider = slider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Both modes set the slider to the animated value, as SliderValueAnimator's own updates do.
        switch (mode) {
            case 0:
                // The cast expects an animator built with ofFloat; any other value type fails
                // here.
                slider.setValue((Float) animation.getAnimatedValue());
                break;
            default:
                slider.setValue((Float) animation.getAnimatedValue());
        }
    }
}
