package com.lab.hxaudio.acui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.EatSleepCodeRepeatNoSpaces_2;
import com.google.android.material.slider.Slider;
import com.lab.hxaudio.framework_info.PreferenceUtil;
import com.lab.hxaudio.hxc.HXCoreFore;

import java.util.Locale;

import dialog.SliderDialogBuilder;
import com.lab.hxaudio.acui.SliderLabelFormatter;
import res.DialogLayoutIds;
import res.DialogViewIds;

public class SliderDialogListener implements View.OnClickListener {
    final MainActivity activity;

    public SliderDialogListener(MainActivity activity) { this.activity = activity; }

    private static String formatFloat(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private static void resetSliderValue(Slider slider, View view) {
        slider.setValue(0f);
        if (MainActivity.volBoostSwitch.isChecked())
            HXCoreFore.instance.setGains(10f, 0f, 0f);
        else
            HXCoreFore.instance.setGains(0f, 0f, 0f);
    }

    private static void applySliderValue(View view, Slider slider, float value, boolean fromUser) {
        PreferenceUtil.saveFloat(view.getContext(), "audioLR", value);
        if (value > 0f) {
            Log.d("Slider", "R: +" + value);

            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.instance.setGains(10f, -value, 0f);
            else
                HXCoreFore.instance.setGains(0f, -value, 0f);
        } else if (value < 0f) {
            Log.d("Slider", "L: " + value);
            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.instance.setGains(10f, 0f, value);
            else
                HXCoreFore.instance.setGains(0f, 0f, value);
        } else {
            Log.d("Slider", "DEFAULT: 0");
            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.instance.setGains(10f, 0f, 0f);
            else
                HXCoreFore.instance.setGains(0f, 0f, 0f);
        }
    }

    public static void onSliderChanged(View slider, Slider slider2, float value, boolean fromUser) {
        SliderDialogListener.applySliderValue(slider, slider2, value, fromUser);
    }

    public static String formatValue(float value) {
        return SliderDialogListener.formatFloat(value);
    }

    public static void resetSlider(Slider slider, View view) {
        SliderDialogListener.resetSliderValue(slider, view);
    }

    @Override
    public void onClick(View view) {
        SliderDialogBuilder dialog = new SliderDialogBuilder(this.activity);
        View sliderView = LayoutInflater.from(this.activity).inflate(DialogLayoutIds.SLIDER_DIALOG, null);
        MaterialCardView resetCardView = sliderView.findViewById(DialogViewIds.CARD);
        Slider slider = sliderView.findViewById(DialogViewIds.SLIDER);
        slider.setLabelFormatter(new SliderLabelFormatter(16));
        resetCardView.setOnClickListener(new EatSleepCodeRepeatNoSpaces_2(slider, 4));
        slider.addOnChangeListener(new SliderChangeListener(view));
        dialog.setContentView(sliderView);
        dialog.create().show();
    }
}
