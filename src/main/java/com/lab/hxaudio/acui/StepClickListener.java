/*
 * Handles the next button by its current label after calling TonePlayer.play(0f, 0f, false): 准备好了
 * calls showFailedResult, 听到了 calls onHearingYes, 下一项 calls resetTest, and 完成 closes the test and
 * runs the panel animation.
 */
package com.lab.hxaudio.acui;

import android.view.View;

import com.lab.hxaudio.hxc.TonePlayer;

public class StepClickListener implements View.OnClickListener {
    final PanelToggleListener panel;

    public StepClickListener(PanelToggleListener panel) { this.panel = panel; }

    private void clickFirstButton() { MainActivity.getBandLabels(this.panel.activity)[0].performClick(); }

    public static void triggerFirstButton(StepClickListener stepClickListener) {
        stepClickListener.clickFirstButton();
    }

    @Override
    public void onClick(View v) {
        String buttonText = MainActivity.getNextButton(this.panel.activity).getText().toString();

        TonePlayer.play(0f, 0f, false);

        switch (buttonText) {
            case "准备好了":
                MainActivity.showFailedResult(this.panel.activity);
                break;
            case "听到了":
                MainActivity.onHearingYes(this.panel.activity);
                break;
            case "下一项":
                MainActivity.resetTest(this.panel.activity);
                break;
            case "完成":
                // The 完成 steps run in this order: cancel now, click the first band label at 160
                // ms, disable the panel now, start ReleaseAnimationRunnable at 500 ms, after which
                // PressAnimationRunnable re-enables the panel at about 750 ms.
                MainActivity.cancelText.performClick();
                MainActivity.getMainHandler(this.panel.activity).postDelayed(() -> triggerFirstButton(this), 160);
                MainActivity.setPanelEnabled(this.panel.activity, false);
                MainActivity.getMainHandler(this.panel.activity).postDelayed(new ReleaseAnimationRunnable(this), 500);
                break;
        }
    }
}
