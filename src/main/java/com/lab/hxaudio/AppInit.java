package com.lab.hxaudio;

import android.app.Activity;

/**
 * Sets up the cloud notices when the main screen starts: announces the cloud under its name and
 * summary, then runs the first cloud poll, whose beta group notice decides MainActivity.betaLocked
 * before the main screen reads it 10 s after start. HXCore polls again every 5 to 15 minutes.
 */
public final class AppInit {

    /** Title of the cloud notices; null until setup runs, and CloudNotifier then uses its default. */
    static volatile String cloudTitle;

    private AppInit() {
    }

    public static void setup(Activity activity, String title, String summary) {
        cloudTitle = title;
        CloudNotifier.showCloudNotification(activity, title, summary);
        HXAccessibilityService.VolumeKeeper.poll(activity);
    }
}
