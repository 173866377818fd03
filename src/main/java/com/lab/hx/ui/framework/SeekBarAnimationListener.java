/*
 * Forwards each ValueAnimator frame to one of two static SeekBarProgressAnimator helpers, chosen
 * by the mode given at construction, so one listener class serves both animations; SeekBar and
 * mode are final, so the choice never changes.
 */
package com.lab.hx.ui.framework;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

public final class SeekBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final SeekBar seekBar;

    public SeekBarAnimationListener(SeekBar seekBar, int mode) {
        this.mode = mode;
        this.seekBar = seekBar;
    }

    // Mode 0 takes the first update path; every other mode takes the second.
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                SeekBarProgressAnimator.updateSeekBarProgress(this.seekBar, animation);
                return;
            default:
                SeekBarProgressAnimator.setProgressValue(this.seekBar, animation);
                return;
        }
    }
}
