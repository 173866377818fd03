/*
 * When run, turns the static MainActivity.nextText view back on so it accepts input again.
 */
package com.lab.hxaudio.acui;

public class EnableRunnable implements Runnable {
    final MainActivity activity;
    public EnableRunnable(MainActivity activityRef) {
        this.activity = activityRef;
    }
    @Override
    public void run() {
        MainActivity.nextText.setEnabled(true);
    }

}
