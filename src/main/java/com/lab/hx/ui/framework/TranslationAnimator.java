/*
 * Slides a view along X or Y with a ValueAnimator. The end offset is worked out from the parent's
 * size and a fraction. slideHorizontal and slideVertical each take their interpolator from
 * createInterpolator, store a new animator in the shared field and route frames to setTranslationX
 * or setTranslationY. Each also clears the stored animator's listeners on end or cancel.
 * isAnimating and cancelAnimation both act on that stored animator.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import anim.InterpolatorFactory;

public class TranslationAnimator {
    
    /**
     * Set only when a slide passes the parent check; shared by both directions.
     */
    private ValueAnimator animator;
    
    private static void setViewTranslationY(
            View v, ValueAnimator va) {
        v.setTranslationY((float) va.getAnimatedValue());
    }

    public static void translationYUpdate(ValueAnimator animation, View target) {
        setViewTranslationY(target, animation);
    }

    public static ValueAnimator getAnimator(TranslationAnimator obj) {
        return obj.animator;
    }

    public static void translationXUpdate(ValueAnimator animation, View target) {
        applyTranslationX(target, animation);
    }

    private static void applyTranslationX(
            View view, ValueAnimator anim) {
        float translationX = (float) anim.getAnimatedValue();
        view.setTranslationX(translationX);
    }

    /**
     * Both slide methods get their interpolator here, so callers cannot choose one; the result
     * depends only on the constant passed to the factory.
     */
    private Interpolator createInterpolator(View view) {
        return InterpolatorFactory.create(1);
    }

    // The end position is given as a fraction of the parent's width.
    public void slideHorizontal(
            View view, float startPositionX, float endFraction, long duration) {
        // This looks at the view's attached android.view.animation.Animation, not the
        // ValueAnimator kept in the field; that one stops only through cancelAnimation.
        if (view.getAnimation() != null && view.getAnimation().hasStarted()) {
            view.getAnimation().cancel();
        }
        View parent = (View) view.getParent();
        // A view with no parent has nothing to measure, so the method returns without starting
        // anything, and isAnimating still reports any earlier slide.
        if (parent == null) {
            return;
        }
        // Example: a parent 1080 px wide with endFraction 0.5 gives 540, a translationX offset
        // from the view's laid-out position rather than an absolute x. Before layout the width is
        // 0, making the end 0.
        float endPositionX = parent.getWidth() * endFraction;
        Interpolator velocityInterpolator =
                createInterpolator(view);
        animator = ValueAnimator.ofFloat(startPositionX, endPositionX);
        animator.setInterpolator(velocityInterpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(
                a -> translationXUpdate(a, view));
        animator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator a) {
                        onAnimationEnd(a);
                    }

                    @Override
                    public void onAnimationEnd(Animator a) {
                        // Clears listeners on whichever animator the field holds when this fires.
                        getAnimator(
                                        TranslationAnimator
                                                .this)
                                .removeAllListeners();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Do nothing
                    }
                });
        animator.start();
    }

    // The end position is given as a fraction of the parent's height.
    public void slideVertical(
            View view, float startPositionY, float endFraction, long duration) {
        if (view.getAnimation() != null && view.getAnimation().hasStarted()) {
            view.getAnimation().cancel();
        }
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Same calculation on height; for example, 1920 px × 0.25 gives a 480 px downward offset.
        float endPositionY = parent.getHeight() * endFraction;
        Interpolator velocityInterpolator =
                createInterpolator(view);
        animator = ValueAnimator.ofFloat(startPositionY, endPositionY);
        animator.setInterpolator(velocityInterpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(
                a -> translationYUpdate(a, view));
        animator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator a) {
                        onAnimationEnd(a);
                    }

                    @Override
                    public void onAnimationEnd(Animator a) {
                        getAnimator(
                                        TranslationAnimator
                                                .this)
                                .removeAllListeners();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Do nothing
                    }
                });
        animator.start();
    }

    /**
     * False before any slide has started and once the stored animator has finished or been
     * cancelled.
     */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void cancelAnimation() {
        // Cancelling reaches the end handler, which strips the animator's listeners.
        if (animator != null) {
            animator.cancel();
        }
    }
}
