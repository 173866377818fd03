/*
 * Slides a view horizontally by animating a float into translationX on each frame, keeping the
 * newest animator for cancelAnimation.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewTranslationAnimator {
    private ValueAnimator animator;

    public void translateView(View view, float fromX, float toX, int durationMs, Interpolator interpolator) {
        // A running animator is replaced without being cancelled, so the earlier one keeps running
        // until it ends.
        animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            view.setTranslationX((Float) animation.getAnimatedValue());
        });
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Cancelling leaves the view at whatever translation the last frame set, rather than jumping
     * to toX.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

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
