/*
 * Runnable for one IconToggleCircle: kind 0 calls IconToggleCircle.refreshRadius, and any other
 * kind calls ToggleCallback.enableCircle on that circle.
 */
package com.lab.hx.ui;

import com.lab.hxaudio.ToggleCallback;

public final class ToggleRunnable implements Runnable {
    public final int kind;
    public final IconToggleCircle circle;

    public ToggleRunnable(IconToggleCircle circle, int kind) {
        this.kind = kind;
        this.circle = circle;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IconToggleCircle.refreshRadius(circle);
                return;
            default:
                ToggleCallback.enableCircle(circle);
        }
    }
}
