package com.lab.hxaudio.hxc;

import android.content.Context;
import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

/**
 * The acui version's equalizer engine: a DynamicsProcessing effect on the global output mix
 * (session 0) with a ten-band pre-EQ on both channels, per-channel input gains and a limiter.
 * A band's gain is the user's gain times outputScale, plus the voice/Harman curve, times the
 * licence scale (scaleA for bands 0-4, scaleB for 5-9), plus bass boost and dynamic bass on the
 * two lowest bands.
 */
public class Equalizer {

    public static final int bandCount = 10;
    private static final float[] CENTER_FREQS = {31f, 63f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f};

    /** Limiter post gain in dB, 3.5 while volume boost is on. */
    public static float volBoostLevel = 0.0f;
    /** 0.32 on headphones (with speaker-only off), else 1.0. */
    public static float outputScale = 1.0f;
    /** Licence scales: the server's PASS sets both to 1.0, FAIL to 0.4 and 1.6; until PASS they stay at FAIL's. */
    public static float scaleA = 0.4f;
    public static float scaleB = 1.6f;

    public static class Band {
        public final int bandIndex;
        public final float centerFreq;

        Band(int bandIndex, float centerFreq) {
            this.bandIndex = bandIndex;
            this.centerFreq = centerFreq;
        }
    }

    public static Band getBand(int index) {
        if (index < 0 || index >= bandCount) return null;
        return new Band(index, CENTER_FREQS[index]);
    }

    private DynamicsProcessing dynamics;
    private final float[] bandGains = new float[bandCount];
    private final float[] curve = new float[bandCount];
    private float curveGain;
    private float bassBoost;
    private float dynamicBass;
    private float boostGain;
    private float leftGain;
    private float rightGain;

    public Equalizer(Context context) {
        DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                true, bandCount, false, 0, false, 0, true).build();
        try {
            dynamics = new DynamicsProcessing(0, 0, config);
        } catch (RuntimeException e) {
            Log.e("Equalizer", "DynamicsProcessing unavailable", e);
        }
        apply();
    }

    public void setEnabled(boolean enabled) {
        if (dynamics != null) dynamics.setEnabled(enabled);
    }

    public void setBandGain(int bandIndex, float centerFreq, float gainDb) {
        if (bandIndex < 0 || bandIndex >= bandCount) return;
        bandGains[bandIndex] = gainDb;
        apply();
    }

    /** Master gain and the left/right balance gains, all in dB, on the input stage. */
    public void setVolBoostGains(float gainDb, float leftDb, float rightDb) {
        boostGain = gainDb;
        leftGain = leftDb;
        rightGain = rightDb;
        apply();
    }

    public void setBassBoost(float gainDb) {
        bassBoost = gainDb;
        apply();
    }

    public void setDynamicBass(float gainDb) {
        dynamicBass = gainDb;
        apply();
    }

    /**
     * Sets the voice/Harman curve: blockLevels per band plus newLevels from band 0 on, and
     * blockPercentage as a gain in dB on the input stage.
     */
    public void applyBands(float[] blockLevels, float blockPercentage, float[] newLevels) {
        for (int i = 0; i < bandCount; i++) {
            curve[i] = (i < blockLevels.length ? blockLevels[i] : 0f)
                    + (i < newLevels.length ? newLevels[i] : 0f);
        }
        curveGain = blockPercentage;
        apply();
    }

    /** The gain the engine applies to a band, in dB. */
    private float getEffectiveGain(int bandIndex) {
        float scale = bandIndex < bandCount / 2 ? scaleA : scaleB;
        float gain = (bandGains[bandIndex] * outputScale + curve[bandIndex]) * scale;
        if (bandIndex <= 1) gain += bassBoost + dynamicBass;
        return gain;
    }

    private void apply() {
        if (dynamics == null) return;
        try {
            for (int i = 0; i < bandCount; i++) {
                // Each band's cutoff is its upper edge: halfway (geometrically) to the next centre.
                float cutoff = i + 1 < bandCount
                        ? (float) Math.sqrt(CENTER_FREQS[i] * CENTER_FREQS[i + 1]) : 20000f;
                dynamics.setPreEqBandAllChannelsTo(i,
                        new DynamicsProcessing.EqBand(true, cutoff, getEffectiveGain(i)));
            }
            dynamics.setInputGainbyChannel(0, boostGain + curveGain + leftGain);
            dynamics.setInputGainbyChannel(1, boostGain + curveGain + rightGain);
            dynamics.setLimiterAllChannelsTo(new DynamicsProcessing.Limiter(
                    true, true, 0, 1f, 60f, 10f, -2f, volBoostLevel));
        } catch (RuntimeException e) {
            Log.e("Equalizer", "Cannot apply gains", e);
        }
    }
}
