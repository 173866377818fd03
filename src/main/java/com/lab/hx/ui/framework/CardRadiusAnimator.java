/*
 * Animates a CardView's corner radius between two values with a ValueAnimator. startRadius builds
 * and stores a new animator, and each animated float passes through radiusUpdate and setViewRadius
 * into CardView.setRadius. An Animator listener strips listeners from the stored animator once it
 * ends or is cancelled. cancelAnimation acts on whichever animator startRadius stored last.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.cardview.widget.CardView;

public class CardRadiusAnimator {
    
    /**
     * Null until startRadius first runs, so cancelAnimation does nothing before then; each
     * startRadius call replaces it.
     */
    private ValueAnimator animator;
    
    private static void setViewRadius(
            CardView v, ValueAnimator va) {
        v.setRadius((float) va.getAnimatedValue());
    }

    public static ValueAnimator getAnimator(CardRadiusAnimator obj) {
        return obj.animator;
    }

    public static void radiusUpdate(
            CardView cardView, ValueAnimator animation) {
        setViewRadius(cardView, animation);
    }

    public void startRadius(
            CardView view, float startRadius, float endRadius, int setDuration, Interpolator setInterpolator) {
        animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.setDuration(setDuration);
        animator.setInterpolator(setInterpolator);
        animator.addUpdateListener(
                a -> radiusUpdate(view, a));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Cancellation goes through the end handler so both paths clear
                            // listeners the same way.
                            onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getAnimator(
                                            CardRadiusAnimator
                                                    .this)
                                    .removeAllListeners();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {}

                        @Override
                        public void onAnimationStart(Animator animation) {}
                    });
            animator.start();
        }
    }
    
    public void cancelAnimation() {
        // Only a running animator is cancelled, so calling this before any start or after the
        // animation has finished changes nothing.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
