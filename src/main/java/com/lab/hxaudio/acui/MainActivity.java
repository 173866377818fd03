/*
 * Drives the main screen: a ten-band equalizer view, effect switches, a three-page band selector,
 * a guided hearing test, preset export and import, and an activation dialog that talks to a socket
 * client. onCreate looks up every view, assigns the public static view fields that other classes
 * in the package read, starts the HXCoreFore foreground service, wires the listeners and then
 * colours the screen for day or night. The hearing test shares the stageDone, stageLevel and
 * stageGain lists among stepHearingTest, advanceStage and applyFinalEqGains, and the last of these
 * turns the stage gains into per-band decibel values. Server messages reach the SocketListener
 * callbacks; onHearingTestMessage reloads stored equalizer gains on a single worker thread and
 * then hands the seek-bar and Equalizer scale updates back to the UI thread. The static helpers at
 * the end give listener and runnable classes in the package access to private state and methods.
 */
package com.lab.hxaudio.acui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.lab.hx.ui.framework.PositionSlideAnimator;
import com.lab.hx.ui.framework.ViewAlphaAnimator;
import com.lab.hxaudio.framework_info.DisplayHelper;
import com.lab.hxaudio.framework_info.HxFileListener;
import com.lab.hxaudio.framework_info.HxFileReader;
import com.lab.hxaudio.framework_info.ScreenSetup;
import com.lab.hxaudio.framework_info.SettingsStore;
import com.lab.hxaudio.framework_info.SocketClient;
import com.lab.hxaudio.framework_info.PresetStore;
import com.lab.hxaudio.framework_info.ProfileStore;
import com.lab.hxaudio.framework_info.RandomUtil;
import com.lab.hxaudio.framework_info.SocketListener;
import com.lab.hxaudio.hxc.HXCoreFore;
import com.lab.hxaudio.hxc.Equalizer;
import com.lab.hxaudio.hxc.TonePlayer;
import com.lab.hxaudio.ui.VerticalSeekBarGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anim.InterpolatorFactory;
import motion.Animators;
import res.ColorIds;
import res.DialogLayoutIds;
import res.FeatureFlags;
import res.IconIds;
import res.ViewIds;

public class MainActivity extends AppCompatActivity implements SocketListener {

    /**
     * Static view references are assigned in onCreate, so they point at the views of the most
     * recently created instance and stay null until the first onCreate runs.
     */
    public static VerticalSeekBarGroup eqSeekBars;
    public static TextView titleText;
    public static TextView[] optionTexts;

    public static MaterialSwitch dyncBassSwitch;
    public static MaterialSwitch volBoostSwitch;
    public static MaterialSwitch bassBoostSwitch;
    public static MaterialSwitch speakerOnlySwitch;
    public static MaterialSwitch extraSwitch;
    public static MaterialSwitch switchVoice;
    public static MaterialSwitch switchSurround;
    public static MaterialSwitch switchVirtual;

    public static TextView closeText;
    public static TextView nextText;
    public static TextView cancelText;
    public static TextView hiddenText;

    public static LinearLayout layoutPrompt;
    public static LinearLayout layoutResult;

    public static MaterialCardView cardMain;
    public static MaterialCardView cardSecondary;

    /**
     * Default licence port; connectIfNeeded and connectNetwork use it only when the system
     * property hxaudio.licence.port is not set.
     */
    private static final int SERVER_PORT = 37264;

    private static final int PHASE_IDLE = 0;
    private static final int PHASE_ONE = 1;
    private static final int PHASE_TWO = 2;
    private static final int PHASE_THREE = 3;
    private static final int PHASE_FOUR = 4;
    private static final int PHASE_FIVE = 5;

    /**
     * Extra gain added to the low-frequency test tones when they are played, on top of the ramped
     * stage gain.
     */
    private static final float GAIN_OFFSET = 0.1f;
    /**
     * Extra gain added to the mid and high test tones instead of GAIN_OFFSET.
     */
    private static final float TONE_GAIN_STEP = 0.003f;
    private static final float TONE_GAIN_STEP_HIGH = 0.003f;
    /**
     * LEVEL_RAMP is the gain added per stepHearingTest call, LEVEL_STEP the frequency offset in Hz
     * added per call in the low stages, and LEVEL_CAP the ceiling on the ramped gain. Example:
     * three calls give gains 0.4, 0.8 and then min(1.2, 0.82) = 0.82.
     */
    private static final float LEVEL_RAMP = 0.4f;
    private static final float LEVEL_STEP = 30.0f;
    private static final float LEVEL_CAP = 0.82f;

