/*
 * Animates a View's layout width between two pixel values. animateWidth builds an int
 * ValueAnimator with interpolator 2 and sends each frame to an update listener created with code
 * 14. Once the run ends or is cancelled, it strips all of the animator's listeners. updateWidth
 * writes the animated int into the layout params and requests a new layout.
 */
package com.lab.hxaudio.anim.framework;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import interpolators.InterpolatorFactory;

public class WidthAnimator {
    private ValueAnimator animator;

    private static void applyWidth(View view, ValueAnimator animation) {
        // The cast unboxes the Integer that ofInt produces. getLayoutParams must be non-null, so
        // the view needs params already set.
        int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Changing params.width alone has no visible effect; requestLayout makes the parent
        // measure the new width.
        view.requestLayout();
    }

    public static void updateWidth(ValueAnimator animation, View view) {
        applyWidth(view, animation);
    }

    public static ValueAnimator getAnimator(WidthAnimator self) {
        return self.animator;
    }

    public void animateWidth(View view, int fromWidth, int toWidth, long duration) {
        animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.setInterpolator(InterpolatorFactory.create(2));
        animator.setDuration(duration);
        animator.addUpdateListener(new com.google.android.material.search.nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2(view, 14));
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // getAnimator reads the field when the callback fires, so if animateWidth has
                // since replaced it, the newer animator loses its listeners.
                getAnimator(WidthAnimator.this).removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                getAnimator(WidthAnimator.this).removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
