/*
 * Animates a SeekBar's progress between integer values. One animator field holds the current run.
 * Each start method cancels any run still in progress, builds a float ValueAnimator and attaches a
 * SeekBarAnimationListener, passing 1 from startProgressAnimation and 0 from animateProgressTo.
 * The static helpers turn the animated float into an int progress.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.widget.SeekBar;

public class SeekBarProgressAnimator {

    private ValueAnimator animator;


    private static void applyProgressValue(final SeekBar seekBar, final ValueAnimator animation) {
        // The animated Float is unboxed and then truncated, so 37.8 becomes progress 37. Values
        // increase in whole steps only once each integer is fully reached.
        int progress = (int) (float) (Float) animation.getAnimatedValue();
        seekBar.setProgress(progress);
    }


    private static void applyProgress(final SeekBar seekBar, final ValueAnimator animation) {
        int progress = (int) (float) (Float) animation.getAnimatedValue();
        seekBar.setProgress(progress);
    }

    public static void updateSeekBarProgress(SeekBar seekBar, ValueAnimator animation) {
        applyProgress(seekBar, animation);
    }

    public static void setProgressValue(SeekBar seekBar, ValueAnimator animation) {
        applyProgressValue(seekBar, animation);
    }

    public void startProgressAnimation(SeekBar seekBar, int fromProgress, int toProgress, int duration, Interpolator interpolator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Float endpoints let the interpolator produce fractional steps that are truncated per
        // frame.
        animator = ValueAnimator.ofFloat(fromProgress, toProgress);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new SeekBarAnimationListener(seekBar, 1));
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void animateProgressTo(SeekBar seekBar, int targetProgress, int duration, Interpolator easingInterpolator) {
        ValueAnimator newAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // The run starts from the bar's current progress, so a change of target mid-run continues
        // from wherever the bar was left.
        newAnimator = ValueAnimator.ofFloat(seekBar.getProgress(), targetProgress);
        animator = newAnimator;
        newAnimator.setDuration(duration);
        animator.setInterpolator(easingInterpolator);
        newAnimator = animator;
        newAnimator.addUpdateListener(new SeekBarAnimationListener(seekBar, 0));
        newAnimator.start();
    }
}
