/*
 * Animates a view's translationZ from one value to another with a stored ValueAnimator. The
 * listener added to each run removes itself and any other listeners when the run finishes or is
 * cancelled. It reads the animator through the static getAnimator accessor, which returns whatever
 * is stored in the field at that moment.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class TranslationZAnimator {

    private ValueAnimator animator;


    private static void applyTranslationZ(final View target, final ValueAnimator animation) {
        target.setTranslationZ((Float) animation.getAnimatedValue());
    }

    public static void updateTranslationZ(ValueAnimator animation, View target) {
        applyTranslationZ(target, animation);
    }

    public static ValueAnimator getAnimator(TranslationZAnimator controller) {
        return controller.animator;
    }

    public void animateElevation(View view, float fromValue, float toValue, int duration, Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> updateTranslationZ(a, view));
        final Animator anim = animator;
        if (anim != null) {
            anim.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    // The listener goes through the outer instance to reach the field, so it
                    // clears the listeners of the animator stored at callback time.
                    TranslationZAnimator.getAnimator(TranslationZAnimator.this).removeAllListeners();
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationCancel(Animator animation) {
                    // Cancelling shares the end handler, so both outcomes run the same listener
                    // cleanup.
                    onAnimationEnd(animation);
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
