/*
 * Second step of the panel animation: scales eqSeekBars from its current scale to 0.9 over 900 ms
 * with interpolator 2, then re-enables the panel that StepClickListener disabled.
 */
package com.lab.hxaudio.acui;

import anim.InterpolatorFactory;
import motion.Animators;

public class PressAnimationRunnable implements Runnable {
    final ReleaseAnimationRunnable release;

    public PressAnimationRunnable(ReleaseAnimationRunnable release) { this.release = release; }

    @Override
    public void run() {
        Animators.scaleAnimator.startScale(MainActivity.eqSeekBars, MainActivity.eqSeekBars.getScaleX(), 0.9f, 900, InterpolatorFactory.create(2));
        MainActivity.setPanelEnabled(this.release.stepListener.panel.activity, true);
    }
}
