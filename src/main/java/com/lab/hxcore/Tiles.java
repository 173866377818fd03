/*
 * Runs a quick settings tile that switches an audio effect chain on and off and adjusts a limiter
 * as the media volume changes. A click flips the tile state, loads the preferences and builds the
 * chain for the selected mode into MainActivity's static holders. It then either disables,
 * releases and clears that chain, or enables it and starts a VolumeMonitor. Volume callbacks go
 * through forwardVolumeChange to handleVolumeChange. There they either reapply the fixed limiter
 * or map the volume to one of five limiter presets. All effect state lives in static fields of
 * MainActivity, AudioProcessor and CoreEffectController.
 */
package com.lab.hxcore;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.DynamicsProcessing;
import android.os.Handler;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.lab.hx.AudioParams;
import com.lab.hx.BackgroundServiceHold;
import com.lab.hxaudio.MainActivity;

import java.util.UUID;

/**
 * Quick settings tile.
 * Toggles background service + applies DSP effects depending on mode preference.
 */
public class Tiles extends TileService implements TileActionListener {

    private static final String LOG_TAG = "HxAudioCoreTileService";

    /**
     * -1 means no preset has been applied yet. toPresetIndex only returns 0 to 4, so the first
     * volume change in dync_bass mode always counts as a change.
     */
    private int currentPresetIndex = -1;

    /**
     * The watcher started by the click on, kept so that the click off stops that one.
     */
    private static VolumeMonitor volumeWatcher;

    /**
     * Runs each time the tile starts listening. It returns without doing anything when no tile is
     * bound.
     */
    private void updateTileLabel() {
        Tile tile = getQsTile();
        if (tile == null) return;

        // Always use the same app name
        String name = "HXAudioCore";

        tile.setLabel(name); // shows app name in QS
        tile.updateTile();
    }

    /**
     * Does nothing when context is null. Turn-off calls this without checking the hold_back pref,
     * so stopping is requested even if the service was never started.
     */
    private void toggleBackgroundService(boolean turnOn, Context context) {
        if (context != null) {
            Intent svc = new Intent(context, BackgroundServiceHold.class);
            if (turnOn) context.startService(svc);
            else context.stopService(svc);
        }
    }

    /**
     * Rebuilds the limiter with the same values as preset 0 of applyPreset. It does not touch
     * currentPresetIndex.
     */
    private void setupLimiter() {

        AudioProcessor.limiterThreshold = 3.5F;
        AudioProcessor.limiterPostGain = 0.0F;
        AudioProcessor.limiterRatio = 2.0F;
        AudioProcessor.eqGainCompensation = 0.0F;

        // Threshold is kept positive in AudioProcessor and negated here, so 3.5 becomes a -3.5 dB
        // limiter threshold. Attack is 1 ms and release is 20 ms, on link group 0.
        AudioProcessor.limiter = new DynamicsProcessing.Limiter(true, true, 0, 1.0F,
                20.0F, AudioProcessor.limiterRatio, -AudioProcessor.limiterThreshold, AudioProcessor.limiterPostGain);

        // After the limiter, the ten EQ band gains are pushed again from the prefs eq_gain_0 to
        // eq_gain_9, each defaulting to 0.
        AudioProcessor.limiter.setEnabled(true);
        MainActivity.dspChain.processing.setLimiterAllChannelsTo(AudioProcessor.limiter);
        for (int i = 0; i < 10; i++) {
            MainActivity.dspChain.setEqBandGain(i, AudioParams.getFloatParam("eq_gain_" + i, 0.0F));
        }

    }

