/*
 * Builds a Context whose resources behave as if the screen's shorter side were exactly
 * smallestWidthDp wide. It derives a new density from the real pixel size and writes it into a
 * copied Configuration. It then overwrites the new context's DisplayMetrics with the unrounded
 * values.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ContextScaler {

    private ContextScaler() { }

    public static Context createScaledContext(Context base, int smallestWidthDp) {
        Resources res = base.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        // 현재 화면 크기(px)를 기반으로 density 재계산
        float smallestWidthPx = Math.min(dm.widthPixels, dm.heightPixels);
        // Expects a positive smallestWidthDp. For example, 1080x2400 px with 360 gives density
        // 3.0, densityDpi round(160*3.0)=480, screenWidthDp 360 and screenHeightDp 800.
        float newDensity = smallestWidthPx / smallestWidthDp;
        int newDensityDpi = Math.round(DisplayMetrics.DENSITY_DEFAULT * newDensity);

        // Configuration 생성
        Configuration config = new Configuration(res.getConfiguration());
        config.densityDpi = newDensityDpi;
        config.smallestScreenWidthDp = smallestWidthDp;
        config.screenWidthDp = Math.round(dm.widthPixels / newDensity);
        config.screenHeightDp = Math.round(dm.heightPixels / newDensity);

        // 새로운 Context & metrics 적용
        Context newContext = base.createConfigurationContext(config);
        DisplayMetrics newDm = newContext.getResources().getDisplayMetrics();

        // Set after createConfigurationContext so the exact float density survives: 1080 px at 411
        // dp gives 2.6277, while densityDpi 420 alone would imply 2.625.
        newDm.density = newDensity;
        newDm.densityDpi = newDensityDpi;
        newDm.scaledDensity = newDensity * config.fontScale;
        newDm.xdpi = DisplayMetrics.DENSITY_DEFAULT * newDensity;

        return newContext;
    }
}
