package com.lab.hxaudio;

import android.content.Context;

/**
 * Placeholder so HXCore compiles; the cloud-notice work (branch h-cloud) replaces it.
 */
public final class HXAccessibilityService {

    private HXAccessibilityService() {
    }

    public static final class VolumeKeeper {
        private VolumeKeeper() {
        }

        public static void poll(Context context) {
        }
    }
}
