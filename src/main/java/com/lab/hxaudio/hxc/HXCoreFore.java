/*
 * A foreground service that, once started, creates the shared Equalizer and connects
 * MainActivity's static views (main and secondary cards, the band seek bars, preset texts and
 * effect switches) to handlers that change the equalizer and save each choice in SettingsStore.
 * onCreate creates the notification channel before startForeground posts on it, and onStartCommand
 * then restores saved band levels and switch states into both the views and the equalizer. A
 * main-thread poll then runs describeOutput every 500 ms, which adjusts output-dependent settings
 * and sets hiddenText's visibility. Band values are saved under "(hd)"-prefixed keys when
 * speakerOnlySwitch is off and hiddenText is visible, and under plain keys otherwise, so the poll
 * decides which set later edits go to. The equalizer, panelExpanded and bandGains are static so
 * the static preset and band methods can reach them.
 */
package com.lab.hxaudio.hxc;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lab.hxaudio.acui.MainActivity;
import com.lab.hxaudio.framework_info.ProfileStore;
import com.lab.hxaudio.framework_info.SettingsStore;
import com.lab.hxaudio.framework_info.DisplayHelper;

import java.util.UUID;

import config.IconIds;
import anim.InterpolatorFactory;
import motion.Animators;
import res.FeatureFlags;
import text.StringConcat;

public class HXCoreFore extends Service {

