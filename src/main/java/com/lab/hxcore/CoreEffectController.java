/*
 * Switches a fixed sound profile on and off through a shared PresetReverb, the static
 * MainActivity.dspChain and AudioProcessor.inputGainOffset, and mirrors each post-EQ value it
 * applies into AudioParams. Both public toggles either write ten band pairs to setPostEqBandLeft
 * and setPostEqBand or zero them. setEffectEnabled also loads bassBoost and surroundFix from
 * AudioParams, and applySpeakerEffects then reuses bassBoost.
 */
package com.lab.hxcore;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.PresetReverb;
import android.os.Handler;
import android.os.Looper;

import com.lab.hx.AudioParams;
import com.lab.hxaudio.MainActivity;

import java.util.UUID;

/**
 * All state is static, so each new instance replaces the shared audioManager and presetReverb. An
 * instance must be built, and MainActivity.dspChain set, before any static method runs, or
 * presetReverb is null.
 */
public class CoreEffectController {

    /**
     * Created with priority 0 on audio session 0 by the constructor; every static method calls
     * into it without a null check.
     */
    static public PresetReverb presetReverb;
    /**
     * Refreshed from bassboost_sur at each setEffectEnabled call; applySpeakerEffects reads it
     * without refreshing, so it stays 0 until setEffectEnabled has run.
     */
    static public float bassBoost;
    /**
     * Bound to the main looper, so the delayed EQ restore runs on that thread whichever thread
     * called setEffectEnabled.
     */
    static public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read from SURROUND_FIX in setEffectEnabled; it raises the input gain offset and the gains of
     * bands 6 and 7.
     */
    static public float surroundFix = 0;
    static public AudioManager audioManager;
    static public String tag = "HxCorePro";

