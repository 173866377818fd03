/*
 * Holds at most one ValueAnimator per instance and drives view properties through it. animateFloat
 * starts a float animation whose frames go to an update listener created with code 11. fadeIn,
 * only while that animation is still running, cancels it and animates from the current alpha to 1
 * with code 10. The static helpers set translationX from the animated Float.
 */
package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class TranslationAnimator {
    private ValueAnimator animator;

    // Only replaces an animation that is still running with a fade back to full alpha
    public void fadeIn(View view, int duration, Interpolator interpolator) {
        // When nothing is running, fadeIn does nothing, so a finished slide gets no fade.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = ValueAnimator.ofFloat(view.getAlpha(), 1f);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new com.google.android.material.search.nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2(view, 10));
            animator.start();
        }
    }

    private static void applyTranslationXHelper(View view, ValueAnimator animation) {
        // The cast needs a Float animated value, which ofFloat produces; an int animator would
        // throw ClassCastException.
        view.setTranslationX(((Float) animation.getAnimatedValue()).floatValue());
    }

    public static void updateTranslationX(ValueAnimator animation, View view) {
        applyTranslationXHelper(view, animation);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private static void applyTranslationX(View view, ValueAnimator animation) {
        view.setTranslationX(((Float) animation.getAnimatedValue()).floatValue());
    }

    public static void updateTranslationXAlt(ValueAnimator animation, View view) {
        applyTranslationX(view, animation);
    }

    public void animateFloat(View view, float from, float to, int duration, Interpolator interpolator) {
        // The field is overwritten without cancelling the previous animator, so cancelAnimation
        // reaches only the newest one.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new com.google.android.material.search.nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2(view, 11));
        if (animator != null) {
            animator.start();
        }
    }
}
