/*
 * Animates a view's layout height between two pixel values, given either directly or as a fraction
 * of the display height. Both public entry points feed one private routine that cancels any
 * running animation, builds an integer animator and writes each frame's value into the view's
 * layout params. Listeners are removed when the animation ends or is cancelled.
 */
package com.lab.hx.ui.framework;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class ViewHeightAnimator {

    private ValueAnimator animator;

    public void animateHeight(final View view, int startHeight, int endHeight, long duration) {
        startHeightAnimation(view, startHeight, endHeight, duration);
    }

    public void animateHeightFraction(final View view, int startHeight, float endFraction, long duration) {
        // The fraction applies to the whole display height in pixels and is truncated toward zero.
        // For example, 0.4 of a 2000-pixel display gives 800.
        int endHeight = (int) (endFraction * view.getContext().getResources().getDisplayMetrics().heightPixels);
        startHeightAnimation(view, startHeight, endHeight, duration);
    }

    private void startHeightAnimation(final View view, int startHeight, int endHeight, long duration) {
        // Cancelling here fires the old animator's cancel listener while the field still points at
        // it, so its listeners are cleared before the field is replaced.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        // getAnimationMode returns 2, so this always takes the create(2) branch.
        animator.setInterpolator(createInterpolator(getAnimationMode(view)));
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> updateHeight(view, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Removing both the lifecycle and the update listeners lets the finished animator
                // drop its references to the view.
                clearListeners();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                clearListeners();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        animator.start();
    }

    private void updateHeight(View view, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        setHeight(view, animatedValue);
    }

    private void clearListeners() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params gets new ones that fill the parent's width and use the
        // animated height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
        view.requestLayout();
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private TimeInterpolator createInterpolator(int mode) {
        if (mode == 1) {
            return anim.InterpolatorFactory.create(1);
        } else {
            return anim.InterpolatorFactory.create(2);
        }
    }

    private int getAnimationMode(View view) {
        view.getId();
        return 2;
    }
}
