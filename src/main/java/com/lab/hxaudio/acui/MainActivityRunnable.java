/*
 * Wraps a MainActivity and an integer code so that one of its static handlers can run later on
 * whatever thread or queue takes this Runnable. run switches on the code: 0 to 5 each pick one
 * handler. Every other value, including negatives, falls through to resetAlphas.
 */
package com.lab.hxaudio.acui;

public final class MainActivityRunnable implements Runnable {

    public final MainActivity activity;

    public final int action;
    public MainActivityRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity.disconnectFromActivity(this.activity);
                return;
            case 1:
                MainActivity.ensureNetworkClient(this.activity);
                return;
            case 2:
                MainActivity.resetTestFromActivity(this.activity);
                return;
            case 3:
                MainActivity.connectFromActivity(this.activity);
                return;
            case 4:
                MainActivity.onCancelReset(this.activity);
                return;
            case 5:
                MainActivity.initSliderFromActivity(this.activity);
                return;
            // Codes above 5 also land here, so a wrong code resets alphas instead of failing.
            default:
                MainActivity.resetAlphas(this.activity);
        }
    }
}