    /**
     * Posts delayed work onto the main thread, such as restoring page alpha, re-arming canSwitchEq
     * and starting activation after the dialog.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Flipped only by togglePanelState; onBackPressed and the touch helpers read it to decide
     * whether the panel is showing.
     */
    private boolean panelOpen = false;
    /**
     * One flag per hearing-test stage: 0 to 2 are low tones, 3 is the mid tone, 4 and 5 are the
     * high tones. Arrays.asList gives fixed-size lists, so set works but add or remove would
     * throw; resetStages swaps in fresh lists.
     */
    private List<Boolean> stageDone = Arrays.asList(false, false, false, false, false, false);
    /**
     * Frequency offset in Hz added to each low stage's base frequency; only indices 0 to 2 are
     * ever raised.
     */
    private List<Float> stageLevel = Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f);
    /**
     * Ramped gain per stage, kept at or below LEVEL_CAP; applyFinalEqGains derives the band gains
     * from these values.
     */
    private List<Float> stageGain = Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f);

    /**
     * Changed only through setTestRunning; applyThemeColors and onBackPressed branch on it.
     */
    private boolean testRunning = false;
    /**
     * Multiplier applied as (intensity + 0.5) in applyFinalEqGains. It starts at 6.0, giving a
     * factor of 6.5, but once setIntensity runs it lies between 0 and 1, giving a factor between
     * 0.5 and 1.5.
     */
    private float intensity = 6.0f;

    public static String resultTag = "";
    /**
     * Gates runEqReadout; the file picker clears it, and it is set back 350 ms after an activity
     * result or an imported boolean value.
     */
    public static boolean canSwitchEq = true;

    /**
     * Default licence host, used only when the system property hxaudio.licence.host is not set.
     */
    private static final String SERVER_HOST = "203.0.113.10";
    private ImageView iconLeft;
    public LinearLayout panelRight;
    private TextView labelOne;
    private TextView labelTwo;
    private ImageView iconRight;
    private TextView labelThree;
    private TextView labelFour;
    private TextView labelFive;
    private TextView labelSix;
    private TextView statusText;
    private MaterialButton nextButton;
    private View progressView;
    private MaterialButton cancelButton;
    private TextView actionText;
    private TextView extraLabel;
    private ImageView extraIcon;
    private TextView boxOneText;
    private FrameLayout boxOne;
    private TextView boxTwoText;
    private FrameLayout boxTwo;
    private TextView boxThreeText;
    private FrameLayout boxThree;
    private ConstraintLayout layoutMain;
    private FrameLayout frameSlider;
    private MaterialCardView cardOptions;
    /**
     * The three band labels; bandPositions holds, at the same index, the slider translation that
     * centres the slider under each label.
     */
    private TextView[] bandLabels;
    private float[] bandPositions;
    private FrameLayout frameA;
    private FrameLayout frameB;
    private FrameLayout frameC;
    private TextView hintText;
    private TextView surroundLabel;
    private TextView virtualLabel;
    private HxFileReader hxFileHelper;
    private PresetStore presetStore;
    private TextView headerText;
    private ImageView headerIcon;
    private TextView linkText;
    private ImageView linkIcon;
    private SocketClient networkClient;
    private TextView resultText;
    private TextView aboutTextOne;
    private ConstraintLayout panelMain;
    private TextView aboutTextTwo;
    private FrameLayout frameBackground;
    private ImageView aboutIconOne;
    private ImageView iconBandLeft;
    private ImageView aboutIconTwo;
    private ImageView iconBandRight;
    private ImageView aboutIconThree;
    private ImageView iconCenter;
    private ConstraintLayout layoutBottom;
    /**
     * A single thread, so queued runEqReadout calls run one at a time in arrival order; onDestroy
     * shuts it down.
     */
    private final ExecutorService worker = Executors.newFixedThreadPool(1);

    /**
     * Reads the night bit of the current uiMode. Night gives the background ColorIds.PRIMARY with
     * SECONDARY text and the night icons; day swaps the two colours and uses the day icons. Every
     * view field is dereferenced, so this may only run after onCreate has looked them all up.
     */
    private void applyThemeColors() {
        Configuration config = this.getResources().getConfiguration();
        int nightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            Log.d("NIGHT", "YES");


            frameBackground.setBackgroundColor(ContextCompat.getColor(frameBackground.getContext(), ColorIds.PRIMARY));

            closeText.setTextColor(ContextCompat.getColor(closeText.getContext(), ColorIds.SECONDARY));
            dyncBassSwitch.setTextColor(ContextCompat.getColor(dyncBassSwitch.getContext(), ColorIds.SECONDARY));
            labelOne.setTextColor(ContextCompat.getColor(labelOne.getContext(), ColorIds.SECONDARY));
            iconLeft.setImageDrawable(ContextCompat.getDrawable(iconLeft.getContext(), IconIds.ICON_NIGHT));
            extraIcon.setImageDrawable(ContextCompat.getDrawable(extraIcon.getContext(), IconIds.ICON_NIGHT));

            // Covers all four option texts created in onCreate.
            for (TextView tv : optionTexts) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), ColorIds.SECONDARY));
            }
            cardOptions.setCardBackgroundColor(ContextCompat.getColor(cardOptions.getContext(), ColorIds.SECONDARY));
            for (TextView tv : bandLabels) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), ColorIds.SECONDARY));
            }

            volBoostSwitch.setTextColor(ContextCompat.getColor(volBoostSwitch.getContext(), ColorIds.SECONDARY));
            labelThree.setTextColor(ContextCompat.getColor(labelThree.getContext(), ColorIds.SECONDARY));
            bassBoostSwitch.setTextColor(ContextCompat.getColor(bassBoostSwitch.getContext(), ColorIds.SECONDARY));
            labelFour.setTextColor(ContextCompat.getColor(labelFour.getContext(), ColorIds.SECONDARY));
            speakerOnlySwitch.setTextColor(ContextCompat.getColor(speakerOnlySwitch.getContext(), ColorIds.SECONDARY));
            labelFive.setTextColor(ContextCompat.getColor(labelFive.getContext(), ColorIds.SECONDARY));
            extraSwitch.setTextColor(ContextCompat.getColor(extraSwitch.getContext(), ColorIds.SECONDARY));
            labelSix.setTextColor(ContextCompat.getColor(labelSix.getContext(), ColorIds.SECONDARY));
            cancelText.setTextColor(ContextCompat.getColor(cancelText.getContext(), ColorIds.SECONDARY));
            extraLabel.setTextColor(ContextCompat.getColor(extraLabel.getContext(), ColorIds.SECONDARY));

            boxOne.setBackgroundColor(ContextCompat.getColor(boxOne.getContext(), ColorIds.SECONDARY));
            boxOneText.setTextColor(ContextCompat.getColor(boxOneText.getContext(), ColorIds.SECONDARY));
            boxTwo.setBackgroundColor(ContextCompat.getColor(boxTwo.getContext(), ColorIds.SECONDARY));
            boxTwoText.setTextColor(ContextCompat.getColor(boxTwoText.getContext(), ColorIds.SECONDARY));
            boxThree.setBackgroundColor(ContextCompat.getColor(boxThree.getContext(), ColorIds.SECONDARY));
            boxThreeText.setTextColor(ContextCompat.getColor(boxThreeText.getContext(), ColorIds.SECONDARY));

            nextText.setTextColor(ContextCompat.getColor(nextText.getContext(), ColorIds.SECONDARY));



            labelTwo.setTextColor(ContextCompat.getColor(labelTwo.getContext(), ColorIds.SECONDARY));
            iconRight.setImageDrawable(ContextCompat.getDrawable(iconRight.getContext(), IconIds.ICON_NIGHT));
            // statusText and actionText are assigned only through the static setters, so they are
            // recoloured only while a test is running.
            if (testRunning) {
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), ColorIds.SECONDARY));
                actionText.setTextColor(ContextCompat.getColor(actionText.getContext(), ColorIds.SECONDARY));
            }
            iconBandLeft.setImageDrawable(ContextCompat.getDrawable(iconBandLeft.getContext(), IconIds.BAND_LEFT_NIGHT));
            iconBandRight.setImageDrawable(ContextCompat.getDrawable(iconBandRight.getContext(), IconIds.BAND_RIGHT_NIGHT));
            headerText.setTextColor(ContextCompat.getColor(headerText.getContext(), ColorIds.SECONDARY));
            linkText.setTextColor(ContextCompat.getColor(linkText.getContext(), ColorIds.SECONDARY));
            headerIcon.setImageDrawable(ContextCompat.getDrawable(headerIcon.getContext(), IconIds.ICON_NIGHT));
            linkIcon.setImageDrawable(ContextCompat.getDrawable(linkIcon.getContext(), IconIds.ICON_NIGHT));
            switchVoice.setTextColor(ContextCompat.getColor(switchVoice.getContext(), ColorIds.SECONDARY));
            hintText.setTextColor(ContextCompat.getColor(hintText.getContext(), ColorIds.SECONDARY));
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), ColorIds.SECONDARY));
            iconCenter.setImageDrawable(ContextCompat.getDrawable(iconCenter.getContext(), IconIds.ICON_NIGHT));
            switchSurround.setTextColor(ContextCompat.getColor(switchSurround.getContext(), ColorIds.SECONDARY));
            surroundLabel.setTextColor(ContextCompat.getColor(surroundLabel.getContext(), ColorIds.SECONDARY));
            switchVirtual.setTextColor(ContextCompat.getColor(switchVirtual.getContext(), ColorIds.SECONDARY));
            virtualLabel.setTextColor(ContextCompat.getColor(virtualLabel.getContext(), ColorIds.SECONDARY));
            resultText.setTextColor(ContextCompat.getColor(resultText.getContext(), ColorIds.SECONDARY));
            hiddenText.setTextColor(ContextCompat.getColor(hiddenText.getContext(), ColorIds.SECONDARY));
            aboutTextOne.setTextColor(ContextCompat.getColor(aboutTextOne.getContext(), ColorIds.SECONDARY));
            aboutTextTwo.setTextColor(ContextCompat.getColor(aboutTextTwo.getContext(), ColorIds.SECONDARY));

            aboutIconOne.setImageDrawable(ContextCompat.getDrawable(aboutIconOne.getContext(), IconIds.ABOUT_ONE_NIGHT));
            aboutIconTwo.setImageDrawable(ContextCompat.getDrawable(aboutIconTwo.getContext(), IconIds.ABOUT_TWO_NIGHT));
            aboutIconThree.setImageDrawable(ContextCompat.getDrawable(aboutIconThree.getContext(), IconIds.ABOUT_THREE_NIGHT));


        } else {
            // Day branch: the exact mirror of the night branch with the two colour roles swapped.
            Log.d("NIGHT", "NO");

            frameBackground.setBackgroundColor(ContextCompat.getColor(frameBackground.getContext(), ColorIds.SECONDARY));

            closeText.setTextColor(ContextCompat.getColor(closeText.getContext(), ColorIds.PRIMARY));
            dyncBassSwitch.setTextColor(ContextCompat.getColor(dyncBassSwitch.getContext(), ColorIds.PRIMARY));
            labelOne.setTextColor(ContextCompat.getColor(labelOne.getContext(), ColorIds.PRIMARY));
            iconLeft.setImageDrawable(ContextCompat.getDrawable(iconLeft.getContext(), IconIds.ICON_DAY));
            extraIcon.setImageDrawable(ContextCompat.getDrawable(extraIcon.getContext(), IconIds.ICON_DAY));

            for (TextView tv : optionTexts) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), ColorIds.PRIMARY));
            }
            cardOptions.setCardBackgroundColor(ContextCompat.getColor(cardOptions.getContext(), ColorIds.PRIMARY));
            for (TextView tv : bandLabels) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), ColorIds.PRIMARY));
            }

            volBoostSwitch.setTextColor(ContextCompat.getColor(volBoostSwitch.getContext(), ColorIds.PRIMARY));
            labelThree.setTextColor(ContextCompat.getColor(labelThree.getContext(), ColorIds.PRIMARY));
            bassBoostSwitch.setTextColor(ContextCompat.getColor(bassBoostSwitch.getContext(), ColorIds.PRIMARY));
            labelFour.setTextColor(ContextCompat.getColor(labelFour.getContext(), ColorIds.PRIMARY));
            speakerOnlySwitch.setTextColor(ContextCompat.getColor(speakerOnlySwitch.getContext(), ColorIds.PRIMARY));
            labelFive.setTextColor(ContextCompat.getColor(labelFive.getContext(), ColorIds.PRIMARY));
            extraSwitch.setTextColor(ContextCompat.getColor(extraSwitch.getContext(), ColorIds.PRIMARY));
            labelSix.setTextColor(ContextCompat.getColor(labelSix.getContext(), ColorIds.PRIMARY));
            cancelText.setTextColor(ContextCompat.getColor(cancelText.getContext(), ColorIds.PRIMARY));
            extraLabel.setTextColor(ContextCompat.getColor(extraLabel.getContext(), ColorIds.PRIMARY));

            boxOne.setBackgroundColor(ContextCompat.getColor(boxOne.getContext(), ColorIds.PRIMARY));
            boxOneText.setTextColor(ContextCompat.getColor(boxOneText.getContext(), ColorIds.PRIMARY));
            boxTwo.setBackgroundColor(ContextCompat.getColor(boxTwo.getContext(), ColorIds.PRIMARY));
            boxTwoText.setTextColor(ContextCompat.getColor(boxTwoText.getContext(), ColorIds.PRIMARY));
            boxThree.setBackgroundColor(ContextCompat.getColor(boxThree.getContext(), ColorIds.PRIMARY));
            boxThreeText.setTextColor(ContextCompat.getColor(boxThreeText.getContext(), ColorIds.PRIMARY));

            nextText.setTextColor(ContextCompat.getColor(nextText.getContext(), ColorIds.PRIMARY));

            labelTwo.setTextColor(ContextCompat.getColor(labelTwo.getContext(), ColorIds.PRIMARY));
            iconRight.setImageDrawable(ContextCompat.getDrawable(iconRight.getContext(), IconIds.ICON_DAY));
            if (testRunning) {
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), ColorIds.PRIMARY));
                actionText.setTextColor(ContextCompat.getColor(actionText.getContext(), ColorIds.PRIMARY));
            }
            iconBandLeft.setImageDrawable(ContextCompat.getDrawable(iconBandLeft.getContext(), IconIds.BAND_LEFT_DAY));
            iconBandRight.setImageDrawable(ContextCompat.getDrawable(iconBandRight.getContext(), IconIds.BAND_RIGHT_DAY));
            headerText.setTextColor(ContextCompat.getColor(headerText.getContext(), ColorIds.PRIMARY));
            linkText.setTextColor(ContextCompat.getColor(linkText.getContext(), ColorIds.PRIMARY));
            headerIcon.setImageDrawable(ContextCompat.getDrawable(headerIcon.getContext(), IconIds.ICON_DAY));
            linkIcon.setImageDrawable(ContextCompat.getDrawable(linkIcon.getContext(), IconIds.ICON_DAY));
            switchVoice.setTextColor(ContextCompat.getColor(switchVoice.getContext(), ColorIds.PRIMARY));
            hintText.setTextColor(ContextCompat.getColor(hintText.getContext(), ColorIds.PRIMARY));
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), ColorIds.PRIMARY));
            iconCenter.setImageDrawable(ContextCompat.getDrawable(iconCenter.getContext(), IconIds.ICON_DAY));
            switchSurround.setTextColor(ContextCompat.getColor(switchSurround.getContext(), ColorIds.PRIMARY));
            surroundLabel.setTextColor(ContextCompat.getColor(surroundLabel.getContext(), ColorIds.PRIMARY));
            switchVirtual.setTextColor(ContextCompat.getColor(switchVirtual.getContext(), ColorIds.PRIMARY));
            virtualLabel.setTextColor(ContextCompat.getColor(virtualLabel.getContext(), ColorIds.PRIMARY));
            resultText.setTextColor(ContextCompat.getColor(resultText.getContext(), ColorIds.PRIMARY));
            hiddenText.setTextColor(ContextCompat.getColor(hiddenText.getContext(), ColorIds.PRIMARY));
            aboutTextOne.setTextColor(ContextCompat.getColor(aboutTextOne.getContext(), ColorIds.PRIMARY));
            aboutTextTwo.setTextColor(ContextCompat.getColor(aboutTextTwo.getContext(), ColorIds.PRIMARY));

            aboutIconOne.setImageDrawable(ContextCompat.getDrawable(aboutIconOne.getContext(), IconIds.ABOUT_ONE_DAY));
            aboutIconTwo.setImageDrawable(ContextCompat.getDrawable(aboutIconTwo.getContext(), IconIds.ABOUT_TWO_DAY));
            aboutIconThree.setImageDrawable(ContextCompat.getDrawable(aboutIconThree.getContext(), IconIds.ABOUT_THREE_DAY));

        }
    }

    /**
     * Raises the level of the first unfinished stage and replays its tone. Low stages add 30 Hz
     * and 0.4 gain per call, capped at 0.82, over bases of 100, 70 and 50 Hz. Example for stage 0:
     * the first call plays 130 Hz at 0.4 + 0.1 = 0.5, the second 160 Hz at 0.9, and the third 190
     * Hz at 0.82 + 0.1 = 0.92.
     */
    private void stepHearingTest() {
        if (!stageDone.get(0)) {


            stageLevel.set(0,stageLevel.get(0) + LEVEL_STEP);
            // The cap holds the stage gain at 0.82, so the played gain never goes above 0.92.
            stageGain.set(0,Math.min(stageGain.get(0) + LEVEL_RAMP, LEVEL_CAP));

            TonePlayer.play(100f + stageLevel.get(0),stageGain.get(0) + GAIN_OFFSET,true);

        } else if (!stageDone.get(1)) {


            stageLevel.set(1,stageLevel.get(1) + LEVEL_STEP);
            stageGain.set(1,Math.min(stageGain.get(1) + LEVEL_RAMP, LEVEL_CAP));

            TonePlayer.play(70f + stageLevel.get(1),stageGain.get(1) + GAIN_OFFSET,true);

        } else if (!stageDone.get(2)) {


            stageLevel.set(2,stageLevel.get(2) + LEVEL_STEP);
            stageGain.set(2,Math.min(stageGain.get(2) + LEVEL_RAMP, LEVEL_CAP));
            TonePlayer.play(50f + stageLevel.get(2),stageGain.get(2) + GAIN_OFFSET,true);

        } else if (!stageDone.get(3)) {

            // The mid stage keeps its frequency fixed and only ramps the gain.
            stageGain.set(3, Math.min(stageGain.get(3) + LEVEL_RAMP, LEVEL_CAP));

            TonePlayer.play(500f,stageGain.get(3) + TONE_GAIN_STEP,true);

        } else if (!stageDone.get(4) || !stageDone.get(5)) {

            stageGain.set(4,Math.min(stageGain.get(4) + LEVEL_RAMP, LEVEL_CAP));
            // Stages 4 and 5 share one gain: stage 5 copies stage 4, so the average
            // applyFinalEqGains takes of the two equals that value.
            stageGain.set(5,stageGain.get(4));

            // Plays 9000 Hz until stage 4 is marked done, then 12000 Hz for stage 5.
            float highFreq = stageDone.get(4) ? 12000f : 9000f;
            TonePlayer.play(highFreq,stageGain.get(4) + TONE_GAIN_STEP,true);

        } else {
            // Once all six stages are done, nothing plays and only the hint text is shown.
            statusText.setText("请确保在安静环境中测试，点击'听到了'继续");

        }
    }

    /**
     * Animates from the slider's current translation rather than a stored one, so a tap during a
     * running slide carries on from where the slider is. onSliderAnimate applies each frame over
     * 500 ms.
     */
    private void animateSliderTo(float targetX) {
        ValueAnimator animator = ValueAnimator.ofFloat(frameSlider.getTranslationX(),targetX);
        animator.setDuration(500);
        animator.setInterpolator(InterpolatorFactory.create(1));
        animator.addUpdateListener(this::onSliderAnimate);
        animator.start();
    }

    /**
     * Gives the translation that centres the slider under each label: label left + half label
     * width - half slider width. Example: left 200, width 100 and slider width 80 give 200 + 50 -
     * 40 = 210. Widths read 0 before layout, so it runs from a posted task, and the array holds
     * only three entries.
     */
    private float[] computeBandOffsets() {
        float[] positions = new float[3];
        for (int i = 0; i < bandLabels.length; ++i){
            positions[i] = bandLabels[i].getLeft();
            positions[i] += bandLabels[i].getWidth() / 2.0f;
            positions[i] -= frameSlider.getWidth() / 2.0f;
        }
        return positions;
    }

    /**
     * Turns the stage gains into ten band gains in dB, shows them on the seek bars and sends them
     * to the equalizer. Low is the mean of stages 0 to 2; mid is -0.5 until stage 3 is done, then
     * 1.5 plus its gain; high is 0 unless stages 4 and 5 are both done, then 3 plus their mean.
     * All three are then scaled by (intensity + 0.5).
     */
    private void applyFinalEqGains() {

        final float[] bandFrequencies = {60f, 150f, 400f, 800f, 2000f, 4000f,6000f,8000f,10000f,12000f};
        float[] gainValues = new float[10];

        float lowGain = stageGain.get(0) + stageGain.get(1);
        lowGain += stageGain.get(2);
        lowGain /= 3; // 锁死在12
        lowGain = Math.min(lowGain,12);

        float midGain;
        // Stage 3 is not done here only if this runs before advanceStage has reached it; in that
        // case the mid region gets a slight cut.
        if (!stageDone.get(3)) {
            midGain = -0.5f;
        } else {
            midGain = 1.5f + stageGain.get(3);
        }

        float highGain;
        if (!(stageDone.get(4) && stageDone.get(5))) {
            highGain = 0.0f;
        } else {
            float avgHighFreq = (stageGain.get(4) + stageGain.get(5)) / 2.0f;
            highGain = 3.0f + avgHighFreq;
        }


        // Example: a low mean of 0.82 with intensity 6.0 gives 0.82 * 6.5 = 5.33.
        lowGain *= intensity + 0.5f;
        midGain *= intensity + 0.5f;
        highGain *= intensity + 0.5f;

        for (int i = 0; i < bandFrequencies.length; i++) {
            float freq = bandFrequencies[i];

            // Below 200 Hz the low gain fades in along a smoothstep from 0 Hz. Example: at 60 Hz,
            // x = 0.3 and smoothstep = 0.216, so 0.216 * 5.33 = 1.15 dB.
            if (freq <= 200f) {


                float lowInfluence = smoothStep(0f, 200f, freq);
                gainValues[i] = lowInfluence * lowGain;

            } else if (freq <= 500f) {

                float t = (freq - 200f) / (500f - 200f);
                gainValues[i] = (1-t) * lowGain + t * midGain;

            } else if (freq <= 3000f) {

                gainValues[i] = midGain;

            } else if (freq <= 7000f) {

                float t = (freq - 3000f) / (7000f - 3000f);
                gainValues[i] = (1-t) * midGain + t * highGain;

            } else {
                float highInfluence = smoothStep(7000f, 12000f, freq);
                gainValues[i] = highInfluence * highGain;
            }


            // Each band is clamped to -6..12 dB before the low-band lift below is added.
            gainValues[i] = Math.max(-6f, Math.min(gainValues[i], 12.0f));
        }

        for (int i = 0; i < gainValues.length; ++i){
            // The first three bands (60, 150 and 400 Hz) get a fixed +4.5 dB after the clamp, so
            // they can reach 16.5 dB. Example: the 60 Hz value of 1.15 becomes 5.65.
            if (i <= 2){
                gainValues[i] += 4.5f;
            }
            // Maps dB to the 0..1 seek-bar range with (15 + dB) / 30, so -15 dB gives 0, 0 dB
            // gives 0.5, and 5.65 dB gives about 0.688.
            eqSeekBars.setBandLevel(i, ((15.0f + gainValues[i]) / 30.0f));
            Equalizer.Band band = Equalizer.getBand(i);
            // The seek bars are updated even when no band descriptor or no service equalizer is
            // available; only the audio side is skipped.
            if (band != null) {
                Equalizer coreInstance = HXCoreFore.equalizer;
                if (coreInstance != null) {
                    coreInstance.setBandGain(band.bandIndex, band.centerFreq, gainValues[i]);
                }
            }
        }

        Log.d("HearingTest", "Final EQ Gains: " + Arrays.toString(gainValues) + ", Intensity: " + intensity);
        // Ends the test in the UI: completion text, the button relabelled as done, and the
        // progress and cancel controls removed.
        statusText.setText("测试完成！已自动调整均衡器设置");
        nextButton.setText("完成");
        progressView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    private void onSliderAnimate(ValueAnimator animator) {
        float currentVal = (float) animator.getAnimatedValue();
        frameSlider.setTranslationX(currentVal);
    }

    /**
     * No-op that onHearingTestReset posts to the UI thread.
     */
    private static void emptyAction() {
    }

    /**
     * Makes the second and third pages fully opaque once their initial slides have been started.
     */
    private void restoreCardAlpha() {
        frameB.setAlpha(1.0f);
        frameC.setAlpha(1.0f);
    }

    /**
     * Jumps the three pages to offsets 0, 1 and 2 with zero duration, which matches the layout
     * onBandSelected uses for index 0. It runs from frameA.post so positions exist, and alpha is
     * restored 50 ms later.
     */
    private void animateBandPanels() {
        PositionSlideAnimator slideAnimator = Animators.slideAnimator;
        slideAnimator.slideHorizontal(frameA, frameA.getX(), 0.0f, 0L);
        PositionSlideAnimator slideAnimator2 = Animators.slideAnimator;
        slideAnimator2.slideHorizontal(frameB, frameB.getX(), 1.0f, 0L);
        PositionSlideAnimator slideAnimator3 = Animators.slideAnimator;
        slideAnimator3.slideHorizontal(frameC, frameC.getX(), 2.0f, 0L);
        mainHandler.postDelayed(this::restoreCardAlpha, 50L);
    }

    /**
     * Press feedback: scales the view up 5% over 200 ms on press and back to 1 over 300 ms on
     * release or 100 ms on cancel. Returning true on ACTION_DOWN is what keeps the later events of
     * the gesture coming to this listener.
     */
    private static boolean onScaleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Animators.scaleAnimator.startScale(view, view.getScaleX(), 1.05f, 200, InterpolatorFactory.create(2));
                return true;
            case MotionEvent.ACTION_UP:
                Animators.scaleAnimator.startScale(view, view.getScaleX(), 1.0f, 300, InterpolatorFactory.create(2));
                return false;
            case MotionEvent.ACTION_CANCEL:
                Animators.scaleAnimator.startScale(view, view.getScaleX(), 1.0f, 100, InterpolatorFactory.create(2));
                return false;
            default:
                return false;
        }
    }

    /**
     * Builds a client only when none exists, taking host and port from system properties with the
     * constants as fallbacks, and registers this activity as the listener. onCreate calls it on a
     * new thread.
     */
    private void connectIfNeeded() {
        if (networkClient == null) {
            networkClient = new SocketClient(this, System.getProperty("hxaudio.licence.host", SERVER_HOST),
                    Integer.getInteger("hxaudio.licence.port", SERVER_PORT), this);
            networkClient.connect();
        }
    }

    /**
     * Opens a fixed profile page through openUrl; the View parameter exists only to fit the
     * click-listener shape.
     */
    private void openXProfile(View view) {
        openUrl("https://social.example/profile", this);
    }

    /**
     * Same as openXProfile, with a different fixed page.
     */
    private void openBilibili(View view) {
        openUrl("https://video.example/space", this);
    }

    /**
     * Same as openXProfile, with a different fixed page.
     */
    private void openGithub(View view) {
        openUrl("https://code.example/profile", this);
    }

    /**
     * Runs after layout through frameSlider.post, so computeBandOffsets sees real sizes. It puts
     * the slider under the first label and makes the slider and that label fully opaque.
     */
    private void initSliderPosition() {
        bandPositions = computeBandOffsets();
        frameSlider.setTranslationX(bandPositions[0]);
        frameSlider.setAlpha(1.0f);
        bandLabels[0].setAlpha(1.0f);
    }

    /**
     * Slides the selector to the tapped label, dims every label to 0.55 and then fully shows the
     * tapped one. The pages shift so the selected one sits at offset 0: index 1 puts A, B and C at
     * -1, 0 and 1 over 400 ms. Only indices 0 to 2 are wired in onCreate.
     */
    private void onBandSelected(int index, View view) {
        animateSliderTo(bandPositions[index]);

        for (TextView label : bandLabels) {
            label.setAlpha(0.55f);
        }
        view.setAlpha(1.0f);

        if (index == 0) {
            PositionSlideAnimator slideAnimator = Animators.slideAnimator;
            slideAnimator.slideHorizontal(frameA, frameA.getX(), 0.0f, 400L);
            PositionSlideAnimator slideAnimator2 = Animators.slideAnimator;
            slideAnimator2.slideHorizontal(frameB, frameB.getX(), 1.0f, 400L);
            PositionSlideAnimator slideAnimator3 = Animators.slideAnimator;
            slideAnimator3.slideHorizontal(frameC, frameC.getX(), 2.0f, 400L);
        } else if (index == 1) {
            PositionSlideAnimator slideAnimator4 = Animators.slideAnimator;
            slideAnimator4.slideHorizontal(frameA, frameA.getX(), -1.0f, 400L);
            PositionSlideAnimator slideAnimator5 = Animators.slideAnimator;
            slideAnimator5.slideHorizontal(frameB, frameB.getX(), 0.0f, 400L);
            PositionSlideAnimator slideAnimator6 = Animators.slideAnimator;
            slideAnimator6.slideHorizontal(frameC, frameC.getX(), 1.0f, 400L);
        } else if (index == 2) {
            PositionSlideAnimator slideAnimator7 = Animators.slideAnimator;
            slideAnimator7.slideHorizontal(frameA, frameA.getX(), -2.0f, 400L);
            PositionSlideAnimator slideAnimator8 = Animators.slideAnimator;
            slideAnimator8.slideHorizontal(frameB, frameB.getX(), -1.0f, 400L);
            PositionSlideAnimator slideAnimator9 = Animators.slideAnimator;
            slideAnimator9.slideHorizontal(frameC, frameC.getX(), 0.0f, 400L);
        }
    }

    /**
     * Installed on the option texts while a press is active, so they consume every touch;
     * alwaysIgnore puts back pass-through behaviour.
     */
    private static boolean alwaysConsume(View view, MotionEvent event) {
        return true;
    }

    private static boolean alwaysIgnore(View view, MotionEvent event) {
        return false;
    }

    /**
     * On press it locks the option texts, scales the main layout to 1.05, stretches the slider to
     * 1.07 wide and 0.93 tall, and shrinks the three pages to 0.95. Release or cancel undoes all
     * of this over 300 ms. It returns false in every case, so the view's own handling, such as its
     * click listener, still runs.
     */
    private boolean onOptionTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TextView[] quickPanelTexts = optionTexts;

                for (TextView tv : quickPanelTexts){
                    tv.setOnTouchListener(MainActivity::alwaysConsume);
                }
                Animators.scaleAnimator.startScale(layoutMain, layoutMain.getScaleX(), 1.05f, 200, InterpolatorFactory.create(2));
                Animators.scaleXAnimator.animateScaleX(frameSlider, frameSlider.getScaleX(), 1.07f, 300, InterpolatorFactory.create(2));
                Animators.scaleYAnimator.startScaleY(frameSlider, frameSlider.getScaleY(), 0.93f, 300, InterpolatorFactory.create(2));
                for (int i = 0; i < 3; ++i) {
                    View[] frameViews = {frameA, frameB, frameC};
                    View currentFrame = frameViews[i];
                    Animators.scaleAnimator.startScale(currentFrame, currentFrame.getScaleY(), 0.95f, 300, InterpolatorFactory.create(2));
                }

                return false;
            case MotionEvent.ACTION_MOVE:
            default:
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TextView[] qpTexts = optionTexts;

                for (TextView tv : qpTexts) {
                    tv.setOnTouchListener(MainActivity::alwaysIgnore);
                }

                Animators.scaleAnimator.startScale(layoutMain, layoutMain.getScaleX(), 1.0f, 300, InterpolatorFactory.create(2));
                Animators.scaleXAnimator.animateScaleX(frameSlider, frameSlider.getScaleX(), 1.0f, 300, InterpolatorFactory.create(2));
                Animators.scaleYAnimator.startScaleY(frameSlider, frameSlider.getScaleY(), 1.0f, 300, InterpolatorFactory.create(2));
                for (int i = 0; i < 3; ++i) {
                    View[] frameViews = {frameA, frameB, frameC};
                    View currentFrame = frameViews[i];
                    Animators.scaleAnimator.startScale(currentFrame, currentFrame.getScaleY(), 1.0f, 300, InterpolatorFactory.create(2));
                }
                return false;
        }
    }

    /**
     * As a touch result, touches are consumed only while the panel is open; onPanelTouch exposes
     * it.
     */
    private boolean isPanelOpen(View view, MotionEvent event) {
        return panelOpen;
    }

    private boolean isPanelOpenAlt(View view, MotionEvent event) {
        return panelOpen;
    }

    /**
     * panelOpen flips first, so every ternary below uses the new state. Each call installs fresh
     * touch listeners on the seek bars and main layout, disables the band labels and the
     * dynamic-bass switch while the panel is open, fades the main views, and grows layoutBottom
     * from 70 to 320 dp while moving it up 120 dp, then reverses all of it on the next call.
     */
    private void togglePanelState(View view) {
        panelOpen = !panelOpen;
        eqSeekBars.setOnTouchListener(new MainActivityTouchListener(this,0));
        layoutMain.setOnTouchListener(new MainActivityTouchListener(this,1));
        setOptionsEnabled(!panelOpen);
        dyncBassSwitch.setEnabled(!panelOpen);
        ViewAlphaAnimator alphaAnimator = Animators.alphaAnimator;

        // 0-1 渐变动画,150ms
        alphaAnimator.animateAlpha(layoutMain, layoutMain.getAlpha(), panelOpen ? 0.0f : 1.0f, 150, InterpolatorFactory.create(2));
        alphaAnimator.animateAlpha(iconLeft, iconLeft.getAlpha(), panelOpen ? 0.0f : 1.0f, 150, InterpolatorFactory.create(2));
        alphaAnimator.animateAlpha(panelRight, panelRight.getAlpha(), panelOpen ? 0.0f : 1.0f, 150, InterpolatorFactory.create(2));
        alphaAnimator.animateAlpha(panelMain, panelMain.getAlpha(), panelOpen ? 0.0f : 1.0f, 150, InterpolatorFactory.create(2));

        // Closing fades these two back only to 0.3, not 1; a view that is GONE stays hidden
        // whatever its alpha.
        alphaAnimator.animateAlpha(resultText, resultText.getAlpha(), panelOpen ? 0.0f : 0.3f, panelOpen ? 50 : 100, InterpolatorFactory.create(2));
        alphaAnimator.animateAlpha(hiddenText, hiddenText.getAlpha(), panelOpen ? 0.0f : 0.3f, panelOpen ? 50 : 100, InterpolatorFactory.create(2));

        // 1-1.85 缩放动画,600ms
        Animators.scaleAnimator.startScale(view, view.getScaleX(), panelOpen ? 1.85f : 1.0f, 600, InterpolatorFactory.create(1));

        // 1-0.8 缩放动画
        Animators.scaleAnimator.startScale(layoutMain, layoutMain.getScaleX(), panelOpen ? 0.8f : 1.0f, 750, InterpolatorFactory.create(1));
        Animators.scaleAnimator.startScale(panelMain, panelMain.getScaleX(), panelOpen ? 0.8f : 1.0f, 750, InterpolatorFactory.create(1));
        Animators.scaleAnimator.startScale(panelRight, panelRight.getScaleX(), panelOpen ? 0.8f : 1.0f, 600, InterpolatorFactory.create(1));
        // Animates from the current pixel height to the dp target converted for this screen's
        // density.
        Animators.heightAnimator.animateHeight(layoutBottom, layoutBottom.getHeight(), DisplayHelper.dpToPx(layoutBottom.getContext(), panelOpen ? 320 : 70), 350L);

        // 0-105 位移动画,600ms
        Animators.translationAnimator.translateView(view, view.getTranslationX(), DisplayHelper.dpToPx(view.getContext(), panelOpen ? 105 : 0), 600, InterpolatorFactory.create(1));

        // Moves the bottom layout up by 120 dp while the panel is open and back to 0 when it
        // closes.
        Animators.positionAnimator.animateValue(layoutBottom, layoutBottom.getTranslationY(), DisplayHelper.dpToPx(layoutBottom.getContext(), panelOpen ? -120.0f : 0.0f), 600, InterpolatorFactory.create(1));


    }

    /**
     * Drops the reference without disconnecting, so the next connectIfNeeded or connectNetwork
     * call creates a new client.
     */
    private void clearNetworkClient() {
        networkClient = null;
    }

    /**
     * Reloads the ten seek-bar levels from either the "(hd)" key set or the plain key set,
     * defaulting to 0.5. "FAIL" sets the Equalizer scales to 0.4 and 1.6 and shows the prompt;
     * "PASS" resets them to 1.0 and shows the result. Any other code only reloads the levels. It
     * touches views, so it must run on the UI thread.
     */
    private void applyResultToSeekBars(boolean isHd, String resultCode){
        for (int i = 0; i < 10; i++) {
            eqSeekBars.setBandLevel(i, isHd ?
                    SettingsStore.getFloat(eqSeekBars.getContext(),"(hd)EqProgress - " + i ,0.5f) :
                    SettingsStore.getFloat(eqSeekBars.getContext(),"EqProgress - " + i ,0.5f)
            );
        }
        if ("FAIL".equals(resultCode)) {

            Equalizer.scaleA = 0.4f;
            Equalizer.scaleB = 1.6f;


            resultText.setVisibility(View.GONE);
            layoutPrompt.setVisibility(View.VISIBLE);
            layoutResult.setVisibility(View.GONE);

        } else if ("PASS".equals(resultCode)){

            Equalizer.scaleA = 1.0f;
            Equalizer.scaleB = 1.0f;

            resultText.setVisibility(View.VISIBLE);
            layoutPrompt.setVisibility(View.GONE);
            layoutResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the worker thread and does nothing while canSwitchEq is false. The hd key set is
     * chosen when speaker-only is off and hiddenText is visible. Each band's stored gain, 0 dB by
     * default, goes to the equalizer before the UI update is posted.
     */
    private void runEqReadout(String resultCode){
         if (canSwitchEq){
            float[] gainValues = new float[10];
            boolean hd = !speakerOnlySwitch.isChecked() && hiddenText.getVisibility() == View.VISIBLE;
            for (int i = 0; i < 10; i++) {
                String progressKey = hd ? "(hd)EqProgress - " + i : "EqProgress - " + i;
                String gainKey = (hd ? "(hd)EqGain - " : "EqGain - ") + i;

                float progress = SettingsStore.getFloat(eqSeekBars.getContext(), progressKey,0.5f);
                gainValues[i] = SettingsStore.getFloat(eqSeekBars.getContext(), gainKey,0.0f);
                Equalizer.Band band = Equalizer.getBand(i);
                if (band != null) {
                    Equalizer coreInstance = HXCoreFore.equalizer;
                    if (coreInstance != null) {
                        coreInstance.setBandGain(band.bandIndex, band.centerFreq, gainValues[i]);
                    }
                }
            }
             // View work is handed back to the UI thread, and the hd flag computed here decides
             // which stored levels the seek bars show.
             runOnUiThread(() -> {
                 applyResultToSeekBars(hd,resultCode);
             });
        }
    }

    /**
     * The reference stays set after disconnecting, so connectNetwork on resume builds a new client
     * only if clearNetworkClient has nulled it first.
     */
    private void disconnectNetwork() {
        if (networkClient != null) {
            networkClient.disconnect();
        }
    }

    /**
     * Same build-once logic as connectIfNeeded; onResume calls it on a new thread.
     */
    private void connectNetwork() {
        if (networkClient == null) {
            networkClient = new SocketClient(this, System.getProperty("hxaudio.licence.host", SERVER_HOST),
                    Integer.getInteger("hxaudio.licence.port", SERVER_PORT), this);
            networkClient.connect();
        }
    }

    /**
     * Both fields and the tip are cleared before validation, so a rejected entry leaves empty
     * fields with only the error shown. The email must match Patterns.EMAIL_ADDRESS and the order
     * id must not be blank. With a client present, ActivationStarter is posted after a random
     * delay between 1000 and 10000 ms; without one, a toast is shown. requireNonNull throws if a
     * field reports null text.
     */
    private void submitOrderDialog(TextInputEditText emailInput, TextInputEditText orderInput, TextView tipText, View view) {
        String email = Objects.requireNonNull(emailInput.getText()).toString().trim();
        String orderId = Objects.requireNonNull(orderInput.getText()).toString().trim();
        emailInput.setText("");
        orderInput.setText("");
        tipText.setText("");

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("请输入有效的邮箱地址");
            return;
        }
        if (orderId.isEmpty()) {
            orderInput.setError("请输入订单号");
            return;
        }

        tipText.setText("正在获取服务端资源..");

        if (networkClient != null) {
            int delay = RandomUtil.randomBetween(1000, 10000);
            mainHandler.postDelayed(new ActivationStarter(this,email,orderId,tipText,orderId),delay);
        } else {
            Toast.makeText(this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * nextText is disabled before dismissing, so the dialog cannot be reopened at once, and
     * EnableNextRunnable runs 1500 ms later. Dismissing also fires onDialogDismiss, which
     * schedules its own runnable after 500 ms.
     */
    private void onDialogCancel(AlertDialog dialog, View view) {
        nextText.setEnabled(false);
        dialog.dismiss();
        mainHandler.postDelayed(new EnableNextRunnable(this), 1500L);
    }

    /**
     * Runs on every dismissal, whichever button or action closed the dialog.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        nextText.setEnabled(false);
        mainHandler.postDelayed(new EnableRunnable(this), 500L);
    }

    /**
     * Wraps a VIEW intent in a chooser titled for picking a browser. Any exception, for example
     * when no app can handle the link, becomes a short toast carrying its message.
     */
    private void openUrl(String url, Activity activity) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(Intent.createChooser(intent, "选择浏览器"));
        } catch (Exception e) {
            Toast.makeText(activity, "Open Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the first unfinished stage done and starts the next stage's tone at the level that
     * stage has reached so far. Marking the last stage computes the final EQ, as does any call
     * after it. Because of the check order, stage 5 can only be marked after stage 4.
     */
    private void advanceStage() {
        if (!stageDone.get(0)) {
            stageDone.set(0,true);
            statusText.setText("是否听到了低频嗡嗡声");
            // Stage 1's tone starts at whatever level that stage has already reached: 70 Hz at 0.1
            // gain if it has not been raised yet.
            TonePlayer.play(70f + stageLevel.get(1),stageGain.get(1)+GAIN_OFFSET,true);
        } else if (!stageDone.get(1)) {
            stageDone.set(1,true);
            statusText.setText("是否听到了低频嗡嗡声");
            TonePlayer.play(50f + stageLevel.get(2),stageGain.get(2)+GAIN_OFFSET,true);
        } else if (!stageDone.get(2)) {
            stageDone.set(2,true);
            statusText.setText("是否听到了中频声音");
            // The mid tone starts at TONE_GAIN_STEP alone (0.003), not at the stage 3 gain.
            TonePlayer.play(500f,TONE_GAIN_STEP,true);
        } else if (!stageDone.get(3)) {
            stageDone.set(3,true);
            statusText.setText("是否听到了高频声音");
            // The first high tone uses stage 4's gain; stepHearingTest keeps stage 5's gain equal
            // to it.
            TonePlayer.play(9000f,stageGain.get(4)+TONE_GAIN_STEP,true);
        } else if (!stageDone.get(4)) {
            stageDone.set(4,true);
            statusText.setText("是否听到了高频声音");
            TonePlayer.play(12000f,stageGain.get(5)+TONE_GAIN_STEP,true);
        } else if (!stageDone.get(5)) {
            stageDone.set(5,true);
            applyFinalEqGains();
        } else { applyFinalEqGains(); }
    }

    /**
     * Replaces the three stage lists, restores the start texts, and sets all ten bands to level
     * 0.5, which is 30 * 0.5 - 15 = 0 dB, a flat curve. statusText, nextButton and cancelButton
     * must already have been set through the static setters.
     */
    private void resetStages() {
        stageDone =  Arrays.asList(false, false, false, false, false, false);
        stageLevel = Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f);
        stageGain =  Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f);
        statusText.setText("请停止外放任何音频，并处于安静的环境中准备开始测试");
        nextButton.setText("准备好了");
        cancelButton.setText("取消");
        float[] gainValues = {0.5f, 0.5f, 0.5f, 0.5f, 0.5f,0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
        for (int i = 0; i < 10; i++) {
            float gain = gainValues[i];
            float scaledGain = 30.0f * gain;
            float dbValue = scaledGain - 15.0f;
            eqSeekBars.setBandLevel(i, gain);
            Equalizer.Band band = Equalizer.getBand(i);
            if (band != null) {
                Equalizer coreInstance = HXCoreFore.equalizer;
                if (coreInstance != null) {
                    coreInstance.setBandGain(band.bandIndex, band.centerFreq, dbValue);
                }
            }
        }
    }

    /**
     * Touches only the three band labels, setting both their clickable and enabled states.
     */
    private void setOptionsEnabled(boolean enabled) {
        for (TextView label : bandLabels) {
            label.setClickable(enabled);
            label.setEnabled(enabled);
        }
    }

    /**
     * The button listeners are attached only after show(), because getButton returns the buttons
     * only once the dialog exists. -1 and -2 are the positive and negative buttons. Replacing the
     * positive listener keeps the dialog open, so submitOrderDialog can show errors instead of
     * closing it.
     */
    private void showActivateDialog() {
        View dialogView = LayoutInflater.from(this).inflate(DialogLayoutIds.ACTIVATE_DIALOG, null);
        TextInputEditText emailEdit = dialogView.findViewById(ViewIds.EMAIL_INPUT);
        TextInputEditText orderEdit = dialogView.findViewById(ViewIds.ORDER_INPUT);
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(dialogView).setPositiveButton("激活", null).setNegativeButton("取消", null).create();
        dialog.show();

        TextView tipText = dialog.findViewById(ViewIds.TIP_TEXT);
        dialog.getButton(-1).setOnClickListener(v -> submitOrderDialog(emailEdit, orderEdit, tipText, v));
        dialog.getButton(-2).setOnClickListener(v -> onDialogCancel(dialog, v));
        dialog.setOnDismissListener(di -> onDialogDismiss(di));
    }

    /**
     * Standard smoothstep: the input is clamped to 0..1 across the edges, then 3x² - 2x³ is
     * returned. Example: value 60 between 0 and 200 gives x = 0.3 and 0.09 * 2.4 = 0.216.
     */
    private float smoothStep(float edge0, float edge1, float value) {
        float x = Math.max(0, Math.min((value - edge0) / (edge1 - edge0), 1));
        return x * x * (3 - 2 * x);
    }

    /**
     * Relabels the buttons for the heard and not-clear answers and plays stage 0's tone at its
     * current level; showFailedResult exposes it.
     */
    private void showLowFrequencyPrompt() {
        statusText.setText("是否听到了低频嗡嗡声");
        nextButton.setText("听到了");
        cancelButton.setText("听不清");
        TonePlayer.play(100f + stageLevel.get(0),stageGain.get(0) + GAIN_OFFSET,true);
    }

    @Override
    public void onHearingTestReset() {
        // Only posts a no-op to the UI thread.
        runOnUiThread(MainActivity::emptyAction);
    }

    @Override
    public void onHearingTestMessage(String message) {
        // The message is handed to the single worker, so settings reads and equalizer calls happen
        // off the caller's thread and in arrival order.
        worker.execute(() -> runEqReadout(message));
    }

    @Override
    public void onHearingTestFinished(String resultCode) {
        // The result code is not used; the client reference is cleared on the UI thread.
        runOnUiThread(this::clearNetworkClient);
    }

    /**
     * Every result is passed to both the preset store and the file reader. canSwitchEq is set back
     * 350 ms later, ending the block that the file picker started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presetStore.handleActivityResult(requestCode, resultCode, data);
        hxFileHelper.onActivityResult(requestCode, resultCode, data);
        mainHandler.postDelayed(() -> canSwitchEq = true, 350);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back first closes the panel through the same click path as the close text, then cancels
        // a running test, and otherwise sends the task to the background instead of finishing.
        // super is not called, hence the suppression.
        if(panelOpen){
            closeText.performClick();
        }else if (testRunning){
            cancelText.performClick();
        }else{
            moveTaskToBack(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the colours when the activity stays alive across a configuration change, such
        // as a night-mode switch.
        applyThemeColors();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge has to be enabled before the content view is set.
        EdgeToEdge.enable(this);


        setContentView(DialogLayoutIds.MAIN);

        ScreenSetup.apply(this);
        // Set here and cleared in onDestroy.
        FeatureFlags.ENABLED = true;


        headerText = findViewById(ViewIds.HEADER_TEXT);
        headerIcon = findViewById(ViewIds.HEADER_ICON);
        linkText = findViewById(ViewIds.LINK_TEXT);
        linkIcon =  findViewById(ViewIds.LINK_ICON);

        frameBackground = findViewById(ViewIds.FRAME_BACKGROUND);

        panelMain = findViewById(ViewIds.PANEL_MAIN);
        eqSeekBars = findViewById(ViewIds.EQ_SEEK_BARS);
        titleText = findViewById(ViewIds.TITLE_TEXT);

        iconCenter =  findViewById(ViewIds.ICON_CENTER);

        cardMain = findViewById(ViewIds.CARD_MAIN);
        cardSecondary = findViewById(ViewIds.CARD_SECONDARY);

        iconBandLeft =  findViewById(ViewIds.ICON_BAND_LEFT);
        iconBandRight = findViewById(ViewIds.ICON_BAND_RIGHT);

        layoutBottom = findViewById(ViewIds.LAYOUT_BOTTOM);
        closeText = findViewById(ViewIds.CLOSE_TEXT);
        iconLeft =  findViewById(ViewIds.ICON_LEFT);


        switchVoice = findViewById(ViewIds.SWITCH_VOICE);
        hintText = findViewById(ViewIds.HINT_TEXT);

        switchSurround = findViewById(ViewIds.SWITCH_SURROUND);
        surroundLabel = findViewById(ViewIds.SURROUND_LABEL);

        switchVirtual = findViewById(ViewIds.SWITCH_VIRTUAL);
        virtualLabel = findViewById(ViewIds.VIRTUAL_LABEL);

        resultText = findViewById(ViewIds.RESULT_TEXT);
        // Hidden until a "PASS" result shows it through applyResultToSeekBars.
        resultText.setVisibility(View.GONE);
        hiddenText = findViewById(ViewIds.HIDDEN_TEXT);
        hiddenText.setVisibility(View.GONE);


        optionTexts = new TextView[4];
        int[] optionResIds = {
                ViewIds.OPTION_TEXT_1,
                ViewIds.OPTION_TEXT_2,
                ViewIds.OPTION_TEXT_3,
                ViewIds.OPTION_TEXT_4
        };
        for (int i = 0; i < optionTexts.length; ++i) {
            optionTexts[i] = findViewById(optionResIds[i]);
        }

        // 右面板视图
        panelRight = findViewById(ViewIds.PANEL_RIGHT);
        dyncBassSwitch = findViewById(ViewIds.DYNC_BASS_SWITCH);
        labelOne = findViewById(ViewIds.LABEL_ONE);
        nextText = findViewById(ViewIds.NEXT_TEXT);
        labelTwo = findViewById(ViewIds.LABEL_TWO);
        iconRight =  findViewById(ViewIds.ICON_RIGHT);
        layoutPrompt = findViewById(ViewIds.LAYOUT_PROMPT);
        layoutResult = findViewById(ViewIds.LAYOUT_RESULT);
        volBoostSwitch = findViewById(ViewIds.VOL_BOOST_SWITCH);
        labelThree = findViewById(ViewIds.LABEL_THREE);
        bassBoostSwitch = findViewById(ViewIds.BASS_BOOST_SWITCH);
        labelFour = findViewById(ViewIds.LABEL_FOUR);
        speakerOnlySwitch = findViewById(ViewIds.SPEAKER_ONLY_SWITCH);
        labelFive = findViewById(ViewIds.LABEL_FIVE);
        extraSwitch = findViewById(ViewIds.EXTRA_SWITCH);
        labelSix = findViewById(ViewIds.LABEL_SIX);
        cancelText = findViewById(ViewIds.CANCEL_TEXT);
        extraLabel = findViewById(ViewIds.EXTRA_LABEL);
        extraIcon =  findViewById(ViewIds.EXTRA_ICON);
        boxOne = findViewById(ViewIds.BOX_ONE);
        boxTwo = findViewById(ViewIds.BOX_TWO);
        boxThree = findViewById(ViewIds.BOX_THREE);
        boxOneText = findViewById(ViewIds.BOX_ONE_TEXT);
        boxTwoText = findViewById(ViewIds.BOX_TWO_TEXT);
        boxThreeText = findViewById(ViewIds.BOX_THREE_TEXT);
        aboutTextOne = findViewById(ViewIds.ABOUT_TEXT_ONE);
        aboutTextTwo = findViewById(ViewIds.ABOUT_TEXT_TWO);
        aboutIconOne =  findViewById(ViewIds.ABOUT_ICON_ONE);
        aboutIconTwo =  findViewById(ViewIds.ABOUT_ICON_TWO);
        aboutIconThree =  findViewById(ViewIds.ABOUT_ICON_THREE);

        layoutMain = findViewById(ViewIds.LAYOUT_MAIN);
        frameA = findViewById(ViewIds.PAGE_ONE);
        frameB = findViewById(ViewIds.PAGE_TWO);
        frameC = findViewById(ViewIds.PAGE_THREE);
        // Posted so the pages have a measured position before animateBandPanels reads getX.
        frameA.post(this::animateBandPanels);

       Intent intent2 = new Intent(this, HXCoreFore.class);
       // Every equalizer call in this class checks HXCoreFore.equalizer for null, since the
       // service it lives in may not be ready yet.
       startForegroundService(intent2);

        // Start Eq Views initialize.
        frameSlider = findViewById(ViewIds.FRAME_SLIDER);
        cardOptions = findViewById(ViewIds.CARD_OPTIONS);
        bandLabels = new TextView[]{
                findViewById(ViewIds.BAND_LABEL_1),
                findViewById(ViewIds.BAND_LABEL_2),
                findViewById(ViewIds.BAND_LABEL_3)
        };
        // Eq callback init
        frameSlider.post(this::initSliderPosition);
        for (int i = 0; i < bandLabels.length; ++i){
            // A per-iteration copy, because the lambda can only capture an effectively final
            // value.
            int index = i;
            bandLabels[i].setOnClickListener(v -> onBandSelected(index, v));
            bandLabels[i].setOnTouchListener(new MainActivityTouchListener(this,2));
        }
        closeText.setOnClickListener(this::togglePanelState);
        cancelText.setOnClickListener(new PanelToggleListener(this));
        // This scale-feedback listener stays in place only until the first togglePanelState call
        // replaces it.
        layoutMain.setOnTouchListener(MainActivity::onScaleTouch);
        layoutPrompt.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);

        // The client is created and connected off the main thread.
        new Thread(this::connectIfNeeded).start();

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivateDialog();
            }
        });

        hxFileHelper = new HxFileReader(this);
        presetStore = new PresetStore(this);

        // Exports the six switch states and the ten current seek-bar levels, each in 0..1, under
        // fixed keys, then saves them in one call.
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presetStore.put("dyncb",dyncBassSwitch.isChecked());
                presetStore.put("vol_boost", volBoostSwitch.isChecked());
                presetStore.put("bassboost", bassBoostSwitch.isChecked());
                presetStore.put("spk_only", speakerOnlySwitch.isChecked());
                presetStore.put("sur_b", switchSurround.isChecked());
                presetStore.put("vir_b", switchVirtual.isChecked());

                float[] eqGains = new float[10];
                for (int i = 0; i < 10; ++i){
                    eqGains[i] = eqSeekBars.getBandLevel(i);
                }
                ArrayList<Float> eqList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    eqList.add(eqGains[i]);
                }
                presetStore.putList("Eq_Now",eqList);

                presetStore.save();
            }
        });
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canSwitchEq is cleared so that server readouts do not overwrite the equalizer
                // while a preset file is being picked.
                hxFileHelper.openFilePicker();
                canSwitchEq = false;
            }
        });

        hxFileHelper.setListener(new HxFileListener() {

            @Override
            public void onBooleanValue(String key, boolean value) {
                // Each imported value sets canSwitchEq back 350 ms later.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canSwitchEq = true;
                    }
                }, 350);
                switch (key){
                    case "dyncb":
                        dyncBassSwitch.setChecked(value);
                        SettingsStore.putBoolean(dyncBassSwitch.getContext(),"Dync_Bass", value);
                        break;
                    case "vol_boost":
                        volBoostSwitch.setChecked(value);
                        SettingsStore.putBoolean(volBoostSwitch.getContext(),"Vol_Boost", value);

                        Equalizer volCore = HXCoreFore.equalizer;
                        if (value){
                            // Turning the volume boost on sets the shared level to 3.5 and the
                            // boost gains to 10, 0, 0; turning it off zeros both.
                            Equalizer.volBoostLevel = 3.5f;  // 设置 Volume Boost EQ 的增益
                            if (volCore != null) {
                                volCore.setVolBoostGains(10f, 0f, 0f);
                            }
                        } else {
                            Equalizer.volBoostLevel = 0.0f;  // 关闭 Volume Boost EQ 的增益
                            if (volCore != null) {
                                volCore.setVolBoostGains(0f, 0f, 0f);
                            }
                        }
                        break;
                    case "bassboost":
                        bassBoostSwitch.setChecked(value);
                        SettingsStore.putBoolean(bassBoostSwitch.getContext(),"BassBoost", value);

                        Equalizer bassCore = HXCoreFore.equalizer;
                        if (bassCore != null) {
                            if (value){
                                // Bass boost goes to 7 when on and to 0 when off; it is skipped
                                // entirely if the service equalizer is missing.
                                bassCore.setBassBoost(7f);
                            } else {
                                bassCore.setBassBoost(0f);
                            }
                        }

                        break;
                    case "spk_only":
                        speakerOnlySwitch.setChecked(value);
                        SettingsStore.putBoolean(speakerOnlySwitch.getContext(),"Spk_only", value);
                        break;
                    case "sur_b":
                        switchSurround.setChecked(value);
                        SettingsStore.putBoolean(switchSurround.getContext(), "sur", value);
                        // The surround and virtual states are also stored as flags under fixed
                        // identifiers.
                        ProfileStore.putFlag(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), value);
                        break;
                    case "vir_b":
                        switchVirtual.setChecked(value);
                        SettingsStore.putBoolean(switchSurround.getContext(), "vir", value);
                        ProfileStore.putFlag(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), value);
                        break;
                     default:

                }
            }

            @Override
            public void onFloatListValue(String eqKey, List<Float> value) {

                switch (eqKey){
                    case "Eq_Now":
                        // Each level is stored first and then read back into the seek bar, so the
                        // bar shows exactly what was persisted.
                        for (int i = 0; i < value.size(); ++i) {
                            float levelValue = value.get(i); // 0.0 - 1.0
                            SettingsStore.putFloat(eqSeekBars.getContext(),"EqProgress - " + i,levelValue);
                            eqSeekBars.setBandLevel(i, SettingsStore.getFloat(eqSeekBars.getContext(),"EqProgress - " + i ,0.5f));
                        }

                        for (int i = 0; i < value.size(); ++i) {
                            float normalizedValue = eqSeekBars.getBandLevel(i);
                            // Example: a level of 0.7 gives 30 * 0.7 - 15 = 6 dB, which is stored
                            // as that band's gain and applied.
                            float dbValue = 30.0f * normalizedValue - 15.0f; // 映射到 -15dB 到 15dB
                            SettingsStore.putFloat(eqSeekBars.getContext(),"EqGain - " + i ,dbValue);

                            Equalizer.Band band = Equalizer.getBand(i);
                            if (band != null) {
                                Equalizer coreInstance = HXCoreFore.equalizer;
                                if (coreInstance != null) {
                                    coreInstance.setBandGain(band.bandIndex, band.centerFreq, dbValue);
                                }
                            }
                        }
                         break;
                     default:

                }

            }
        });

        titleText.setOnClickListener(new SliderDialogListener(this));

        aboutIconOne.setOnClickListener(this::openXProfile);
        aboutIconTwo.setOnClickListener(this::openBilibili);
        aboutIconThree.setOnClickListener(this::openGithub);


        // Runs last, because it needs every view field to be assigned.
        applyThemeColors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate and flushes the profile store before disconnecting.
        FeatureFlags.ENABLED = false;
        ProfileStore.flush();
        if (networkClient != null) {
            networkClient.disconnect();
        }
        // shutdownNow interrupts a running readout and drops any queued ones.
        worker.shutdownNow();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Disconnects on a separate thread; the client reference is kept.
        new Thread(this::disconnectNetwork).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds and connects a client on a separate thread, but only if the reference is null.
        new Thread(this::connectNetwork).start();

    }

    // Static entries the listeners and runnables of this package call.
    public static boolean onPanelTouch(MainActivity a, View v, MotionEvent e) { return a.isPanelOpen(v, e); }
    /**
     * Like onPanelTouch: the result is the current panelOpen value.
     */
    public static boolean onPanelTouchDown(MainActivity a, View v, MotionEvent e) { return a.isPanelOpenAlt(v, e); }
    /**
     * Forwards to onOptionTouch, which always returns false.
     */
    public static boolean onSliderTouch(MainActivity a, View v, MotionEvent e) { return a.onOptionTouch(v, e); }
    public static Handler getMainHandler(MainActivity a) { return a.mainHandler; }
    public static SocketClient getNetworkClient(MainActivity a) { return a.networkClient; }
    /**
     * Other classes read and set the running flag through these two methods; only setTestRunning
     * changes it.
     */
    public static boolean isTestRunning(MainActivity a) { return a.testRunning; }
    public static void setTestRunning(MainActivity a, boolean running) { a.testRunning = running; }
    public static void setPanelEnabled(MainActivity a, boolean enabled) { a.setOptionsEnabled(enabled); }
    /**
     * Replays the stage 0 prompt and tone through showLowFrequencyPrompt.
     */
    public static void showFailedResult(MainActivity a) { a.showLowFrequencyPrompt(); }
    /**
     * Records that the current tone was heard and moves to the next stage.
     */
    public static void onHearingYes(MainActivity a) { a.advanceStage(); }
    /**
     * Raises the level of the current stage's tone.
     */
    public static void advanceTest(MainActivity a) { a.stepHearingTest(); }
    /**
     * Clears all stages and flattens the EQ; the status and button views must be set first.
     */
    public static void resetTest(MainActivity a) { a.resetStages(); }
    public static ConstraintLayout getLayoutMain(MainActivity a) { return a.layoutMain; }
    public static TextView getHeaderText(MainActivity a) { return a.headerText; }
    public static ImageView getHeaderIcon(MainActivity a) { return a.headerIcon; }
    public static TextView getLinkText(MainActivity a) { return a.linkText; }
    public static ImageView getLinkIcon(MainActivity a) { return a.linkIcon; }
    public static TextView getHintText(MainActivity a) { return a.hintText; }
    public static TextView getLabelFour(MainActivity a) { return a.labelFour; }
    public static TextView[] getBandLabels(MainActivity a) { return a.bandLabels; }
    public static TextView getTextS(MainActivity a) { return a.extraLabel; }
    public static ImageView getIconT(MainActivity a) { return a.extraIcon; }
    public static TextView getLinkTextA(MainActivity a) { return a.labelThree; }
    public static TextView getIntroText(MainActivity a) { return a.labelSix; }
    public static TextView getControlsView(MainActivity a) { return a.labelFive; }
    public static FrameLayout getFrameV(MainActivity a) { return a.boxOne; }
    public static TextView getTextU(MainActivity a) { return a.boxOneText; }
    public static FrameLayout getFrameX(MainActivity a) { return a.boxTwo; }
    public static TextView getTextW(MainActivity a) { return a.boxTwoText; }
    public static FrameLayout getFrameZ(MainActivity a) { return a.boxThree; }
    public static TextView getTextY(MainActivity a) { return a.boxThreeText; }
    public static TextView getTextJ(MainActivity a) { return a.surroundLabel; }
    public static TextView getTextK(MainActivity a) { return a.virtualLabel; }
    public static TextView getMessageText(MainActivity a) { return a.statusText; }
    public static TextView getSubtitleText(MainActivity a) { return a.actionText; }
    public static MaterialButton getNextButton(MainActivity a) { return a.nextButton; }
    public static MaterialButton getCancelButton(MainActivity a) { return a.cancelButton; }
    /**
     * These setters are the only places statusText, nextButton, progressView, cancelButton and
     * actionText are assigned.
     */
    public static void setStatusText(MainActivity a, TextView v) { a.statusText = v; }
    public static void setNextButton(MainActivity a, MaterialButton v) { a.nextButton = v; }
    public static void setProgressView(MainActivity a, View v) { a.progressView = v; }
    public static void setCancelButton(MainActivity a, MaterialButton v) { a.cancelButton = v; }
    /**
     * Assigns actionText, the view read by getSubtitleText.
     */
    public static void setResultText(MainActivity a, TextView v) { a.actionText = v; }

    /**
     * Clamps the value to 0..1. Example: 1.4 becomes 1.0 and -2 becomes 0, so the factor in
     * applyFinalEqGains becomes 1.5 or 0.5.
     */
    public void setIntensity(float val){
        intensity = Math.max(0, Math.min(1.0f,val));
    }
}
