/*
 * Opens a dialog with a left/right balance slider and applies its value to HXCoreFore.equalizer
 * through setVolBoostGains. The first gain is 10 when volBoostSwitch is checked and 0 otherwise; a
 * positive value lowers the second gain, a negative value lowers the third, and zero clears both.
 * Each change is saved as the float audioLR in settings, and the reset card sets the slider back
 * to 0 and clears the two channel gains.
 */
package com.lab.hxaudio.acui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.lab.hxaudio.framework_info.SettingsStore;
import com.lab.hxaudio.hxc.HXCoreFore;

import java.util.Locale;

import dialog.SliderDialogBuilder;
import res.DialogLayoutIds;
import res.DialogViewIds;

public class SliderDialogListener implements View.OnClickListener {
    final MainActivity activity;

    public SliderDialogListener(MainActivity activity) { this.activity = activity; }

    private static String formatFloat(float value) {
        // One decimal in the device locale, so 1.25 becomes 1.3, shown as 1,3 where the locale
        // uses a comma.
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private static void resetSliderValue(Slider slider, View view) {
        slider.setValue(0f);
        if (MainActivity.volBoostSwitch.isChecked())
            HXCoreFore.equalizer.setVolBoostGains(10f, 0f, 0f);
        else
            HXCoreFore.equalizer.setVolBoostGains(0f, 0f, 0f);
    }

    private static void applySliderValue(View view, Slider slider, float value, boolean fromUser) {
        SettingsStore.putFloat(view.getContext(), "audioLR", value);
        // Example: 3.0 with boost on gives setVolBoostGains(10, -3, 0), and -3.0 with boost off
        // gives (0, 0, -3); negating the positive case keeps the lowered channel's gain negative.
        if (value > 0f) {
            Log.d("Slider", "R: +" + value);

            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.equalizer.setVolBoostGains(10f, -value, 0f);
            else
                HXCoreFore.equalizer.setVolBoostGains(0f, -value, 0f);
        } else if (value < 0f) {
            Log.d("Slider", "L: " + value);
            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.equalizer.setVolBoostGains(10f, 0f, value);
            else
                HXCoreFore.equalizer.setVolBoostGains(0f, 0f, value);
        } else {
            Log.d("Slider", "DEFAULT: 0");
            if (MainActivity.volBoostSwitch.isChecked())
                HXCoreFore.equalizer.setVolBoostGains(10f, 0f, 0f);
            else
                HXCoreFore.equalizer.setVolBoostGains(0f, 0f, 0f);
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
        // Inflated with no parent; the slider is never set from the saved audioLR here, so it
        // opens at the layout's own value.
        View sliderView = LayoutInflater.from(this.activity).inflate(DialogLayoutIds.SLIDER_DIALOG, null);
        MaterialCardView resetCardView = sliderView.findViewById(DialogViewIds.CARD);
        Slider slider = sliderView.findViewById(DialogViewIds.SLIDER);
        slider.setLabelFormatter(SliderDialogListener::formatValue);
        resetCardView.setOnClickListener(v -> resetSlider(slider, v));
        // The view that was clicked to open the dialog, not the slider view, supplies the context
        // used to save audioLR.
        slider.addOnChangeListener((s, value, fromUser) -> onSliderChanged(view, s, value, fromUser));
        dialog.setContentView(sliderView);
        dialog.create().show();
    }
}
