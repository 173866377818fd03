package com.lab.hx.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.lab.hx.ui.framework.MarginAnimator;

public final class ValueAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int phase;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int endLeft;
    public final int delayMs;
    public final int endRight;
    public final int colorIndex;
    public final View target;

    /**
     * Arguments after the view are stored in order into left through colorIndex, whatever their
     * parameter names. phase 0 then routes them to AnimatorManager.
     */
    public ValueAnimatorUpdater(View view, int start, int end, int colorA, int colorB, int colorC, int topMargin, int targetWidth, int durationMs) {
        phase = 0;
        target = view;
        left = start;
        top = end;
        right = colorA;
        bottom = colorB;
        endLeft = colorC;
        delayMs = topMargin;
        endRight = targetWidth;
        colorIndex = durationMs;
    }

    /**
     * This form sets phase 1, so updates go to framework.MarginAnimator instead.
     */
    public ValueAnimatorUpdater(int left, int top, int right, int bottom, int endLeft, int delayMs, int endRight, int colorIndex, View target) {
        phase = 1;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.endLeft = endLeft;
        this.delayMs = delayMs;
        this.endRight = endRight;
        this.colorIndex = colorIndex;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator handle) {
        // phase 0 comes from the View-first constructor, any other value from the View-last one
        switch (phase) {
            case 0:
                // Both targets take the eight ints in the same field order, followed by the view
                // and the animator.
                AnimatorManager.updateMargins(left, top, right, bottom, endLeft, delayMs, endRight, colorIndex, target, handle);
                return;
            default:
                MarginAnimator.updateMargins(left, top, right, bottom, endLeft, delayMs, endRight, colorIndex, target, handle);
        }
    }
}
