/*
 * Scales a view uniformly with a ValueAnimator. startScale builds and stores an animator whose
 * frames go through scaleUpdate and setViewScale, and an Animator listener removes that animator's
 * listeners when it ends or is cancelled. cancelAnimation stops the animator stored by the last
 * startScale call.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ScaleAnimator {
    
    private ValueAnimator animator;
    
    /**
     * One animated value goes to both axes, so proportions are kept; 0.5 halves width and height
     * about the pivot.
     */
    private static void setViewScale(
            View v, ValueAnimator va) {
        float scaleValue = (float) va.getAnimatedValue();
        v.setScaleX(scaleValue);
        v.setScaleY(scaleValue);
    }

    public static ValueAnimator getAnimator(ScaleAnimator obj) {
        return obj.animator;
    }

    public static void scaleUpdate(ValueAnimator animation, View target) {
        setViewScale(target, animation);
    }

    public void startScale(
            View view, float startScale, float scaleValue, int duration, Interpolator interpolator) {
        // The third parameter is the end scale despite its name; 1 means the view's normal size.
        animator = ValueAnimator.ofFloat(startScale, scaleValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(
                a -> scaleUpdate(a, view));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reached on both end and cancel, and clears the Animator listeners of
                            // the animator that ended.
                            animation.removeAllListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // Do nothing
                        }
                    });
            animator.start();
        }
    }
    
    public void cancelAnimation() {
        // Cancelling also reaches onAnimationEnd through onAnimationCancel, so the cancelled
        // animator loses its listeners.
        if (animator != null) {
            animator.cancel();
        }
    }
}
