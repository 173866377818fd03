package com.lab.hxaudio.framework_info;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayHelper {
    /**
     * Converts dp to whole pixels for the context's display, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
