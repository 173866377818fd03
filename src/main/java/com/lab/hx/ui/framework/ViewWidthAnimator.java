/*
 * Animates a view's layout width between two pixel values, using a fixed interpolator from
 * InterpolatorFactory. Each frame's value is written straight into the view's existing layout
 * params, followed by a layout request. When the animation ends or is cancelled, the listeners on
 * the currently stored animator are removed.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewWidthAnimator {

    private ValueAnimator animator;

    /**
     * Any previous animator is not cancelled here. Only the newest one is stored for
     * cancelAnimation.
     */
    public void animateWidth(View view, int fromWidth, int toWidth, long duration) {
        animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.setInterpolator(anim.InterpolatorFactory.create(2));
        animator.setDuration(duration);
        animator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            // This assumes the view already has layout params; unlike the height animator, none
            // are created here.
            view.getLayoutParams().width = value;
            view.requestLayout();
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                ViewWidthAnimator.this.animator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                ViewWidthAnimator.this.animator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Cancelling stops the width at the last frame's value rather than jumping to toWidth.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
