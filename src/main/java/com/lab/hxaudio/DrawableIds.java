/*
 * Keeps drawable resource IDs as mutable static ints for resource lookups. HXPowerTileService
 * reads iconToggleOn and iconToggleOff when it sets the master toggle's icon.
 */
package com.lab.hxaudio;

/**
 * Drawable resource IDs.
 */
public final class DrawableIds {
    public static int drawable7f0700a5 = 2131165349;
    public static int drawable7f0700f4 = 2131165428;
    public static int drawable7f07008a = 2131165322;
    public static int drawable7f0700f1 = 2131165425;
    public static int drawable7f070097 = 2131165335;
    public static int drawable7f0700a3 = 2131165347;
    public static int drawable7f070098 = 2131165336;
    public static int drawable7f070083 = 2131165315;
    /**
     * iconToggleOn and iconToggleOff are passed to getDrawable for the enabled and disabled states
     * of MainActivity.masterToggle.
     */
    public static int iconToggleOn = 2131165423;
    public static int drawable7f070089 = 2131165321;
    public static int drawable7f0700f3 = 2131165427;
    public static int iconToggleOff = 2131165424;
    public static int drawable7f070082 = 2131165314;
    public static int drawable7f0700f7 = 2131165431;
    public static int drawable7f0700a4 = 2131165348;
    public static int drawable7f0700a2 = 2131165346;

    /**
     * ic_power is the master toggle's first icon; notificationIcon is HXCore's notification icon.
     */
    public static int ic_power = 2131165432;
    public static int notificationIcon = 2131165433;

    /**
     * Private constructor blocks instances; the class holds only static fields.
     */
    private DrawableIds() {
    }
}
