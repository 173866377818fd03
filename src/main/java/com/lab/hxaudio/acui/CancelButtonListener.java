/*
 * Handles the cancel button by its current label after first calling TonePlayer.play(0f, 0f,
 * false): 取消 forwards a click to cancelText, 听不清 advances the test, and any other label does
 * nothing.
 */
package com.lab.hxaudio.acui;

import android.view.View;

import com.lab.hxaudio.hxc.TonePlayer;

public class CancelButtonListener implements View.OnClickListener {
    final PanelToggleListener panel;

    public CancelButtonListener(PanelToggleListener panel) { this.panel = panel; }

    @Override
    public void onClick(View v) {
        String buttonText = MainActivity.getCancelButton(this.panel.activity).getText().toString();

        TonePlayer.play(0f, 0f, false);

        switch (buttonText) {
            case "取消":
                MainActivity.cancelText.performClick();
                break;
            case "听不清":
                MainActivity.advanceTest(this.panel.activity);
                break;
        }
    }
}
