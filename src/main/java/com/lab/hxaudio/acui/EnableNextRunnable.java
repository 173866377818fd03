/*
 * Runnable that sets MainActivity.nextText enabled again whenever it is run.
 */
package com.lab.hxaudio.acui;

public class EnableNextRunnable implements Runnable {
    final MainActivity activity;

    public EnableNextRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() { MainActivity.nextText.setEnabled(true); }
}
