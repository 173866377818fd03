package com.lab.hxaudio;

/**
 * Build-time constants.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "7.0.1";
    public static final String GITHUB_TOKEN_1 = "YOUR_GITHUB_TOKEN_1";
    public static final String GITHUB_TOKEN_2 = "YOUR_GITHUB_TOKEN_2";
    public static final String APPLICATION_ID = "com.lab.hxaudio";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GITHUB_TOKEN_3 = "YOUR_GITHUB_TOKEN_3";
    public static final String GITHUB_TOKEN_4 = "YOUR_GITHUB_TOKEN_4";
}
