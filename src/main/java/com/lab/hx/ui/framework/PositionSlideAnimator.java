/*
 * Slides a view along X or Y to a position given as a fraction of its parent's width or height.
 * Each slide builds a new ValueAnimator, stores it in the single animator field and writes every
 * frame to setX or setY through the static update helpers. A listener attached to each run clears
 * that animator's listeners once the run ends or is cancelled. isAnimating, cancelAnimation and
 * getAnimator all read the most recently stored animator.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import anim.InterpolatorFactory;

public class PositionSlideAnimator {

    private ValueAnimator animator;


    private static void applyY(final View target, final ValueAnimator animation) {
        target.setY((Float) animation.getAnimatedValue());
    }


    private static void applyX(final View target, final ValueAnimator animation) {
        target.setX((Float) animation.getAnimatedValue());
    }

    public static void updateY(ValueAnimator animation, View target) {
        applyY(target, animation);
    }

    public static void updateX(ValueAnimator animation, View target) {
        applyX(target, animation);
    }

    /**
     * Static accessor for another instance's animator. It returns null until a slide has started.
     */
    public static ValueAnimator getAnimator(PositionSlideAnimator instance) {
        return instance.animator;
    }

    public void slideHorizontal(View view, float fromX, float offsetFraction, long duration) {
        // This cancels only a view Animation that is attached to the view and has started. An
        // earlier ValueAnimator from this class is left alone.
        if (view.getAnimation() != null) {
            if (view.getAnimation().hasStarted()) {
                view.getAnimation().cancel();
            }
        }
        ViewParent parent = view.getParent();
        // With no parent there is no width to measure, so no animator is created and the field
        // keeps its previous value.
        if (parent == null) {
            return;
        }

        // The target is an absolute X position. For a parent 1080 pixels wide and offsetFraction
        // 0.5, the view slides to x = 540.
        float targetX = ((View) parent).getWidth() * offsetFraction;
        Interpolator easingInterp = this.getSlideInterpolator(view);
        animator = ValueAnimator.ofFloat(fromX, targetX);
        animator.setInterpolator(easingInterp);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> updateX(a, view));
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(android.animation.Animator animation) {
                // Cancel is routed through the end handler so both outcomes run the same cleanup.
                // removeAllListeners drops the listeners added with addListener; the update
                // listener is not removed by it.
                onAnimationEnd(animation);
            }

            public void onAnimationStart(android.animation.Animator animation) {
            }

            public void onAnimationEnd(android.animation.Animator animation) {
                // This reads the field at callback time, so it acts on whichever animator is
                // stored then.
                animator.removeAllListeners();
            }

            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    private Interpolator getSlideInterpolator(View view) {
        view.getId();
        return InterpolatorFactory.create(1);
    }

    public void slideVertical(View view, float fromY, float offsetFraction, long duration) {
        if (view.getAnimation() != null) {
            if (view.getAnimation().hasStarted()) {
                view.getAnimation().cancel();
            }
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        // Same as the horizontal case, using the parent's height. For example, a height of 2000
        // and a fraction of 0.25 gives y = 500.
        float targetY = ((View) parent).getHeight() * offsetFraction;
        Interpolator easingInterp = this.getSlideInterpolator(view);
        animator = ValueAnimator.ofFloat(fromY, targetY);
        animator.setInterpolator(easingInterp);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> updateY(a, view));
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(android.animation.Animator animation) {
                onAnimationEnd(animation);
            }

            public void onAnimationStart(android.animation.Animator animation) {
            }

            public void onAnimationEnd(android.animation.Animator animation) {
                animator.removeAllListeners();
            }

            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return (animator != null && animator.isRunning()) ? true : false;
    }

    public void cancelAnimation() {
        // The field is copied into a local before the null check and the cancel.
        ValueAnimator anim = animator;
        if (anim != null) {
            anim.cancel();
        }
    }
}
