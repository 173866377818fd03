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
        // Mode 0 selects sliderUpdateAlt. Any other value, negatives included, falls through to
        // sliderUpdate.
        switch (mode) {
            case 0:
                SliderValueAnimator.sliderUpdateAlt(slider, animation);
                break;
            default:
                SliderValueAnimator.sliderUpdate(slider, animation);
        }
    }
}
