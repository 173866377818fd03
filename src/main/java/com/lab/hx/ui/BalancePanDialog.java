/*
 * Builds and shows a themed, full-width dialog with a slider for the balance value, which runs
 * from -1 to +1 in steps of 0.01. showBalanceDialog reads the last value from SharedPrefs under
 * k_balance_pan, using 0 if none is stored. It puts that value on the slider and label and pushes
 * it to HXCore.setBalance before any listener is attached. The reset button and
 * applyBalanceInternal both keep the label, the stored value and HXCore in step. HXCore failures
 * are printed and swallowed, so the dialog keeps working.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.lab.hx.tasks.HXCore;
import com.lab.hxaudio.R;

import dialogs.DialogBuilder;
import app.prefs.SharedPrefs;
import m.ResourceIds2;

public final class BalancePanDialog {

    private static final String KEY_BALANCE_PAN = "k_balance_pan";

    private BalancePanDialog() {
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void applyBalance(TextView display, Context ctx, Slider slider, float value, boolean fromUser) {
        applyBalanceInternal(display, ctx, slider, value, fromUser);
    }

    private static Context createThemedContext(Context context) {
        return new ContextThemeWrapper(context, ResourceIds2.themeResId);
    }

    /**
     * Fills in range and step only where the slider lacks them. A from/to pair such as 0..0, where
     * from is not below to, becomes from..to, and a step of 0 takes step if it is positive;
     * otherwise values set in the layout win.
     */
    private static void configureSlider(Slider slider, float from, float to, float step) {
        if (slider.getValueFrom() >= slider.getValueTo()) {
            slider.setValueFrom(from);
            slider.setValueTo(to);
        }
        if (slider.getStepSize() == 0f && step > 0f) {
            slider.setStepSize(step);
        }
    }

    /**
     * The preference is written before HXCore is called, so the value is still persisted even if
     * the core throws.
     */
    private static void applyBalanceInternal(TextView display, Context ctx, Slider slider, float value, boolean fromUser) {
        display.setText(formatDb(value));
        SharedPrefs.putFloat(ctx, KEY_BALANCE_PAN, value);
        try {
            HXCore.setBalance(value);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void setFullWidth(AlertDialog dialog) {
        Window w = dialog.getWindow();
        if (w == null) return;
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }

    public static void onCancelClicked(AlertDialog dialog, View v) {
        dismissDialog(dialog, v);
    }

    private static void onShow(AlertDialog dialog, DialogInterface dlg) {
        setFullWidth(dialog);
    }

    public static void showBalanceDialog(Context context) {
        Context ctx = createThemedContext(context);

        // Null parent with attachToRoot false, because the dialog attaches this view itself
        // through setView.
        View content = LayoutInflater.from(ctx).inflate(R.layout.dialog_balance_pan, null, false);

        AlertDialog dialog = new DialogBuilder(ctx).setView(content).setCancelable(true).create();

        TextView label = content.findViewById(R.id.balanceLabel);
        TextView display = content.findViewById(R.id.balanceValue);
        Slider slider = content.findViewById(R.id.balanceSlider);
        MaterialButton btnReset = content.findViewById(R.id.resetButton);
        MaterialButton btnClose = content.findViewById(R.id.closeButton);

        // -1.0 .. +1.0, шаг 0.01
        configureSlider(slider, -1f, 1f, 0.01f);

        float saved = SharedPrefs.getFloat(ctx, KEY_BALANCE_PAN, 0f);
        slider.setValue(saved);
        display.setText(formatDb(saved));

        try {
            HXCore.setBalance(saved);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Attached after setValue(saved), so restoring the saved value does not reach this
        // listener.
        slider.addOnChangeListener(new LabelSliderListener(display, ctx));

        btnReset.setOnClickListener(v -> resetBalance(slider, display, ctx, v));
        btnClose.setOnClickListener(v -> onCancelClicked(dialog, v));

        // Width is widened from the show listener, once the dialog window is in place.
        dialog.setOnShowListener(dlg -> onShow(dialog, dlg));
        dialog.show();
    }

    private static void resetBalance(Slider slider, TextView tv, Context ctx, View v) {
        slider.setValue(0f);
        tv.setText(formatDb(0f));
        SharedPrefs.putFloat(ctx, KEY_BALANCE_PAN, 0f);
        try {
            HXCore.setBalance(0f);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * String.format uses the default locale, so 0.5 shows as "0.50 dB", or as "0,50 dB" in a
     * locale with a decimal comma.
     */
    private static String formatDb(float db) {
        // Показываем в дБ с 2 знаками
        return String.format("%.2f", db) + " dB";
    }
}
