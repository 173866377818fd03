/*
 * Holds layout resource IDs as mutable static ints for inflating views. The private constructor
 * blocks instances.
 */
package com.lab.hxaudio;

/**
 * Layout resource IDs.
 */
public final class LayoutIds {
    /**
     * These are non-final, so they are not compile-time constants, and a write to any field
     * changes what every later inflate with it uses.
     */
    public static int layout7f0b003e = 2131427390;
    public static int layout7f0b001f = 2131427359;
    public static int layout7f0b0020 = 2131427360;
    public static int layout7f0b0033 = 2131427379;
    public static int layout7f0b0031 = 2131427377;
    public static int layout7f0b001d = 2131427357;
    public static int layout7f0b001e = 2131427358;
    public static int layout7f0b001c = 2131427356;
    public static int layout7f0b0034 = 2131427380;
    public static int layout7f0b0032 = 2131427378;

    /**
     * The main screen and its permission guide dialog.
     */
    public static int activity_main = 2131427391;
    public static int dialog_permission = 2131427392;

    private LayoutIds() {
    }
}
