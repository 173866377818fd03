/*
 * Animates a view's translationY, or its alpha up to 1, through a single stored ValueAnimator.
 * animateValue creates a translation run and starts it at once. animateAlphaToOne replaces the
 * stored animator only if a run is in progress. Both static update pairs write the animated Float
 * straight to setTranslationY.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class TranslationYAnimator {

    private ValueAnimator animator;


    private static void applyTranslationY(final View target, final ValueAnimator animation) {
        target.setTranslationY((Float) animation.getAnimatedValue());
    }


    private static void applyTranslationYUpdate(final View target, final ValueAnimator animation) {
        target.setTranslationY((Float) animation.getAnimatedValue());
    }

    public static void updateTranslationY(ValueAnimator animation, View target) {
        applyTranslationY(target, animation);
    }

    public static void updateTranslationYFromAnimator(ValueAnimator animation, View target) {
        applyTranslationYUpdate(target, animation);
    }

    // Only fades in when an animation is currently running; that animation is cancelled first.
    public void animateAlphaToOne(View target, int duration, Interpolator easingInterpolator) {
        ValueAnimator newAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // The fade starts from the view's current alpha. For an alpha of 0.4, the fade runs
            // from 0.4 to 1.
            newAnimator = ValueAnimator.ofFloat(target.getAlpha(), 1f);
            animator = newAnimator;
            newAnimator.setDuration(duration);
            animator.setInterpolator(easingInterpolator);
            newAnimator = animator;
            newAnimator.addUpdateListener(a -> target.setAlpha((Float) a.getAnimatedValue()));
            newAnimator.start();
        }
    }

    public void cancelAnimation() {
        if (animator == null) {
            return;
        }
        // end() first jumps the animated property to its final value and notifies end listeners.
        // The cancel() that follows therefore leaves the view in its end state rather than
        // part-way.
        animator.end();
        animator.cancel();
    }

    public void animateValue(View target, float startValue, float endValue, int duration, Interpolator interpolator) {
        ValueAnimator current;
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // The lambda captures the target. Every frame sets the translation directly to the
        // animated value between startValue and endValue.
        animator.addUpdateListener(a -> updateTranslationY(a, target));
        current = animator;
        if (current != null) {
            current.start();
        }
    }
}
