/*
 * Runnable that calls one of five static task methods on MainActivity with the stored activity,
 * chosen by index. Indexes 0 through 3 select the first four methods, and any other index,
 * including negative ones, runs the fifth.
 */
package com.lab.hxaudio;

public final class MainActivityTask implements Runnable {
    public final int index;

    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        index = i;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                MainActivity.runFirstTask(activity);
                break;
            case 1:
                MainActivity.runSecondTask(activity);
                break;
            case 2:
                MainActivity.runThirdTask(activity);
                break;
            case 3:
                MainActivity.runFourthTask(activity);
                break;
            default:
                MainActivity.runFifthTask(activity);
                break;
        }
    }
}
