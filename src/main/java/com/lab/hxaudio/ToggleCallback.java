package com.lab.hxaudio;

import android.widget.Toast;

import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.IconToggleCircle;
import com.lab.hx.ui.ToggleRunnable;
import com.lab.hx.ui.IconToggleListener;

public class ToggleCallback implements IconToggleListener {
    final MainActivity activity;

    public ToggleCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Public entry point that turns a toggle circle back on.
     */
    public static void enableCircle(IconToggleCircle target) {
        setCircleEnabledTrue(target);
    }

    private static void setCircleEnabledTrue(IconToggleCircle iconToggleCircle) {
        iconToggleCircle.setEnabled(true);
    }

    @Override
    public void onToggled(IconToggleCircle circle, boolean enabled) {
        String toastText;
        // Disabled first so taps arriving before the delayed runnable fires are ignored.
        circle.setEnabled(false);
        // Re-enable the toggle after a short delay to debounce repeated taps.
        MainActivity.getMainHandler(activity).postDelayed(new ToggleRunnable(circle, 1), 650L);
        if (enabled) {
            toastText = activity.getString(StringIds.toastOn);
        } else {
            toastText = activity.getString(StringIds.toastOff);
        }
        Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        IconToggleCircle iconToggleCircle = MainActivity.masterToggle;
        iconToggleCircle.setIcon(enabled ? DrawableIds.iconToggleOn : DrawableIds.iconToggleOff);
        // The master switch is written before the speaker check. When only-speaker is on and
        // headphone mode is on, the circle is unchecked afterwards.
        HXCore.MasterSwitch.setEnabled(enabled);
        if (MainActivity.onlySpeakerSwitch.isChecked() && HXCore.headphoneMode) {
            circle.setChecked(false);
        }
    }
}
