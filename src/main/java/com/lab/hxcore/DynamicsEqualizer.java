/*
 * Builds a stereo DynamicsProcessing effect on audio session 0 with a six-band multiband
 * compressor and a six-band post-EQ, then restores the band gains and channel balance saved in
 * AudioParams. The constructor makes three EffectRegistry.writeGatt calls and then runs initChain,
 * so dynamics, eq and mbc exist before setBandGain or setBalance change the live effect and, for
 * balance, the stored values.
 */
package com.lab.hxcore;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import java.util.UUID;

public class DynamicsEqualizer {

    /**
     * These are the upper band edges in Hz, so band 0 reaches 130 Hz and band 5 reaches 13000 Hz.
     * The count must equal the 6 bands given to the config builder.
     */
    private static final int[] cutoffFrequencies = {
            130, 210, 500, 2000, 6000, 13000
    };
    private static final int bandCount = cutoffFrequencies.length;

    public DynamicsProcessing dynamics;
    public DynamicsProcessing.Config.Builder configBuilder;
    private DynamicsProcessing.Eq eq;
    private DynamicsProcessing.Mbc mbc;

    /**
     * These hold the attenuation in dB for channels 0 and 1, and setBalance leaves at most one of
     * them nonzero.
     */
    private float positivePoolLevel=0, negativePoolLevel=0;

    public DynamicsEqualizer() {
        EffectRegistry.writeGatt(0, UUID.fromString("e0e6539b-1781-7261-676f-6d7573696340"), true);
        EffectRegistry.writeGatt(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), com.lab.hx.AudioParams.getBoolean("virtual_bass", false));
        EffectRegistry.writeGatt(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), com.lab.hx.AudioParams.getBoolean("surround", false));

        initChain();
    }

    private void initChain() {
        configBuilder = new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                2,
                false, 6,
                true, 6,
                true, 6,
                false);

        dynamics = new DynamicsProcessing(0, 0, configBuilder.build());

        eq = new DynamicsProcessing.Eq(true, true, bandCount);
        eq.setEnabled(true);

        mbc = new DynamicsProcessing.Mbc(true, true, bandCount);
        mbc.setEnabled(true);

        // The cutoffs go onto the local Eq and Mbc first, because these objects are copied to both
        // channels just below.
        for (int bandIndex = 0; bandIndex < bandCount; bandIndex++) {
            eq.getBand(bandIndex).setCutoffFrequency(cutoffFrequencies[bandIndex]);
            mbc.getBand(bandIndex).setCutoffFrequency(cutoffFrequencies[bandIndex]);
        }

        dynamics.setPostEqAllChannelsTo(eq);
        dynamics.setMbcAllChannelsTo(mbc);

        dynamics.setInputGainbyChannel(0, -com.lab.hx.AudioParams.getFloat("positivePool-L5", 0f));
        dynamics.setInputGainbyChannel(1, -com.lab.hx.AudioParams.getFloat("negativePool-R5", 0f));

        for (int band = 0; band < bandCount; band++) {
            float gain = com.lab.hx.AudioParams.getFloat("eq_gain_5_0_" + band, 0f);
            setBandGain(band, gain);
        }
    }

    /**
     * For example, band 0 at 4 dB sets an EQ gain of 4.28 dB and an MBC post gain of 4 dB, while
     * band 3 at 4 dB changes only the EQ. Band edits reach the effect only through the
     * setBand...AllChannelsTo calls.
     */
    public void setBandGain(int bandIndex, float gainDb) {
        // The two lowest bands get a slight extra EQ boost and also drive the MBC post gain
        if (bandIndex < 2) {
            eq.getBand(bandIndex).setGain(gainDb * 1.07f);
        } else {
            eq.getBand(bandIndex).setGain(gainDb);
        }

        if (bandIndex < 2) {
            mbc.getBand(bandIndex).setPostGain(gainDb);
            dynamics.setMbcBandAllChannelsTo(bandIndex, mbc.getBand(bandIndex));
        }

        dynamics.setPostEqBandAllChannelsTo(bandIndex, eq.getBand(bandIndex));
    }

    // Positive input attenuates channel 0, negative input attenuates channel 1
    public void setBalance(float balance) {
        // For example, 3 gives channel 0 an input gain of -3 dB and channel 1 0 dB, while -2 gives
        // channel 0 0 dB and channel 1 -2 dB. The saved levels are what initChain reapplies.
        if (balance >= 0) {

            positivePoolLevel = balance;
            negativePoolLevel = 0;
        } else {

            negativePoolLevel = Math.abs(balance);
            positivePoolLevel = 0;
        }

        com.lab.hx.AudioParams.setFloat("positivePool-L5",positivePoolLevel);
        com.lab.hx.AudioParams.setFloat("negativePool-R5",negativePoolLevel);


        dynamics.setInputGainbyChannel(0, -positivePoolLevel);
        dynamics.setInputGainbyChannel(1, -negativePoolLevel);



        Log.d("Balance", String.format(
                "Input=%.1f → PositivePool=%.1f, NegativePool=%.1f",
                balance, positivePoolLevel, negativePoolLevel));
    }
}
