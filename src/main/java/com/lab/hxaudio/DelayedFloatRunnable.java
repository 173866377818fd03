/*
 * Defers a call to MainActivity.fadeOutDialogStatic with the stored activity and scale, so the
 * fade can be posted to a Handler and run later.
 */
package com.lab.hxaudio;

public final class DelayedFloatRunnable implements Runnable {
    public final androidx.appcompat.app.TheQuickBrownFoxJumpsOverLazyDog_2 activity;
    public final float targetScale;

    public DelayedFloatRunnable(androidx.appcompat.app.TheQuickBrownFoxJumpsOverLazyDog_2 activity, float targetScale) {
        this.activity = activity;
        this.targetScale = targetScale;
    }

    @Override
    public final void run() {
        MainActivity.fadeOutDialogStatic(this.activity, this.targetScale);
    }
}
