/*
 * Drives a view's rotation with a ValueAnimator in three flavours: startRotation turns it in the
 * screen plane, startRotationX tilts it about the horizontal axis and startRotationY about the
 * vertical axis. Each start method builds a fresh animator, stores it in the one shared field,
 * routes frames through the matching static update method, and clears the stored animator's
 * listeners on end or cancel. Because all three share the field, cancelAnimation reaches only the
 * animator from the most recent start call.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class RotationAnimator {
    
    /**
     * Shared by all three start methods; the latest call overwrites it.
     */
    private ValueAnimator animator;
    
    private static void setViewRotationX(
            View v, ValueAnimator va) {
        // The animated float is taken as degrees, as View.setRotationX expects.
        v.setRotationX((float) va.getAnimatedValue());
    }

    public static ValueAnimator getAnimator(RotationAnimator obj) {
        return obj.animator;
    }

    /**
     * Update step for startRotation; it goes to applyRotation, which sets the in-plane rotation
     * rather than an X or Y tilt.
     */
    public static void rotationUpdate(ValueAnimator animation, View target) {
        applyRotation(target, animation);
    }

    private static void setViewRotationY(
            View v, ValueAnimator va) {
        v.setRotationY((float) va.getAnimatedValue());
    }

    /**
     * The update methods take the animator first and the view second, the reverse of the private
     * setters, matching how the lambdas call them.
     */
    public static void rotationXUpdate(
            ValueAnimator valueAnimator, View layout) {
        setViewRotationX(layout, valueAnimator);
    }

    public static void rotationYUpdate(
            ValueAnimator valueAnimator, View layout) {
        setViewRotationY(layout, valueAnimator);
    }

    private static void applyRotation(
            View view, ValueAnimator anim) {
        float rotation = (float) anim.getAnimatedValue();
        // Degrees around the view's pivot; for example, start 0 and end 180 leaves the view upside
        // down when the duration is over.
        view.setRotation(rotation);
    }

    /**
     * The interpolator shapes the pace between the two angles; for example, 0 to 360 over 300 ms
     * spins the view once.
     */
    public void startRotation(View view, float startRotation, float endRotation,
                              int duration, Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(startRotation, endRotation);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(
                a -> rotationUpdate(a, view));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears the listeners of the animator held in the field at the moment
                            // this event fires.
                            getAnimator(RotationAnimator.this)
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
    
    /**
     * Cancels the stored animator whether or not it is running; before any start the field is null
     * and nothing happens.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Same setup as startRotation but drives rotationY; for example, 0 to 90 turns the view
     * edge-on like a card flipping sideways.
     */
    public void startRotationY(
            View view,
            float startRotationY,
            float endRotationY,
            int duration,
            Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(startRotationY, endRotationY);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(
                a -> rotationYUpdate(a, view));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator a) {
                            onAnimationEnd(a);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getAnimator(RotationAnimator.this)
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

    /**
     * Same setup again, driving rotationX, so the view tips top-over-bottom; 0 to 90 leaves it
     * edge-on.
     */
    public void startRotationX(
            View view,
            float startRotationX,
            float endRotationX,
            int duration,
            Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(startRotationX, endRotationX);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(
                a -> rotationXUpdate(a, view));
        if (animator != null) {
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getAnimator(RotationAnimator.this)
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
}
