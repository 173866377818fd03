/*
 * Forwards each animation frame for a Slider to SliderAnimationHelper. When kind is 0 it calls the
 * primary frame handler, and for any other value it calls the secondary one. The helper, slider
 * and kind are fixed at construction and passed through unchanged.
 */
package com.lab.hx.anim.framework;

import android.animation.ValueAnimator;

import com.google.android.material.slider.Slider;

/**
 * Slider 动画更新监听器，按类型分派
 */
public final class SliderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final SliderAnimationHelper helper;

    public final Slider slider;

    public SliderAnimationListener(
            SliderAnimationHelper sliderAnimationHelper,
            Slider slider,
            int i) {
        this.kind = i;
        this.helper = sliderAnimationHelper;
        this.slider = slider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (kind == 0) {
            SliderAnimationHelper.applyPrimaryFrame(helper, slider, valueAnimator);
        } else {
            SliderAnimationHelper.applySecondaryFrame(helper, slider, valueAnimator);
        }
    }
}
