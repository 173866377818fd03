package com.lab.hxaudio;

import android.app.Activity;

/**
 * Placeholder so the main screen compiles; the cloud-notice work (branch h-cloud) replaces it.
 */
public final class AppInit {

    private AppInit() {
    }

    public static void setup(Activity activity, String title, String summary) {
    }
}
