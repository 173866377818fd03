/*
 * Returns a context whose fontScale is forced to 1.0, or the same context if it is already 1.0.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class FontScaleContext {

    private FontScaleContext() {
    }

    public static Context withNormalFontScale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale == 1.0f) {
            return context;
        }

        configuration.fontScale = 1.0f;
        Context normalized = context.createConfigurationContext(configuration);
        DisplayMetrics metrics = normalized.getResources().getDisplayMetrics();
        // With fontScale at 1.0, density 2.75 gives scaledDensity 2.75, so sp and dp convert
        // alike.
        metrics.scaledDensity = metrics.density * configuration.fontScale;
        return normalized;
    }
}
