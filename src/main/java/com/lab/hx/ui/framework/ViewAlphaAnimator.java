/*
 * Fades a view by animating a float and writing it to the view's alpha on each frame, keeping the
 * latest animator in a field for cancelAnimation and restartFade.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAlphaAnimator {

    private ValueAnimator animator;

    public void animateAlpha(View view, float  fromAlpha, float toAlpha, int durationMs, Interpolator interpolator) {
        // A still-running earlier animator is not cancelled here; the field is simply overwritten,
        // so the earlier one runs on to its end.
        animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            view.setAlpha((Float) animation.getAnimatedValue());
        });
        if (animator != null) {
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Acts only while an animation is running: it cancels it and fades from the view's current
     * alpha up to 1. If nothing is running, the call does nothing.
     */
    public void restartFade(View view, int durationMs, Interpolator interpolator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = ValueAnimator.ofFloat(view.getAlpha(), 1f);
            animator.setDuration(durationMs);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(animation -> {
                view.setAlpha((Float) animation.getAnimatedValue());
            });
            animator.start();
        }
    }
}
