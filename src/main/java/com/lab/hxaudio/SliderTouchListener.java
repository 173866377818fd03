/*
 * Hands each touch event to one of two ControlPanelActions slider handlers and returns that
 * handler's result. Mode 0 selects the primary handler and any other value the secondary one. The
 * returned value tells Android whether the event was consumed.
 */
package com.lab.hxaudio;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.slider.Slider;

/**
 * Slider 触摸事件监听器，按类型分派
 */
public final class SliderTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Slider slider;

    public SliderTouchListener(Slider slider, int i) {
        mode = i;
        this.slider = slider;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                return ControlPanelActions.onPrimarySliderTouch(
                        slider,
                        view, event
                );
            default:
                return ControlPanelActions.onSecondarySliderTouch(
                        slider, view, event
                );
        }
    }
}
