/*
 * Animates a view's horizontal scale from one float to another, writing each value to scaleX. The
 * newest animator is kept so cancelAnimation can stop it.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class ViewScaleAnimator {

    private ValueAnimator animator;

    public void animateScaleX(View view, float fromScale, float toScale, int durationMs, Interpolator interpolator) {
        // No running animator is cancelled first; the field is overwritten, so an earlier
        // animation keeps running until it ends.
        animator = ValueAnimator.ofFloat(fromScale, toScale);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            view.setScaleX((Float) animation.getAnimatedValue());
        });
        if (animator != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    animator.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    // Cancellation takes the same path as a normal end, so listeners are removed
                    // in both cases.
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
