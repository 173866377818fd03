package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

/**
 * mode 0 routes each frame to updateSeekProgress and any other value to onSeekProgressUpdate,
 * always for the SeekBar captured at construction.
 */
public final class SeekProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final SeekBar seekBar;
    public SeekProgressListener(SeekBar seekBar, int i) {
        this.mode = i;
        this.seekBar = seekBar;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        switch (this.mode) {
            case 0:
                SeekBarAnimator.updateSeekProgress(this.seekBar, valueAnimator);
                return;
            default:
                SeekBarAnimator.onSeekProgressUpdate(this.seekBar, valueAnimator);
        }
    }
}
