/*
 * Animates a view's four margins between a start set and an end set. A caller starts a run with
 * startMarginAnimation, which stores both sets in the fields and drives a 0-to-1 ValueAnimator
 * whose updates go to a ValueAnimatorUpdater built from those values. animateMargins reuses the
 * stored start set as the new target, so it depends on an earlier startMarginAnimation having
 * filled the fields. The static updateMargins/applyMargins pair does the per-frame work of turning
 * an animation fraction into margins and writing them to the view.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.lab.hx.ui.ValueAnimatorUpdater;

public class MarginAnimator {

    /**
     * Start and end margins of the most recent startMarginAnimation call. They stay zero until
     * that method first runs, so animateMargins would animate toward zero margins before then.
     */
    private int startLeft;
    private int endLeft;
    private int startTop;
    private int endTop;
    private int startRight;
    private int endRight;
    private int startBottom;
    private int endBottom;
    private ValueAnimator animator;


    private static void applyMargins(final int startLeft, final int endLeft,
            final int startTop, final int endTop,
            final int startRight, final int endRight,
            final int startBottom, final int endBottom,
            final View target, final ValueAnimator animation) {
        // The animated fraction already has the interpolator applied, so each margin follows the
        // easing curve rather than moving linearly in time.
        float fraction = animation.getAnimatedFraction();
        // Linear blend truncated toward zero. For start 0, end 100 and fraction 0.25 the result is
        // 25. For start 0, end -10 and fraction 0.25 the value -2.5 becomes -2.
        int animLeft = (int) (startLeft + (endLeft - startLeft) * fraction);
        int animTop = (int) (startTop + (endTop - startTop) * fraction);
        int animRight = (int) (startRight + (endRight - startRight) * fraction);
        int animBottom = (int) (startBottom + (endBottom - startBottom) * fraction);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Layout params that carry no margins are wrapped in a new MarginLayoutParams built from
        // them, which keeps the width and height. setLayoutParams then installs that wrapper on
        // the view.
        ViewGroup.MarginLayoutParams mlp = (lp instanceof ViewGroup.MarginLayoutParams)
                ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp);
        mlp.setMargins(animLeft, animTop, animRight, animBottom);
        target.setLayoutParams(mlp);
    }

    public static void updateMargins(int startLeft, int endLeft, int startTop, int endTop,
            int startRight, int endRight, int startBottom, int endBottom,
            View target, ValueAnimator animation) {
        applyMargins(startLeft, endLeft, startTop, endTop,
                startRight, endRight, startBottom, endBottom,
                target, animation);
    }

    // Animates the current margins back to the start margins of the previous animation.
    public void animateMargins(View view, int duration, Interpolator interpolator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // When the view's params hold no margins there are no current values to start from, so the
        // method does nothing.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int curLeft = marginParams.leftMargin;
            int curTop = marginParams.topMargin;
            int curRight = marginParams.rightMargin;
            int curBottom = marginParams.bottomMargin;
            startMarginAnimation(view, curLeft, startLeft, curTop, startTop,
                    curRight, startRight, curBottom, startBottom,
                    duration, interpolator);
        }
    }

    public void startMarginAnimation(View view, int fromLeft, int toLeft,
            int fromTop, int toTop,
            int fromRight, int toRight,
            int fromBottom, int toBottom,
            int duration, Interpolator interpolator) {
        this.startLeft = fromLeft;
        this.endLeft = toLeft;
        this.startTop = fromTop;
        this.endTop = toTop;
        this.startRight = fromRight;
        this.endRight = toRight;
        this.startBottom = fromBottom;
        this.endBottom = toBottom;
        // The animator only runs from 0 to 1. The margin values themselves are handed to the
        // update listener.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimatorUpdater(
                startLeft, endLeft, startTop, endTop,
                startRight, endRight, startBottom, endBottom, view));
        animator.start();
    }

    public void cancelAnimation() {
        // A cancel is only issued while the animator is running. If no animation has ever started,
        // the field is null and the call is a no-op.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
