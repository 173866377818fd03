/*
 * Switches MainActivity between an idle state and a running test each time the clicked control is
 * pressed. The click flips the activity's test-running flag and then reads the new value to enable
 * or disable controls and to fade about thirty views in or out. Entering the running state
 * attaches an inflated test panel to the activity's content frame. It also registers that panel's
 * views on MainActivity and gives its next and cancel buttons their listeners. Leaving the running
 * state detaches the panel and calls TonePlayer.play with zeros. Both directions finish by
 * recoloring the message and subtitle text for day or night mode.
 */
package com.lab.hxaudio.acui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import res.R;

import com.lab.hxaudio.framework_info.DisplayHelper;
import com.lab.hxaudio.hxc.TonePlayer;

import anim.InterpolatorFactory;
import motion.Animators;

public class PanelToggleListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * Looked up once, on the first click, and reused afterwards; the test panel is added to and
     * removed from this frame.
     */
    private FrameLayout contentFrame;
    /**
     * Non-null only while a panel is attached. It is cleared on each stop, so the next start
     * inflates a fresh panel.
     */
    private View panelView;
    public PanelToggleListener(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * Static bridge that the touch-listener lambda in onClick uses to reach the private handler.
     */
    public static boolean dispatchTouch(PanelToggleListener f, View v, MotionEvent event) {
        return f.handleTouch(v, event);
    }
    // Touches on the main layout are consumed while the test is running
    private boolean handleTouch(View v, MotionEvent event) {
        // The flag is read on every touch, so the same listener consumes events while running and
        // returns false once the test has stopped.
        return MainActivity.isTestRunning(activity);
    }
    @Override
    public void onClick(View v) {
        // The flag is flipped first because every later line reads the new value. For example,
        // going from idle to running makes the flag true, so controls are disabled and alpha
        // targets become 0f.
        MainActivity.setTestRunning(activity, !MainActivity.isTestRunning(activity));
        // Installed on every click. A View holds a single OnTouchListener, so repeating this
        // replaces the previous listener instead of stacking listeners.
        MainActivity.getLayoutMain(activity).setOnTouchListener((view, event) -> dispatchTouch(this, view, event));
        // Enabled state is the inverse of the flag: controls are off while a test runs and back on
        // when it stops.
        MainActivity.setPanelEnabled(activity, !MainActivity.isTestRunning(activity));
        MainActivity.volBoostSwitch.setEnabled(!MainActivity.isTestRunning(activity));
        MainActivity.extraSwitch.setEnabled(!MainActivity.isTestRunning(activity));
        MainActivity.switchVoice.setEnabled(!MainActivity.isTestRunning(activity));
        MainActivity.speakerOnlySwitch.setEnabled(!MainActivity.isTestRunning(activity));
        // The header and link texts are made unclickable as well as disabled while running.
        MainActivity.getHeaderText(activity).setClickable(!MainActivity.isTestRunning(activity));
        MainActivity.getHeaderText(activity).setEnabled(!MainActivity.isTestRunning(activity));
        MainActivity.getLinkText(activity).setClickable(!MainActivity.isTestRunning(activity));
        MainActivity.getLinkText(activity).setEnabled(!MainActivity.isTestRunning(activity));
        // Each fade starts from the view's current alpha, so a click during a fade continues from
        // where that fade stands instead of jumping. The clicked view v fades along with the rest,
        // to 0f while running or 1f when stopped, over 150 ms.
        Animators.alphaAnimator.animateAlpha(v, v.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextS(activity), MainActivity.getTextS(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getLayoutMain(activity), MainActivity.getLayoutMain(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getIconT(activity), MainActivity.getIconT(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.volBoostSwitch, MainActivity.volBoostSwitch.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getLinkTextA(activity), MainActivity.getLinkTextA(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.extraSwitch, MainActivity.extraSwitch.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getIntroText(activity), MainActivity.getIntroText(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getFrameV(activity), MainActivity.getFrameV(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextU(activity), MainActivity.getTextU(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getFrameX(activity), MainActivity.getFrameX(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextW(activity), MainActivity.getTextW(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.speakerOnlySwitch, MainActivity.speakerOnlySwitch.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getControlsView(activity), MainActivity.getControlsView(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getHeaderText(activity), MainActivity.getHeaderText(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getLinkText(activity), MainActivity.getLinkText(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.switchVoice, MainActivity.switchVoice.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getHintText(activity), MainActivity.getHintText(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getLinkIcon(activity), MainActivity.getLinkIcon(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getHeaderIcon(activity), MainActivity.getHeaderIcon(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.bassBoostSwitch, MainActivity.bassBoostSwitch.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getLabelFour(activity), MainActivity.getLabelFour(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getFrameZ(activity), MainActivity.getFrameZ(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextY(activity), MainActivity.getTextY(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.switchSurround, MainActivity.switchSurround.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextJ(activity), MainActivity.getTextJ(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.switchVirtual, MainActivity.switchVirtual.getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        Animators.alphaAnimator.animateAlpha(MainActivity.getTextK(activity), MainActivity.getTextK(activity).getAlpha(), MainActivity.isTestRunning(activity) ? 0f : 1f, 150, InterpolatorFactory.create(2));
        // Lazy lookup of the activity's root content frame, which is needed below both to add and
        // to remove the panel.
        if (contentFrame == null)
            contentFrame = activity.findViewById(android.R.id.content);
        if (MainActivity.isTestRunning(activity)) {
            // This guard keeps a second panel from being added when one is already attached.
            if (panelView == null) {
                // Inflated with a null root so that its layout comes entirely from panelLp when it
                // is added below.
                panelView = LayoutInflater.from(activity).inflate(R.layout.test_panel, null);
                FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER
                );
                // The 250 dp gap is converted to pixels so that it scales with screen density; the
                // panel sits horizontally centered near the bottom.
                panelLp.bottomMargin = DisplayHelper.dpToPx(contentFrame.getContext(), 250.0F);
                contentFrame.addView(panelView, panelLp);
                // The panel's views are stored on MainActivity so other classes can reach them
                // through its getters. This must happen before the next two lines, which read the
                // buttons back through those getters.
                MainActivity.setStatusText(activity, panelView.findViewById(R.id.status_text));
                MainActivity.setNextButton(activity, panelView.findViewById(R.id.next_button));
                MainActivity.setProgressView(activity, panelView.findViewById(R.id.progress_view));
                MainActivity.setCancelButton(activity, panelView.findViewById(R.id.cancel_button));
                MainActivity.setResultText(activity, panelView.findViewById(R.id.result_text));
                // Both listeners receive this instance, giving them access to the same activity
                // and state.
                MainActivity.getNextButton(activity).setOnClickListener(new StepClickListener(this));
                MainActivity.getCancelButton(activity).setOnClickListener(new CancelButtonListener(this));
            }
        } else {
            // The panel is removed only if it is actually attached. Clearing panelView makes the
            // next start inflate a new panel and re-register its views.
            if (panelView != null && panelView.getParent() != null) {
                contentFrame.removeView(panelView);
                panelView = null;
            }
            // Runs on every stop, whether or not a panel was removed.
            TonePlayer.play(0f, 0f, false);
        }
        // Masking uiMode isolates the night bits. Any value other than UI_MODE_NIGHT_YES,
        // including undefined, takes the day branch.
        int nightMode = activity.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            // Each color is resolved through the target view's own context, so the message and
            // subtitle both follow the current configuration.
            MainActivity.getMessageText(activity).setTextColor(ContextCompat.getColor(
                    MainActivity.getMessageText(activity).getContext(),
                    R.color.text_color_night));
            MainActivity.getSubtitleText(activity).setTextColor(ContextCompat.getColor(
                    MainActivity.getSubtitleText(activity).getContext(),
                    R.color.text_color_night));
        } else {
            MainActivity.getMessageText(activity).setTextColor(ContextCompat.getColor(
                    MainActivity.getMessageText(activity).getContext(),
                    R.color.text_color_day));
            MainActivity.getSubtitleText(activity).setTextColor(ContextCompat.getColor(
                    MainActivity.getSubtitleText(activity).getContext(),
                    R.color.text_color_day));
        }
    }

}