    /**
     * Looks up the four values for the index, writes them into AudioProcessor's static fields and
     * builds a new limiter from those fields. Higher indexes raise the threshold, ratio and output
     * gain together, for example index 4 gives -7 dB, 10:1 and an out gain of 6.
     */
    private void applyPreset(int index) {
        float threshold;
        float ratio;
        float postGain;
        float outGain;
        switch (index) {
            case 0:
                threshold = 3.5F;
                ratio = 2.0F;
                postGain = 0.0F;
                outGain = 0.0F;
                break;
            case 1:
                threshold = 3.8F;
                ratio = 4.0F;
                postGain = 0.0F;
                outGain = 2.0F;
                break;
            case 2:
                threshold = 4.2F;
                ratio = 6.0F;
                postGain = 0.0F;
                outGain = 3.0F;
                break;
            case 3:
                threshold = 6.0F;
                ratio = 8.0F;
                postGain = -1.0F;
                outGain = 4.5F;
                break;
            case 4:
                threshold = 7.0F;
                ratio = 10.0F;
                postGain = -2.0F;
                outGain = 6.0F;
                break;
            default:
                // Unknown preset: keep the current limiter values
                threshold = AudioProcessor.limiterThreshold;
                ratio = AudioProcessor.limiterRatio;
                postGain = AudioProcessor.limiterPostGain;
                outGain = AudioProcessor.eqGainCompensation;
                break;
        }

        // Storing the values here means the default case and later callers read whatever preset
        // was applied last.
        AudioProcessor.limiterThreshold = threshold;
        AudioProcessor.limiterRatio = ratio;
        AudioProcessor.limiterPostGain = postGain;
        AudioProcessor.eqGainCompensation = outGain;

        // Built the same way as in setupLimiter: 1 ms attack, 20 ms release, threshold negated.
        AudioProcessor.limiter = new DynamicsProcessing.Limiter(true, true, 0, 1.0F,
                20.0F, AudioProcessor.limiterRatio, -AudioProcessor.limiterThreshold, AudioProcessor.limiterPostGain);

        AudioProcessor.limiter.setEnabled(true);
        MainActivity.dspChain.processing.setLimiterAllChannelsTo(AudioProcessor.limiter);
        for (int i = 0; i < 10; i++) {
            MainActivity.dspChain.setEqBandGain(i, AudioParams.getFloatParam("eq_gain_" + i, 0.0F));
        }

    }

    /**
     * Logs only while the dync_bass pref is on. rawVol takes no part in the output.
     */
    private static void logVolumeDebug(int musicVol, int rawVol) {
        if (AudioParams.getBooleanParam("dync_bass", false)) {
            int percent = musicVol;
            Log.d("VolumeMonitor", "VOL: " + percent + " %");
        }
    }

    /**
     * Static entry point used by the VolumeMonitor callback to reach the private instance handler.
     */
    public static void forwardVolumeChange(Tiles service, int musicVol, int rawVol) {
        service.handleVolumeChange(musicVol, rawVol);
    }

    public static void logVolume(int musicVol, int rawVol) {
        logVolumeDebug(musicVol, rawVol);
    }

    /**
     * When dync_bass is off, each volume change reapplies the fixed limiter, if a processor
     * exists. When it is on, a new limiter is built only when the volume crosses into another
     * preset band. currentPresetIndex is updated before the null check, so a band seen while no
     * processor exists is not applied later at the same volume.
     */
    private void handleVolumeChange(int musicVol, int rawVol) {
        if (!AudioParams.getBooleanParam("dync_bass", false)) {
            if (MainActivity.dspChain != null) {
                setupLimiter();
            }
        } else {
            int percent = musicVol;
            Log.d("VolumeMonitor", "VOL: " + percent + " %");
            int newPreset = toPresetIndex(percent);
            if (newPreset != currentPresetIndex) {
                currentPresetIndex = newPreset;
                if (MainActivity.dspChain == null) return;
                applyPreset(newPreset);
            }
        }
    }

    /**
     * Bands are inclusive at their upper bound. For example 40 gives 0, 41 gives 1, 65 gives 2, 81
     * gives 4, and any value at or below 40, negatives included, gives 0.
     */
    private int toPresetIndex(int percent) {
        if (percent <= 40) return 0;
        if (percent <= 50) return 1;
        if (percent <= 65) return 2;
        if (percent <= 80) return 3;
        return 4;
    }

