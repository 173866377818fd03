/*
 * Routes a button click to one of eight static ControlPanelActions handlers selected by mode. Each
 * handler receives the shared seek bar array, the host object and the clicked view. Modes 0 to 6
 * map to the first through seventh handlers, and any other mode falls through to the eighth.
 */
package com.lab.hxaudio;

import android.view.View;

import androidx.appcompat.app.TheQuickBrownFoxJumpsOverLazyDog_2;
import androidx.appcompat.widget.AppCompatSeekBar;

public final class SeekBarButtonClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The array is kept by reference, so the handlers see any changes made to its elements after
     * construction.
     */
    public final AppCompatSeekBar[] bars;
    public final TheQuickBrownFoxJumpsOverLazyDog_2 host;

    public SeekBarButtonClickListener(AppCompatSeekBar[] appCompatSeekBarArr, TheQuickBrownFoxJumpsOverLazyDog_2 dialog, int i) {
        mode = i;
        bars = appCompatSeekBarArr;
        host = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ControlPanelActions.onFirstButtonClick(bars, host, view);
                break;
            case 1:
                ControlPanelActions.onSecondButtonClick(bars, host, view);
                break;
            case 2:
                ControlPanelActions.onThirdButtonClick(bars, host, view);
                break;
            case 3:
                ControlPanelActions.onFourthButtonClick(bars, host, view);
                break;
            case 4:
                ControlPanelActions.onFifthButtonClick(bars, host, view);
                break;
            case 5:
                ControlPanelActions.onSixthButtonClick(bars, host, view);
                break;
            case 6:
                ControlPanelActions.onSeventhButtonClick(bars, host, view);
                break;
            // Out-of-range modes such as 8 or -1 also end up here.
            default:
                ControlPanelActions.onEighthButtonClick(bars, host, view);
                break;
        }
    }
}
