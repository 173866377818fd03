/*
 * Drives a SeekBar's progress with a float ValueAnimator. A single field holds the current
 * animator, and each start method cancels a running one before replacing it. The two static entry
 * points read the animator's current float value and set the progress to its integer part,
 * truncated toward zero, so 42.9 shows as 42.
 */
package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.widget.SeekBar;

public class SeekBarAnimator {

    private ValueAnimator animator;

    private static void setSeekProgress(SeekBar seekBar, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        seekBar.setProgress((int)value);
    }

    private static void applyAnimatedProgress(SeekBar seekBar, ValueAnimator valueAnimator) {
        float props = (float) valueAnimator.getAnimatedValue();
        seekBar.setProgress((int) props);
    }

    /**
     * Does the same work as onSeekProgressUpdate; both routes end in setProgress with the
     * truncated value.
     */
    public static void updateSeekProgress(SeekBar seekBar, ValueAnimator animation) {
        applyAnimatedProgress(seekBar, animation);
    }    

    public static void onSeekProgressUpdate(SeekBar seekBar, ValueAnimator animation) {
        setSeekProgress(seekBar, animation);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation(SeekBar seekBar, int startValue, int endValue, int durationMs, Interpolator interpolator) {
        ValueAnimator valueAnimator;
        // Cancelling first stops the old animation, so it cannot keep writing progress after the
        // field is replaced.
        if (animator != null && animator.isRunning()) animator.cancel();
        animator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator = animator;
        valueAnimator.setDuration(durationMs);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new SeekProgressListener(seekBar, 0));
        valueAnimator.start();
    }

    public void cancelAnimation() {
        // The animator stays in the field after cancelling, and isAnimating then reports false
        // because it is no longer running.
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    public void animateProgressTo(SeekBar seekBar, int value, int length, Interpolator interpolator) {
        ValueAnimator anim;
        if (animator != null && animator.isRunning()) animator.cancel();
        ValueAnimator valueAnimator;
        // Starts from the bar's current progress, so a bar at 30 animated to 80 sweeps from 30 to
        // 80 over length milliseconds.
        anim = ValueAnimator.ofFloat(seekBar.getProgress(), value);
        valueAnimator = anim;
        anim.setDuration(length);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new SeekProgressListener(seekBar, 1));
        valueAnimator.start();
        this.animator = anim;
    }


}
