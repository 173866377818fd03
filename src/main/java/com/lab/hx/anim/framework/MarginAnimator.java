/*
 * Animates the four margins of a View by interpolating between start and end pixel values on each
 * frame of a ValueAnimator running from 0 to 1, and writes the result back as layout params.
 * startMarginAnimation stores the start and end values in fields, cancels any running animation
 * and starts a new one. startAnimation later reads the View's current margins and animates back to
 * the stored start values. Before any startMarginAnimation call those fields are 0, so the margins
 * would animate toward zero. Only one animator is held at a time, and each start replaces it.
 */
package com.lab.hx.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * MarginAnimator - 控制View的margin属性动画
 */
public class MarginAnimator {
    /**
     * The most recently started animator; it is replaced on each start, so cancelAnimation only
     * reaches the latest one.
     */
    private ValueAnimator animator;
    /**
     * Start margins from the last startMarginAnimation call; startAnimation uses them as its
     * target.
     */
    private int startLeft, startTop, startRight, startBottom;
    private int endLeft, endTop, endRight, endBottom;
    
    /**
     * 开始margin动画
     * @param targetView 目标 View
     *                  
     * @param fromLeft  动画起始时的左边距（像素）
     */
    public void startMarginAnimation(View targetView, 
                                   int fromLeft, int toLeft, 
                                   int fromTop, int toTop, 
                                   int fromRight, int toRight, 
                                   int fromBottom, int toBottom,
                                   int duration, Interpolator interpolator) {
        this.startLeft = fromLeft;
        this.startTop = fromTop;
        this.startRight = fromRight;
        this.startBottom = fromBottom;
        
        this.endLeft = toLeft;
        this.endTop = toTop;
        this.endRight = toRight;
        this.endBottom = toBottom;
        
        // Cancel before replacing the field so the old animator stops writing margins; otherwise
        // two animators would overwrite the same layout params on alternate frames.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // The lambda captures the parameter values, not the fields, so a later call that
        // overwrites the fields leaves this animation's endpoints unchanged.
        animator.addUpdateListener(a -> applyMarginFrame(
                fromLeft, toLeft, 
                fromTop, toTop, 
                fromRight, toRight, 
                fromBottom, toBottom, targetView, a));
        animator.start();
    }
    
    /**
     * 从当前margin动画回到上次动画的起始margin
     */
    public void startAnimation(View targetView, int duration, Interpolator interpolator) {
        // Cancelling first freezes the margins where they are, so they become the start point of
        // the return animation.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // Views whose layout params carry no margins are left untouched.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        
        int currentLeft = layoutParams.leftMargin;
        int currentTop = layoutParams.topMargin;
        int currentRight = layoutParams.rightMargin;
        int currentBottom = layoutParams.bottomMargin;
        
        // Example: an animation from 0 to 80 that stopped halfway leaves the margins at 40, and
        // this call animates them from 40 back to 0.
        startMarginAnimation(targetView, currentLeft, startLeft, currentTop, startTop, currentRight, startRight, currentBottom, startBottom, duration, interpolator);
    }
    
    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    
    
    /**
     * 应用 margin 分数值到 View
     *
     * @param startLeft   动画起始时的左边距值（像素）
     * @param endLeft     动画结束时的左边距值（像素）
     * @param startTop    动画起始时的上边距值（像素）
     * @param endTop      动画结束时的上边距值（像素）
     * @param startRight  动画起始时的右边距值（像素）
     * @param endRight    动画结束时的右边距值（像素）
     * @param startBottom 动画起始时的下边距值（像素）
     * @param endBottom   动画结束时的下边距值（像素）
     * @param targetView  目标 View，用于应用计算出的 margin 分数值，必须不为 null。
     * @param animator   ValueAnimator 实例，用于获取动画进度（0.0 到 1.0 之间）
     */
    private static void applyMarginFraction(int startLeft, int endLeft, int startTop, int endTop,
                                           int startRight, int endRight, int startBottom, int endBottom,
                                           View targetView, ValueAnimator animator) {
        float value = animator.getAnimatedFraction();
        
        // This is linear interpolation, truncated toward zero by the int cast. With start 10, end
        // 30 and fraction 0.25, the result is 10 + 20 * 0.25 = 15. The fraction comes from
        // getAnimatedFraction, so the interpolator has already shaped it.
        int currentLeft = (int) (startLeft + (endLeft - startLeft) * value);
        int currentTop = (int) (startTop + (endTop - startTop) * value);
        int currentRight = (int) (startRight + (endRight - startRight) * value);
        int currentBottom = (int) (startBottom + (endBottom - startBottom) * value);
        
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        // Plain LayoutParams are wrapped in a new MarginLayoutParams that keeps their width and
        // height, so the margins can still be set.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            // 如果LayoutParams不是MarginLayoutParams，需要转换
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginParams.setMargins(currentLeft, currentTop, currentRight, currentBottom);
        // Setting the params again makes the View lay out with the new margins.
        targetView.setLayoutParams(marginParams);
    }

    /**
     * 按动画当前进度把 margin 应用到View
     */
    public static void applyMarginFrame(int startLeft, int endLeft, int startTop, int endTop,
                                           int startRight, int endRight, int startBottom, int endBottom,
                                        View targetView, ValueAnimator valueAnimator) {
        applyMarginFraction(startLeft, endLeft, startTop, endTop, startRight, endRight, startBottom, endBottom, targetView, valueAnimator);
    }
}