    public CoreEffectController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The old instance's reverb is released before it is replaced, so only the newest
        // PresetReverb stays held.
        if (presetReverb != null) {
            presetReverb.release();
        }
        presetReverb = new PresetReverb(0, 0);
    }


    // Built once at class load, while bassBoost is still 0.
    static public float[] presetBandGainsA = {
            9f,
            bassBoost,
            -10f - 0f,
            3f + 0f * 1.12f,
            -5f - 0f,
            2f + 0f * 1.08f,
            -5f - 0f,
            4f + 0f,
            0f,
            2f
    };

    /**
     * Passed as the third argument of setPostEqBand for each band, as presetBandGainsA is for
     * setPostEqBandLeft; its index 1 is likewise 0.
     */
    static public float[] presetBandGainsB = {
            5f,
            bassBoost,
            -4.5f - 0f,
            -6f - 0f,
            2f + 0f * 0.2f,
            0.7f + 0f * 0.3f,
            -5f - 0f,
            -5.5f - 0f,
            0f,
            2f
    };


    /**
     * Copies stored eq_gain_0 to eq_gain_9, each defaulting to 0 when absent, into the chain's
     * main EQ bands.
     */
    private static void applyEqGains() {
        for (int i = 0; i < 10; i++) {
            MainActivity.dspChain.setEqBandGain(i, AudioParams.getParam("eq_gain_" + i, 0f));
        }
    }

    /**
     * The flag goes to EffectRegistry.writeGatt under a fixed UUID first; bassBoost and
     * surroundFix are then reloaded so the enabled branch uses current values.
     */
    public static void setEffectEnabled(boolean value) {
        final UUID uuid = UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2");
        EffectRegistry.writeGatt(0, uuid, value);
        {
            bassBoost = AudioParams.getParam("bassboost_sur", 0f);
            surroundFix = AudioParams.getParam("SURROUND_FIX", 0f);
            presetReverb.setEnabled(value);

            if (value) {
                // With surroundFix 10 the offset is 10.5 + 3 = 13.5.
                AudioProcessor.inputGainOffset = 10.5f + (surroundFix * 0.3f);
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                MainActivity.dspChain.setInputBalance(AudioParams.getParam("balance_6_slider", 0));
                {
                    for (int i = 0; i < 10; i++) {
                        // Both arrays are rebuilt on each pass but only element i is used; band 6
                        // here is 10 + 1.2 × surroundFix, so surroundFix 5 gives 16.
                        float[] gains = {
                                bassBoost,
                                bassBoost * 0.3f,
                                7f,
                                2f,
                                6f,
                                4f,
                                10f + surroundFix * 1.2f,
                                7f + surroundFix * 1.2f,
                                7f,
                                4.5f
                        };
                        MainActivity.dspChain.setPostEqBandLeft(i, gains[i], presetBandGainsA[i]);
                        AudioParams.setParam("hxcorepro" + i, gains[i]);
                        // This curve differs from the first in bands 3 to 7; with surroundFix 4,
                        // band 6 is 13.6 and band 7 is 8.
                        float[] postGains = {
                                bassBoost,
                                bassBoost * 0.3f,
                                7f,
                                1f,
                                2f,
                                6f,
                                10f + (surroundFix * 0.9f),
                                (surroundFix * 0.75f) + 5f,
                                7f,
                                4.5f
                        };
                        MainActivity.dspChain.setPostEqBand(i, postGains[i], presetBandGainsB[i]);
                        AudioParams.setParam("hxcoreproR" + i, postGains[i]);
                    }
                }
            } else {
                AudioProcessor.inputGainOffset = 0;
                MainActivity.dspChain.setInputBalance(AudioParams.getParam("balance_6_slider", 0));
                for (int i = 0; i < 10; i++) {
                    MainActivity.dspChain.setPostEqBandLeft(i, 0, 0);
                    MainActivity.dspChain.setPostEqBand(i, 0, 0);
                    AudioParams.setParam("hxcorepro" + i, 0);
                    AudioParams.setParam("hxcoreproR" + i, 0);
                }
                // The user's eq_gain values are pushed again 100 ms later on the main looper,
                // after this method has returned.
                mainHandler.postDelayed(CoreEffectController::reapplyEqGains, 100);
            }
        }
    }

    /**
     * Fixed speaker tables with a 5.2 input offset; only band 1's second gains follow bassBoost.
     * Values are mirrored under the _spk keys, and disabling zeroes them without the delayed
     * eq_gain restore.
     */
    public static void applySpeakerEffects(boolean enable) {
        presetReverb.setEnabled(enable);
        if (enable) {
            presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            AudioProcessor.inputGainOffset = 5.2f;
            MainActivity.dspChain.setInputBalance(AudioParams.getParam("balance_6_slider", 0));
            for (int i = 0; i < 10; i++) {
                float[] gains1 =  {-4,   3,   11, -12, -13,  13, -10,  10,   8,  6};
                float[] gains2 =  {0,    bassBoost,    0,   0,   -1,   0,   0,   4,  -5, -3};
                MainActivity.dspChain.setPostEqBandLeft(i, gains1[i], gains2[i]);
                AudioParams.setParam("hxcorepro_spk" + i, gains1[i]);
                float[] gains3 =  {-4,   3,  -11,  12,  13,  -8,  10, -10,   8,  6};
                float[] gains4 =  {0,    bassBoost,    0,   0,    1,   0,   0,  -4,   4,  2};
                MainActivity.dspChain.setPostEqBand(i, gains3[i], gains4[i]);
                AudioParams.setParam("hxcoreproR_spk" + i, gains3[i]);
            }
        } else {
            AudioProcessor.inputGainOffset = 0;
            MainActivity.dspChain.setInputBalance(AudioParams.getParam("balance_6_slider", 0));
            for (int i = 0; i < 10; i++) {
                MainActivity.dspChain.setPostEqBandLeft(i, 0, 0);
                MainActivity.dspChain.setPostEqBand(i, 0, 0);
                AudioParams.setParam("hxcorepro_spk" + i, 0);
                AudioParams.setParam("hxcoreproR_spk" + i, 0);
            }
        }
    }
    /**
     * The method reference posted by setEffectEnabled; it only delegates to applyEqGains.
     */
    public static void reapplyEqGains(){
        applyEqGains();
    }
}
