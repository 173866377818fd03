/*
 * Routes touch events to one of three MainActivity static handlers, chosen by the kind code given
 * at construction. It passes the activity, view and event along and returns the handler's boolean
 * as the consumed flag.
 */
package com.lab.hxaudio.acui;

import android.view.MotionEvent;
import android.view.View;

public final class MainActivityTouchListener implements View.OnTouchListener {

    public final int kind;

    public MainActivityTouchListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    public final MainActivity activity;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                return MainActivity.onPanelTouch(activity, view, motionEvent);
            case 1:
                return MainActivity.onPanelTouchDown(activity, view, motionEvent);
            // Any kind other than 0 or 1 goes to onSliderTouch.
            default:
                return MainActivity.onSliderTouch(activity, view, motionEvent);
        }
    }
}
