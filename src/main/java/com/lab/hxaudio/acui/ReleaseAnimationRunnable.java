/*
 * First step of the panel animation started by StepClickListener: scales eqSeekBars toward 0.955
 * over 600 ms, then posts PressAnimationRunnable 250 ms later, passing itself so that runnable can
 * reach the activity.
 */
package com.lab.hxaudio.acui;

import anim.InterpolatorFactory;
import motion.Animators;

public class ReleaseAnimationRunnable implements Runnable {
    final StepClickListener stepListener;

    public ReleaseAnimationRunnable(StepClickListener stepListener) { this.stepListener = stepListener; }

    @Override
    public void run() {
        Animators.scaleAnimator.startScale(MainActivity.eqSeekBars, MainActivity.eqSeekBars.getScaleX(), 0.955f, 600, InterpolatorFactory.create(1));
        MainActivity.getMainHandler(this.stepListener.panel.activity).postDelayed(new PressAnimationRunnable(this), 250);
    }
}
