/*
 * Forwards every value change of a Slider, along with its stored label and context, to
 * BalancePanDialog.applyBalance.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

public final class LabelSliderListener implements Slider.OnChangeListener {

    public final TextView label;
    public final Context ctx;

    public LabelSliderListener(TextView tv, Context ctx) {
        this.label = tv;
        this.ctx = ctx;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        BalancePanDialog.applyBalance(label, ctx, slider, value, fromUser);
    }
}