    /**
     * The channel is created under this id and the notification is built on it; the two must match
     * for the notification to be posted on this channel.
     */
    private static final String CHANNEL_ID = "hxcore_fore";
    /**
     * startForeground rejects an id of 0, so this must stay non-zero.
     */
    private static final int FOREGROUND_ID = 1;
    /**
     * Stays null until onStartCommand runs, which is why the band-writing paths check for null
     * before calling setBandGain.
     */
    public static Equalizer equalizer;
    /**
     * Bound to the main looper, so the output poll runs on the UI thread and may touch
     * MainActivity's views; onDestroy clears every callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Flipped by the main card's click; describeOutput changes the equalizer's enabled state only
     * while this is true, so a collapsed panel keeps the equalizer off across polls.
     */
    public static boolean panelExpanded = true;
    /**
     * Holds the last gain per band, written by updateBandGain; it is sized to Equalizer.bandCount
     * in onStartCommand and stays null before that.
     */
    public static float[] bandGains;
    private MainActivity mainActivity;
    /**
     * Acquired in onStartCommand with a 1500 ms timeout, so it also releases itself if onDestroy
     * never runs.
     */
    private PowerManager.WakeLock wakeLock;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before startForegroundNotification builds a notification on
        // CHANNEL_ID.
        createNotificationChannel2();
        startForegroundNotification();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the wake lock is acquired with a timeout and may already have been released
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Passing null removes every pending callback, which stops the self-reposting output poll;
        // without this, the runnable would keep firing after the service is gone.
        handler.removeCallbacksAndMessages(null);
        ProfileStore.flush();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mainActivity = new MainActivity();
        equalizer = new Equalizer(this);
        // The equalizer starts enabled, matching panelExpanded's initial value of true.
        equalizer.setEnabled(true);
        bandGains = new float[Equalizer.bandCount];
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HXAudioPro::HXCoreWakeLock");
        wakeLock.acquire(1500);
        if (FeatureFlags.ENABLED && MainActivity.cardMain != null) {
            // Expanding restores full alpha, slides the bars to translationY 0 over 350 ms and
            // scales them to 0.9 over 500 ms. Collapsing dims them to 0.4, slides them down 16 dp
            // over 450 ms and scales them to 0.8 over 300 ms. Each animation starts from the bars'
            // current translation or scale, so a tap in mid-animation continues smoothly.
            MainActivity.cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panelExpanded = !panelExpanded;
                    if (panelExpanded) {
                        v.setAlpha(1.0f);
                        MainActivity.eqSeekBars.setAlpha(1.0f);
                        Animators.positionAnimator.animateValue(
                                MainActivity.eqSeekBars,
                                MainActivity.eqSeekBars.getTranslationY(),
                                0.0f,
                                350,
                                InterpolatorFactory.create(2)
                        );
                        Animators.scaleAnimator.startScale(
                                MainActivity.eqSeekBars,
                                MainActivity.eqSeekBars.getScaleX(),
                                0.9f,
                                500,
                                InterpolatorFactory.create(2)
                        );
                    } else {
                        v.setAlpha(0.4f);
                        MainActivity.eqSeekBars.setAlpha(0.4f);
                        Animators.positionAnimator.animateValue(
                                MainActivity.eqSeekBars,
                                MainActivity.eqSeekBars.getTranslationY(),
                                DisplayHelper.dpToPx(MainActivity.eqSeekBars.getContext(), 16f),
                                450,
                                InterpolatorFactory.create(2)
                        );
                        Animators.scaleAnimator.startScale(
                                MainActivity.eqSeekBars,
                                MainActivity.eqSeekBars.getScaleX(),
                                0.8f,
                                300,
                                InterpolatorFactory.create(2)
                        );

                    }
                    // The equalizer's enabled state follows the panel state, so collapsing the
                    // panel disables it right away rather than waiting for the next poll.
                    equalizer.setEnabled(panelExpanded);
                }
            });
            // Resets all ten bands to progress 0.5, which the mapping below turns into 30 × 0.5 −
            // 15 = 0, a flat gain.
            MainActivity.cardSecondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float[] targetValues = {0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
                    for (int i = 0; i < 10; i++) {
                        float progress = targetValues[i];
                        // maps progress 0..1 to a gain of -15..15
                        float gain = 30.0f * progress - 15.0f;
                        MainActivity.eqSeekBars.setBandLevel(i, progress);
                        Equalizer.Band band = Equalizer.getBand(i);
                        if (band != null && equalizer != null) {
                            equalizer.setBandGain(band.bandIndex, band.centerFreq, gain);
                        }
                        // The key set is chosen again for each band from the current switch and
                        // visibility state, the same test the preset and slider paths use.
                        if (!MainActivity.speakerOnlySwitch.isChecked() && MainActivity.hiddenText.getVisibility() == View.VISIBLE) {
                            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "(hd)EqGain - " + (i), gain);
                            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), StringConcat.concat("(hd)EqProgress - ", i), targetValues[i]);
                        } else {
                            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "EqGain - " + (i), gain);
                            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), StringConcat.concat("EqProgress - ", i), targetValues[i]);
                        }
                    }
                }
            });
            // Restores each band from whichever key set is active; a band never saved comes back
            // at progress 0.5 and gain 0.0. Progress and gain are read separately, so the slider
            // and the applied gain can differ if only one key was written.
            for (int i = 0; i < 10; i++) {
                float progress;
                float gain;
                if (!MainActivity.speakerOnlySwitch.isChecked() && MainActivity.hiddenText.getVisibility() == View.VISIBLE) {
                    progress = SettingsStore.getFloat(
                            MainActivity.eqSeekBars.getContext(), "(hd)EqProgress - " + (i), 0.5f);
                    MainActivity.eqSeekBars.setBandLevel(i, progress);
                    gain = SettingsStore.getFloat(
                            MainActivity.eqSeekBars.getContext(), "(hd)EqGain - " + (i), 0.0f);
                } else {
                    progress = SettingsStore.getFloat(
                            MainActivity.eqSeekBars.getContext(), "EqProgress - " + (i), 0.5f);
                    MainActivity.eqSeekBars.setBandLevel(i, progress);
                    gain = SettingsStore.getFloat(
                            MainActivity.eqSeekBars.getContext(), "EqGain - " + (i), 0.0f);
                }
                // When getBand returns null for an index, only the slider moves and no gain is
                // applied to the equalizer.
                Equalizer.Band band = Equalizer.getBand(i);
                if (band != null && equalizer != null) {
                    equalizer.setBandGain(band.bandIndex, band.centerFreq, gain);
                }
            }
            // From here on, every slider change goes through setBandGain to updateBandGain, which
            // saves the value and applies it.
            MainActivity.eqSeekBars.setOnProgressChangeListener(HXCoreFore::setBandGain);
            // Four presets of ten progress values each. For example, the third row's first value
            // 1.00 gives 30 × 1.00 − 15 = 15, the top of the range, and its 0.36 gives −4.2.
            float[][] customEqValues = {
                    {0.45f, 0.55f, 0.70f, 0.56f, 0.30f, 0.20f, 0.40f, 0.50f, 0.55f, 0.50f},
                    {0.75f, 0.75f, 0.70f, 0.60f, 0.40f, 0.35f, 0.45f, 0.47f, 0.50f, 0.55f},
                    {1.00f, 0.87f, 0.79f, 0.63f, 0.36f, 0.35f, 0.45f, 0.50f, 0.54f, 0.51f},
                    {0.60f, 0.85f, 0.70f, 0.55f, 0.41f, 0.34f, 0.42f, 0.42f, 0.52f, 0.54f}
            };
            for (int bi = 0; bi < MainActivity.optionTexts.length; bi++) {
                // The loop variable is copied so the lambda captures a fixed row number: option
                // text bi applies preset row bi.
                int index = bi;
                MainActivity.optionTexts[bi].setOnClickListener(v -> applyPreset(customEqValues, index, v));
            }
            // Each switch is made non-clickable and non-focusable so its built-in toggle never
            // fires. Its touch listener does the toggle instead, keeping the shown state, the
            // stored flag and the equalizer in step.
            MainActivity.dyncBassSwitch.setClickable(false);
            MainActivity.dyncBassSwitch.setFocusable(false);
            // Only the switch state is restored here; describeOutput reads this switch on each
            // poll and sets the dynamic bass from the volume.
            MainActivity.dyncBassSwitch.setChecked(SettingsStore.getBoolean(MainActivity.dyncBassSwitch.getContext(), "Dync_Bass", false));
            MainActivity.dyncBassSwitch.setOnTouchListener((v, e) -> onDyncBassTouch(this, v, e));
            MainActivity.volBoostSwitch.setClickable(false);
            MainActivity.volBoostSwitch.setFocusable(false);
            MainActivity.volBoostSwitch.setChecked(SettingsStore.getBoolean(MainActivity.volBoostSwitch.getContext(), "Vol_Boost", false));
            // These are the same values handleVolBoostTouch applies: level 3.5 with gains (10, 0,
            // 0) when on, and zeros when off.
            if (MainActivity.volBoostSwitch.isChecked()) {
                Equalizer.volBoostLevel = 3.5f;
                equalizer.setVolBoostGains(10f, 0f, 0f);
            } else {
                Equalizer.volBoostLevel = 0.0f;
                equalizer.setVolBoostGains(0f, 0f, 0f);
            }
            MainActivity.volBoostSwitch.setOnTouchListener((v, e) -> onVolBoostTouch(this, v, e));
            MainActivity.bassBoostSwitch.setClickable(false);
            MainActivity.bassBoostSwitch.setFocusable(false);
            MainActivity.bassBoostSwitch.setChecked(SettingsStore.getBoolean(MainActivity.bassBoostSwitch.getContext(), "BassBoost", false));
            // This matches handleBassBoostTouch: 7.0 when on, 0.0 when off.
            if (MainActivity.bassBoostSwitch.isChecked()) {
                equalizer.setBassBoost(7.0f);
            } else {
                equalizer.setBassBoost(0.0f);
            }
            MainActivity.bassBoostSwitch.setOnTouchListener((v, e) -> onBassBoostTouch(this, v, e));
            MainActivity.switchSurround.setClickable(false);
            MainActivity.switchSurround.setFocusable(false);
            MainActivity.switchSurround.setChecked(SettingsStore.getBoolean(MainActivity.switchSurround.getContext(), "sur", false));
            // The surround state is mirrored into ProfileStore slot 0 under a fixed UUID, the same
            // slot and UUID handleSurroundTouch writes.
            ProfileStore.putFlag(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), MainActivity.switchSurround.isChecked());
            MainActivity.switchSurround.setOnTouchListener((v, e) -> onSurroundTouch(this, v, e));
            MainActivity.switchVirtual.setClickable(false);
            MainActivity.switchVirtual.setFocusable(false);
            MainActivity.switchVirtual.setChecked(SettingsStore.getBoolean(MainActivity.switchVirtual.getContext(), "vir", false));
            // The virtual switch gets its own fixed UUID in the same ProfileStore slot 0.
            ProfileStore.putFlag(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), MainActivity.switchVirtual.isChecked());
            MainActivity.switchVirtual.setOnTouchListener((v, e) -> onVirtualTouch(this, v, e));
            MainActivity.extraSwitch.setClickable(false);
            MainActivity.extraSwitch.setFocusable(false);
            MainActivity.extraSwitch.setChecked(SettingsStore.getBoolean(MainActivity.extraSwitch.getContext(), "Voice_Dental", false));
            // Together with switchVoice this chooses one of four applyBands calls. With both on,
            // the block levels use −2.5 plus the new levels. With only extraSwitch on, the block
            // levels use −5.5 and zero new levels. With only switchVoice on, zero block levels use
            // 3.0 plus the new levels. With neither on, everything is zero. switchVoice is
            // restored only further down, so this call sees its state from before the restore.
            if (MainActivity.extraSwitch.isChecked()) {
                if (MainActivity.switchVoice.isChecked()) {
                    // Each call passes ten block levels and nine new levels.
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -2.5f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -5.5f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            } else {
                if (!MainActivity.switchVoice.isChecked()) {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 0.0f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 3.0f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            }
            MainActivity.extraSwitch.setOnTouchListener((v, e) -> onVoiceDentalTouch(this, v, e));
            MainActivity.switchVoice.setClickable(false);
            MainActivity.switchVoice.setFocusable(false);
            MainActivity.switchVoice.setChecked(SettingsStore.getBoolean(MainActivity.switchVoice.getContext(), "Harman", false));
            // Repeats the same four-way choice now that both switches hold their saved states, so
            // this call reflects both settings.
            if (MainActivity.switchVoice.isChecked()) {
                if (MainActivity.extraSwitch.isChecked()) {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -2.5f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 3.0f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            } else {
                if (!MainActivity.extraSwitch.isChecked()) {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 0.0f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -5.5f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            }
            MainActivity.switchVoice.setOnTouchListener((v, e) -> onHarmanTouch(this, v, e));
            MainActivity.speakerOnlySwitch.setClickable(false);
            MainActivity.speakerOnlySwitch.setFocusable(false);
            // The speaker-only state drives both the key-set choice in the band paths and the
            // equalizer's enabled state and output scale in describeOutput.
            MainActivity.speakerOnlySwitch.setChecked(SettingsStore.getBoolean(MainActivity.speakerOnlySwitch.getContext(), "Spk_only", false));
            MainActivity.speakerOnlySwitch.setOnTouchListener((v, e) -> onSpeakerOnlyTouch(this, v, e));
            // The first run comes 1500 ms after start, then the runnable reposts itself every 500
            // ms; each run both logs and reapplies the output-dependent settings through
            // describeOutput.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("Device", "Output: " + describeOutput(HXCoreFore.this));
                    handler.postDelayed(this, 500);
                }
            }, 1500);

        }
        return START_STICKY;
    }

    private void startForegroundNotification() {
        // Needs the channel from createNotificationChannel2; startForeground then ties this
        // notification to the service.
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("HXCore")
                .setContentText("Running...")
                .setSmallIcon(IconIds.notificationIcon)
                .build();

        startForeground(FOREGROUND_ID, notification);
    }

    private void createNotificationChannel2() {
        // IMPORTANCE_LOW shows the notification without sound. Creating a channel whose id already
        // exists leaves that channel in place, so running this on every onCreate is harmless.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "HXCore",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("Channel for foreground service");

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    /**
     * Each static wrapper takes the service instance so the lambdas in onStartCommand can pass
     * `this` and reach the private handler.
     */
    public static boolean onBassBoostTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleBassBoostTouch(view, event);
    }
    /**
     * Acts only on ACTION_UP inside the view's bounds, so a touch that slides off the switch
     * before lifting changes nothing. It returns true for every event, including ACTION_DOWN,
     * which Android requires before it will deliver the later ACTION_UP.
     */
    private boolean handleBassBoostTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.bassBoostSwitch.isChecked();
            MainActivity.bassBoostSwitch.setChecked(!isChecked);
            // The new state is saved before the equalizer changes, so the stored "BassBoost" key
            // matches what onStartCommand will restore.
            SettingsStore.putBoolean(MainActivity.bassBoostSwitch.getContext(), "BassBoost", !isChecked);
            if (!isChecked) {
                equalizer.setBassBoost(7.0f);
            } else {
                equalizer.setBassBoost(0.0f);
            }
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    public static boolean onVolBoostTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleVolBoostTouch(view, event);
    }

    /**
     * Same pattern as the bass boost handler; volBoostLevel is a static on Equalizer and is set
     * together with the three gains.
     */
    private boolean handleVolBoostTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.volBoostSwitch.isChecked();
            MainActivity.volBoostSwitch.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.volBoostSwitch.getContext(), "Vol_Boost", !isChecked);
            if (!isChecked) {
                Equalizer.volBoostLevel = 3.5f;
                equalizer.setVolBoostGains(10f, 0f, 0f);
            } else {
                Equalizer.volBoostLevel = 0.0f;
                equalizer.setVolBoostGains(0f, 0f, 0f);
            }
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    public static boolean onDyncBassTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleDyncBassTouch(view, event);
    }

    /**
     * Only flips and saves the switch; the next poll in describeOutput, within about 500 ms, reads
     * it and applies or clears the dynamic bass.
     */
    private boolean handleDyncBassTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.dyncBassSwitch.isChecked();
            MainActivity.dyncBassSwitch.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.dyncBassSwitch.getContext(), "Dync_Bass", !isChecked);
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    public static boolean onVoiceDentalTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleVoiceDentalTouch(view, event);
    }

    /**
     * Compares the touch's raw screen coordinates with the view's on-screen rectangle, edges
     * included. For a view at (100, 200) that is 50 wide and 40 tall, x from 100 to 150 and y from
     * 200 to 240 count as inside. Raw coordinates are needed because getLocationOnScreen also
     * reports screen positions.
     */
    private boolean isInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        return (rawX >= viewX && rawX <= viewX + view.getWidth() &&
                rawY >= viewY && rawY <= viewY + view.getHeight());
    }
    /**
     * The new extraSwitch state (!isChecked) is combined with switchVoice's current state, using
     * the same four-way table as onStartCommand.
     */
    private boolean handleVoiceDentalTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.extraSwitch.isChecked();
            MainActivity.extraSwitch.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.extraSwitch.getContext(), "Voice_Dental", !isChecked);
            if (!isChecked) {
                if (MainActivity.switchVoice.isChecked()) {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -2.5f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -5.5f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            } else {
                if (!MainActivity.switchVoice.isChecked()) {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 0.0f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 3.0f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            }

            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }
    public static boolean onHarmanTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleHarmanTouch(view, event);
    }

    /**
     * The mirror of the extraSwitch handler: the new switchVoice state is combined with
     * extraSwitch's current state, and both handlers always produce the same applyBands arguments
     * for the same pair of states.
     */
    private boolean handleHarmanTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.switchVoice.isChecked();
            MainActivity.switchVoice.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.switchVoice.getContext(), "Harman", !isChecked);
            if (!isChecked) {
                if (MainActivity.extraSwitch.isChecked()) {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -2.5f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 3.0f;
                    float[] newLevels = {6f, 5f, 6.5f, 5.2f, 7f, 5.2f, 6.6f, 4.7f, 4.3f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            } else {
                if (!MainActivity.extraSwitch.isChecked()) {
                    float[] blockLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    float blockPercentage = 0.0f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                } else {
                    float[] blockLevels = {-7.7f, -15f, -32.5f, -27f, -5f, -3f, -2f, -2f, -2f, -2f};
                    float blockPercentage = -5.5f;
                    float[] newLevels = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    equalizer.applyBands(blockLevels, blockPercentage, newLevels);
                }
            }
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    public static boolean onSurroundTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleSurroundTouch(view, event);
    }

    /**
     * Writes the new state both to the "sur" setting and to the ProfileStore flag read back in
     * onStartCommand.
     */
    private boolean handleSurroundTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.switchSurround.isChecked();
            MainActivity.switchSurround.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.switchSurround.getContext(), "sur", !isChecked);
            ProfileStore.putFlag(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), !isChecked);
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }
    public static boolean onVirtualTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleVirtualTouch(view, event);
    }
    /**
     * Writes the new state under "vir" and to its ProfileStore flag, in the same way as the
     * surround handler.
     */
    private boolean handleVirtualTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.switchVirtual.isChecked();
            MainActivity.switchVirtual.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.switchSurround.getContext(), "vir", !isChecked);
            ProfileStore.putFlag(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), !isChecked);
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    public static boolean onSpeakerOnlyTouch(HXCoreFore fore, View view, MotionEvent event) {
        return fore.handleSpeakerOnlyTouch(view, event);
    }

    /**
     * Only flips and saves "Spk_only"; its effects (equalizer enabled, outputScale, gradient and
     * key set) arrive with the next describeOutput poll.
     */
    private boolean handleSpeakerOnlyTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInsideView(view, event)) {
            boolean isChecked = MainActivity.speakerOnlySwitch.isChecked();
            MainActivity.speakerOnlySwitch.setChecked(!isChecked);
            SettingsStore.putBoolean(MainActivity.speakerOnlySwitch.getContext(), "Spk_only", !isChecked);
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_RELEASE);
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public String describeOutput(Context ctx) {
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        String deviceName;
        String volPercentage;

        if (audioManager == null) {
            return "Audio service not available";
        }
        // Holding the volumes as floats keeps the ratio from being truncated to 0 by integer
        // division.
        float deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volPercentage = String.valueOf((int)((deviceVolume / maxVolume) * 100));
        if ((MainActivity.dyncBassSwitch.isChecked())) {
            // Ranges are half-open: 55–74 gives −3.2, and 75 or more gives −8.5.
            if ((int) ((deviceVolume / maxVolume) * 100) >= 55 && (int) ((deviceVolume / maxVolume) * 100) < 75) {
                equalizer.setDynamicBass(-3.2f);
            } else {
                if ((int) ((deviceVolume / maxVolume) * 100) >= 75) {
                    equalizer.setDynamicBass(-8.5f);
                } else {
                    equalizer.setDynamicBass(0.0f);
                }
            }
        } else {
            equalizer.setDynamicBass(0.0f);
        }
        if (audioManager.isBluetoothA2dpOn()) {
            deviceName = "Bluetooth";
            // While the panel is collapsed the equalizer stays disabled; while expanded, headphone
            // outputs enable it only when speaker-only is off.
            if (panelExpanded) {
                equalizer.setEnabled(!MainActivity.speakerOnlySwitch.isChecked());
            }
            mainActivity.setIntensity(9.2f);
            if (!MainActivity.speakerOnlySwitch.isChecked()) {
                // With speaker-only off on headphones, the scale drops to 0.32 and hiddenText
                // becomes visible, which switches later band saves to the "(hd)" key set. Saved
                // levels are not reloaded here.
                Equalizer.outputScale = 0.32f;
                MainActivity.hiddenText.setVisibility(View.VISIBLE);
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_green_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_blue_dark));
            } else {
                Equalizer.outputScale = 1.0f;
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_red_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_purple));
                MainActivity.hiddenText.setVisibility(View.GONE);
            }
        } else if (audioManager.isWiredHeadsetOn()) {
            deviceName = "Wired headset";
            if (panelExpanded) {
                equalizer.setEnabled(!MainActivity.speakerOnlySwitch.isChecked());
            }
            mainActivity.setIntensity(9.2f);
            if (!MainActivity.speakerOnlySwitch.isChecked()) {
                Equalizer.outputScale = 0.32f;
                MainActivity.hiddenText.setVisibility(View.VISIBLE);
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_green_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_blue_dark));
            } else {
                Equalizer.outputScale = 1.0f;
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_red_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_purple));
                MainActivity.hiddenText.setVisibility(View.GONE);
            }
        } else if (audioManager.isSpeakerphoneOn()) {
            deviceName = "Speaker";
            if (panelExpanded) {
                // Speaker and earpiece always enable the equalizer while expanded, use scale 1.0
                // with intensity 50.2, and hide hiddenText, so band saves go to the plain keys.
                equalizer.setEnabled(true);
            }
                Equalizer.outputScale = 1.0f;
                mainActivity.setIntensity(50.2f);
                MainActivity.hiddenText.setVisibility(View.GONE);
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_red_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_purple));
        } else {
            deviceName = "Phone earpiece";
            if (panelExpanded) {
                equalizer.setEnabled(true);
            }
                Equalizer.outputScale = 1.0f;
                mainActivity.setIntensity(50.2f);
                MainActivity.hiddenText.setVisibility(View.GONE);
                MainActivity.eqSeekBars.setGradientColors(ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_red_dark), ContextCompat.getColor(MainActivity.eqSeekBars.getContext(), android.R.color.holo_purple));
        }
        return deviceName + " (" + volPercentage + "%)";
    }


    /**
     * For each of the ten bands it saves progress and gain in the active key set, moves the slider
     * and applies the gain; after all ten, closeText's click listener fires.
     */
    private static void applyPresetBands(float[][] presets, int index, View v) {
        float[] vals = presets[index];
        for (int i = 0; i < 10; i++) {
            float progress = vals[i];
            // maps progress 0..1 to a gain of -15..15
            float gain = progress * 30.0f - 15.0f;
            if (!MainActivity.speakerOnlySwitch.isChecked() && MainActivity.hiddenText.getVisibility() == View.VISIBLE) {
                SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), StringConcat.concat("(hd)EqProgress - ", i), vals[i]);
                SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "(hd)EqGain - " + (i), gain);
            } else {
                SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), StringConcat.concat("EqProgress - ", i), vals[i]);
                SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "EqGain - " + (i), gain);
            }
            MainActivity.eqSeekBars.setBandLevel(i, vals[i]);
            Equalizer.Band band = Equalizer.getBand(i);
            if (band != null && equalizer != null) {
                equalizer.setBandGain(band.bandIndex, band.centerFreq, gain);
            }
        }
        // Runs only after every band has been stored and applied, so whatever closeText's click
        // does sees the finished preset.
        MainActivity.closeText.performClick();
    }

    public static void applyPreset(float[][] customEqValues, int bi, View v) {
        applyPresetBands(customEqValues, bi, v);
    }

    /**
     * Needs bandGains allocated by onStartCommand and a bandIndex below Equalizer.bandCount. It
     * uses the same key-set test as the other band paths, then applies the gain when the band and
     * equalizer exist.
     */
    private static void updateBandGain(int bandIndex, float progress, float gain) {
        bandGains[bandIndex] = gain;
        if (!MainActivity.speakerOnlySwitch.isChecked() && MainActivity.hiddenText.getVisibility() == View.VISIBLE) {
            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "(hd)EqGain - " + bandIndex, gain);
            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "(hd)EqProgress - " + bandIndex, progress);
        } else {
            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "EqGain - " + bandIndex, gain);
            SettingsStore.putFloat(MainActivity.eqSeekBars.getContext(), "EqProgress - " + bandIndex, progress);
        }
        Equalizer.Band band = Equalizer.getBand(bandIndex);
        if (band != null && equalizer != null) {
            equalizer.setBandGain(band.bandIndex, band.centerFreq, gain);
        }

        Log.d("Gains", String.valueOf(gain));
    }

    /**
     * Its (int, float, float) signature matches the seek bars' progress listener, which is
     * registered as a method reference in onStartCommand.
     */
    public static void setBandGain(int bandIndex, float progress, float gain) {
        updateBandGain(bandIndex, progress, gain);
    }

    /**
     * Gives other code the instance's main-looper handler, so it can post to the same queue that
     * onDestroy clears.
     */
    public static Handler getHandler(HXCoreFore instance) {
        return instance.handler;
    }
}
