/*
 * Holds two icon resource IDs; CloudNotifier uses themeBase as its small icon.
 */
package com.lab.hxaudio;

/**
 * Icon resource IDs.
 */
public final class IconIds {
    public static int themeAlt = 2131623937;
    public static int themeBase = 2131623936;

    private IconIds() {
    }
}