    @Override
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // ---------------- Click ----------------
    @Override
    public void onClick() {
        super.onClick();

        Tile tile = getQsTile();
        // The state is read before it is flipped. wasOn therefore picks the branch for the state
        // being left, not the one being entered.
        boolean wasOn = tile.getState() == Tile.STATE_ACTIVE;

        tile.setState(wasOn ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE);
        tile.updateTile();

        AudioParams.initAudioParams(this);
        new CoreEffectController(this);

        // Initialize the chain of the selected mode if needed
        if (MainActivity.modeThreeHolder == null || MainActivity.eqChain == null || MainActivity.dspChain == null) {
            if (AudioParams.getBooleanParam("mode1", true)) {
                if (MainActivity.dspChain == null) MainActivity.dspChain = new AudioProcessor();
            } else if (AudioParams.getBooleanParam("mode2", false)) {
                if (MainActivity.eqChain == null) MainActivity.eqChain = new DynamicsEqualizer();
            } else if (AudioParams.getBooleanParam("mode3", false)) {
                if (MainActivity.modeThreeHolder == null) MainActivity.modeThreeHolder = new ModeThreeHolder();
            }

        }

        if (wasOn) {
            Log.d(LOG_TAG, "Tile turned OFF");
            toggleBackgroundService(false, this);

            // The static loudness effect is disabled together with the processing chain, because
            // release only covers dspChain.
            if (AudioParams.getBooleanParam("mode1", true)) {
                MainActivity.dspChain.processing.setEnabled(false);
                AudioProcessor.loudness.setEnabled(false);
                MainActivity.dspChain.release();
                MainActivity.dspChain = null;
            } else if (AudioParams.getBooleanParam("mode2", false)) {
                MainActivity.eqChain.dynamics.setEnabled(false);
                MainActivity.eqChain.dynamics.release();
                MainActivity.eqChain = null;
            } else if (AudioParams.getBooleanParam("mode3", false)) {
                MainActivity.modeThreeHolder.effect.setEnabled(false);
                MainActivity.modeThreeHolder.effect.release();
                MainActivity.modeThreeHolder = null;
            }
            // The holders are cleared so that the next "on" builds the chain anew from the prefs;
            // a band reapply that "on" posted would find no chain, so it is dropped.
            CoreEffectController.mainHandler.removeCallbacksAndMessages(null);

            // Both registry entries at index 0 are written false when the tile goes off.
            EffectRegistry.writeGatt(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), false);
            EffectRegistry.writeGatt(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), false);

            // The watcher is static, so the one started by the earlier "on" click is the one
            // stopped here.
            if (volumeWatcher != null) volumeWatcher.stop();
        } else {
            // The watcher is created first but only started at the end, after the chain is
            // enabled. Callbacks then find a live chain. The lambda passes its two values on as
            // musicVol and rawVol.
            volumeWatcher = new VolumeMonitor(this, new Handler(), (cur, prev) -> forwardVolumeChange(this, cur, prev));

            Log.d(LOG_TAG, "Tile turned ON");
            // The background service is started only when the hold_back pref is set.
            if (AudioParams.getBooleanParam("hold_back", false)) {
                toggleBackgroundService(true, this);
            }
            if (AudioParams.getBooleanParam("mode1", true)) {
                MainActivity.dspChain.processing.setEnabled(true);
                // surroundFix defaults to 0. In that case both arrays hold their base values,
                // apart from bassBoost at index 1.
                CoreEffectController.surroundFix = AudioParams.getFloatParam("surround_sur_y_gain", 0);
                // Index 1 is bassBoost. The other bands shift by ±surroundFix, so a fix of 2
                // turns -10 into -12 and 3 into 5.
                CoreEffectController.presetBandGainsA = new float[]{9.0F, CoreEffectController.bassBoost, -10.0F - CoreEffectController.surroundFix, 3.0F + CoreEffectController.surroundFix, -5.0F - CoreEffectController.surroundFix, 2.0F + CoreEffectController.surroundFix, -5.0F - CoreEffectController.surroundFix, CoreEffectController.surroundFix + 4.0F, 0.0F, 2.0F};
                // Array B moves by the same ±surroundFix as A, so a fix of 2 turns 6 into 8 and -6
                // into -8.
                CoreEffectController.presetBandGainsB = new float[]{5.0F, CoreEffectController.bassBoost, 6.0F + CoreEffectController.surroundFix, -6.0F - CoreEffectController.surroundFix, 2.0F + CoreEffectController.surroundFix, 0.7F + CoreEffectController.surroundFix, -5.0F - CoreEffectController.surroundFix, -5.5F - CoreEffectController.surroundFix, 0.0F, 2.0F};
                CoreEffectController.setEffectEnabled(AudioParams.getBooleanParam("hx_surround_spk", false));
                // Loudness follows the progain pref on each turn-on, whatever its state was
                // before.
                AudioProcessor.loudness.setEnabled(AudioParams.getBooleanParam("progain", false));

            } else if (AudioParams.getBooleanParam("mode2", false)) {
                MainActivity.eqChain.dynamics.setEnabled(true);
            } else if (AudioParams.getBooleanParam("mode3", false)) {
                MainActivity.modeThreeHolder.effect.setEnabled(true);
            }


            volumeWatcher.start();
        }

    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        // Sets the label again each time the tile becomes visible, since the tile object may be
        // rebound.
        updateTileLabel(); // just set label on tile appearance
    }


}
