package com.lab.hxaudio;

/**
 * Dimension resource IDs.
 */
public final class DimenIds {
    /**
     * These values are not final, so a write here changes every later dimension lookup. They must
     * match the packaged resource table, or lookups fail or return another dimension.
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

    private DimenIds() {
    }
}
