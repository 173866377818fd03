package com.lab.hxaudio.framework_info;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

import x.ContentInsetsListener;

public final class ScreenSetup {
    /**
     * Pads the content view by the system bars, so an edge-to-edge screen keeps its views clear of
     * the status and navigation bars.
     */
    public static void apply(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new ContentInsetsListener(activity, content));
    }
}
