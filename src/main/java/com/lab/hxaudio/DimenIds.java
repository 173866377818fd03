/*
 * Holds integer resource IDs as static fields for resource lookups. The private constructor blocks
 * instances, so the class serves only as a namespace.
 */
package com.lab.hxaudio;

/**
 * Dimension resource IDs.
 */
public final class DimenIds {
    /**
     * As non-final ints these are not compile-time constants: they cannot label switch cases, and
     * an assignment anywhere changes what every later read returns.
     */
    public static int dimen7f05002a = 2131034154;
    public static int dimen7f0503bc = 2131035068;
    public static int dimen7f050024 = 2131034148;
    public static int dimen7f0503ae = 2131035054;
    public static int dimen7f050025 = 2131034149;
    public static int dimen7f050028 = 2131034152;
    public static int dimen7f050026 = 2131034150;
    public static int dimen7f050022 = 2131034146;
    public static int dimen7f0503ac = 2131035052;
    public static int dimen7f050023 = 2131034147;
    public static int dimen7f0503bb = 2131035067;
    public static int dimen7f0503ad = 2131035053;
    public static int dimen7f050021 = 2131034145;
    public static int dimen7f0503bf = 2131035071;
    public static int dimen7f050029 = 2131034153;
    public static int dimen7f050027 = 2131034151;

    /**
     * Colours of the main screen's dialogs and of the com.lab.hx.ui widgets (type 0x7f05 is colour).
     */
    public static int ripple = 2131035072;
    /**
     * Values run consecutively from ripple through dimenTrack with no gaps and sit above every
     * hex-named field, whose largest value belongs to dimen7f0503bf.
     */
    public static int card_background = 2131035073;
    public static int card_stroke = 2131035074;
    public static int button_tint = 2131035075;
    public static int trackOffColor = 2131035076;
    public static int thumbOnColor = 2131035077;
    public static int thumbColor = 2131035078;
    public static int rippleColor = 2131035079;
    public static int trackOnColor = 2131035080;
    public static int checkedStrokeColorId = 2131035081;
    public static int checkedTintColorId = 2131035082;
    public static int uncheckedRippleColorId = 2131035083;
    public static int checkedRippleColorId = 2131035084;
    public static int gradientStart = 2131035085;
    public static int gradientEnd = 2131035086;
    public static int graphBackground = 2131035087;
    public static int graphAccent = 2131035088;
    public static int colorSecondaryCurve = 2131035089;
    /** Colours of BandGainNestedScrollView's loading dialog and band buttons. */
    public static int dimenDialogBackground = 2131035090;
    public static int dimenText = 2131035091;
    public static int dimenIndicator = 2131035092;
    public static int dimenTrack = 2131035093;

    /**
     * Private and never called inside the class, so no instance is ever created.
     */
    private DimenIds() {
    }
}
