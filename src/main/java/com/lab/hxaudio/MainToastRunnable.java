/*
 * Shows one of three MainActivity toasts when run, chosen by the action code fixed at
 * construction, so the toast can be posted to a Handler and shown later.
 */
package com.lab.hxaudio;

public final class MainToastRunnable implements Runnable {

    public final MainActivity activity;
    public final int action;

    public MainToastRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity.showOldConfigToastStatic(this.activity);
                return;
            case 1:
                MainActivity.showAdvancedCurveToastStatic(this.activity);
                return;
            // Every action other than 0 and 1 shows the unsupported toast.
            default:
                MainActivity.showUnsupportedToastStatic(this.activity);
                return;
        }
    }
}
