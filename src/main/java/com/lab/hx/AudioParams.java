/*
 * Every method goes through one static SharedPreferences handle, so initAudioParams must run
 * before any getter or setter.
 */
package com.lab.hx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hxcore engine's settings: one SharedPreferences file, opened by initAudioParams. The
 * get/put pairs under several names all read and write the same keys.
 */
public final class AudioParams {

    /**
     * Null until initAudioParams runs.
     */
    private static SharedPreferences prefs;

    private AudioParams() {
    }

    public static void initAudioParams(Context context) {
        // The application context keeps the handle from holding an activity. A repeat call
        // replaces the handle with one for the same file.
        prefs = context.getApplicationContext().getSharedPreferences("hxcore_params", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value.
        prefs.edit().putFloat(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        putFloat(key, value);
    }

    public static float getParam(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    public static void setParam(String key, float value) {
        putFloat(key, value);
    }

    public static float getFloatParam(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    public static boolean getBooleanParam(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
