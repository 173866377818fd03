/*
 * Animates only a view's vertical scale with a ValueAnimator. startScaleY first cancels any stored
 * animator, then builds, stores and starts a new one whose frames pass through scaleYUpdate and
 * setViewScaleY. On end or cancel the listener clears listeners from the animator held in the
 * field.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ScaleYAnimator {
    
    private ValueAnimator animator;
    
    private static void setViewScaleY(
            View v, ValueAnimator va) {
        // Width stays as it is while height stretches or squashes; for example, 0 to 1 grows the
        // view from a flat line to full height.
        v.setScaleY((float) va.getAnimatedValue());
    }

    public static ValueAnimator getAnimator(ScaleYAnimator obj) {
        return obj.animator;
    }

    public static void scaleYUpdate(ValueAnimator animation, View target) {
        setViewScaleY(target, animation);
    }

    public void startScaleY(
            View view,
            float scaleYStartValue,
            float scaleYEndValue,
            int duration,
            Interpolator interpolator) {
        // The cancel must come before the field is reassigned: the old animator's end handler
        // reads the field, so at this point it clears the old animator's listeners rather than
        // those of the new one. It also stops two animators from writing scaleY to the same view
        // at once.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(scaleYStartValue, scaleYEndValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(
                a -> scaleYUpdate(a, view));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getAnimator(
                                            ScaleYAnimator
                                                    .this)
                                    .removeAllListeners();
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
        if (animator != null) {
            animator.cancel();
        }
    }
}
