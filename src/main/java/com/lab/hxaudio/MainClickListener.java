/*
 * Routes a click on one of three MainActivity controls to a static handler. The action code fixed
 * at construction picks the handler, which receives the activity and the clicked view.
 */
package com.lab.hxaudio;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MainActivity.handleAccessibilityClickStatic(this.activity, v);
                return;
            case 1:
                MainActivity.handleBatteryClickStatic(this.activity, v);
                return;
            // Every code other than 0 or 1, including negatives, goes to the notification handler.
            default:
                MainActivity.handleNotifClickStatic(this.activity, v);
                return;
        }
    }
}
