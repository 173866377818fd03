/*
 * Builds a stereo Android DynamicsProcessing chain on audio session 0 with a ten-band pre-EQ,
 * multiband compressor, post-EQ and limiter, plus a LoudnessEnhancer, then tunes it from stored
 * AudioParams values and from callers. The constructor writes the effect flags, runs configure,
 * and then creates the EffectHost, whose route callback turns the chain on only for the "Speaker"
 * route. configure seeds the channel input gains from the saved balance and, 300 ms later on the
 * main looper, applies the saved EQ gains and logs the install. setEqBandGain, setPostEqBand,
 * setPostEqBandLeft and setInputBalance change live bands and gains afterwards, and release
 * cancels pending posts before freeing the effects.
 */
package com.lab.hxcore;

import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lab.hx.AudioParams;
import com.lab.hx.EffectHost;
import com.lab.hxaudio.MainActivity;

import context.APC;

import java.util.Objects;
import java.util.UUID;

public class AudioProcessor {
    /**
     * These fields are static, so each new instance replaces the loudness, effectHost and limiter
     * references of the one before.
     */
    public static LoudnessEnhancer loudness;
    /**
     * Extra attenuation from setInputBalance: applied in full to the left channel and at 85% to
     * the right.
     */
    public static float inputGainOffset;
    public static EffectHost effectHost;
    public static DynamicsProcessing.Limiter limiter;
    /**
     * Each value is the upper cutoff in Hz of one EQ band, as DynamicsProcessing defines a band
     * cutoff; the local postMbc holder uses them too.
     */
    private static final int[] eqCutoffs = {50, 170, 250, 500,750,1000, 2000, 4000, 8000,17000};
    private static final int eqBandCount = eqCutoffs.length;
    /**
     * Both cutoff arrays have ten entries, which the 0-9 check in setEqBandGain relies on.
     */
    private static final int[] mbcCutoffs = {20, 140, 250, 1000,1500,  2250, 3200,  4500,6800, 12000};
    private static final int mbcBandCount = mbcCutoffs.length;
    /**
     * configure negates this when it builds the limiter, so a value of 3 gives a -3 dB threshold.
     */
    public static float limiterThreshold = 0f;
    public static float limiterPostGain = 0f;
    public static float limiterRatio = 2f;
    /**
     * setEqBandGain subtracts this from every post-EQ and MBC post gain it computes.
     */
    public static float eqGainCompensation=0f;
    private DynamicsProcessing.Eq preEq;
    private DynamicsProcessing.Eq postEqGains;
    public DynamicsProcessing processing;
    private DynamicsProcessing.Mbc mbcPreGainStage;

    private DynamicsProcessing.Eq postEq;
    private DynamicsProcessing.Mbc postMbc;
    public DynamicsProcessing.Config.Builder configBuilder;
    private DynamicsProcessing.Mbc mbcCutoffStage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public AudioProcessor() {
        // Three flags are written before the chain is built; the last two follow the stored
        // virtual_bass and surround settings and default to off.
        EffectRegistry.writeGatt(0, UUID.fromString("40f66c8b-5aa5-4345-8919-53ec431aaa98"), false);
        EffectRegistry.writeGatt(0, UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), AudioParams.getBoolean("virtual_bass", false));  //bass
        EffectRegistry.writeGatt(0, UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), AudioParams.getBoolean("surround", false)); // surround
        configure();
        // Route changes reported by EffectHost go through setSpeakerRoute to
        // MainActivity.dspChain, which is not necessarily this instance.
        effectHost = new EffectHost(APC.getContext(), AudioProcessor::setSpeakerRoute);
    }

    /**
     * Only the exact string "Speaker" enables processing. null or any other route disables it, and
     * nothing changes while MainActivity.dspChain is null.
     */
    private static void applyRoute(String route) {
        if (Objects.equals(route, "Speaker")) {
            if (MainActivity.dspChain != null) {
                MainActivity.dspChain.processing.setEnabled(true);
            }
        } else {
            if (MainActivity.dspChain != null) {
                MainActivity.dspChain.processing.setEnabled(false);
            }
        }
    }

    private void configure() {
        // 1. 创建 LoudnessEnhancer
        loudness = new LoudnessEnhancer(0);
        // LoudnessEnhancer target gain is in millibels, so 800 means +8 dB.
        loudness.setTargetGain(800); // 可根据需要动态调整
        // 2. 创建 Builder，2 声道，所有开启
        configBuilder = new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, // 可换成 VARIANT_FAVOR_TIME_RESOLUTION 降延迟，视设备而定
                2, // 2 个通道（多数设备为 MONO 或 STEREO）
                true, eqBandCount, // 前级EQ
                true, mbcBandCount, // MBC（用于pregain）
                true, eqBandCount, // 后级EQ
                true // Limiter
        );
        // Priority 0 on session 0, the global output mix; the builder's band counts fix how many
        // bands each stage has.
        processing = new DynamicsProcessing(0, 0,   configBuilder.build());

        // === 前级 EQ ===
        preEq = new DynamicsProcessing.Eq(true, true, eqBandCount);
        preEq.setEnabled(true);
        // === 后级 EQ ===
        postEq = new DynamicsProcessing.Eq(true, true, eqBandCount);
        postEq.setEnabled(true);
        // === 后级concact ===
        postEqGains = new DynamicsProcessing.Eq(true, true, eqBandCount);
        postEqGains.setEnabled(true);
//从这里开始,创建 MBC 类型用于 pregain 控制
        mbcCutoffStage = new DynamicsProcessing.Mbc(true, true, mbcBandCount);
        mbcCutoffStage.setEnabled(true);

        // Holds the per-band MBC pre-gains written by setPostEqBand and setPostEqBandLeft.
        mbcPreGainStage = new DynamicsProcessing.Mbc(true, true, mbcBandCount);
        mbcPreGainStage.setEnabled(true);
// 后级 MBC
        postMbc = new DynamicsProcessing.Mbc(true, true, eqBandCount);
        postMbc.setEnabled(true);

// === 设置 EQ 频段结构（10频段）===
        for ( int i = 0; i < eqBandCount; i++) {
            DynamicsProcessing.EqBand preBand = preEq.getBand(i);
            preBand.setCutoffFrequency(eqCutoffs[i]);
            DynamicsProcessing.EqBand postBand = postEq.getBand(i);
            postBand.setCutoffFrequency(eqCutoffs[i]);
            DynamicsProcessing.MbcBand mbcBand = postMbc.getBand(i);
            mbcBand.setCutoffFrequency(eqCutoffs[i]);
            DynamicsProcessing.EqBand postBandGains = postEqGains.getBand(i);
            postBandGains.setCutoffFrequency(eqCutoffs[i]);
        }
// === 设置 MBC 频段边界 ===
        for (int i = 0; i < mbcBandCount; i++) {
            DynamicsProcessing.MbcBand band = mbcCutoffStage.getBand(i);
            band.setCutoffFrequency(mbcCutoffs[i]);

            DynamicsProcessing.MbcBand b =  mbcPreGainStage.getBand(i);
            b.setCutoffFrequency(mbcCutoffs[i]);

        }

// === 挂接 EQ 到 DynamicsProcessing 上 ===
        processing.setPreEqAllChannelsTo(preEq);
        processing.setPostEqAllChannelsTo(postEq);
        float balance = AudioParams.getFloat("positivePool-L6", 0f); // 默认左声道
        float reverseBalance = AudioParams.getFloat("negativePool-R6", 0f); // 默认右声道
        // The stored balance values are attenuation amounts, so they are negated; unlike
        // setInputBalance, no inputGainOffset is applied here.
        processing.setInputGainbyChannel(0, -(balance)); // channel 0
        processing.setInputGainbyChannel(1, -(reverseBalance)); // channel 1
// 延迟生效
        handler.postDelayed(() -> initEqGains(this), 300);
        handler.postDelayed(() -> reportInstalled(this), 300);
// === 设置 Limiter ===
        limiter = new DynamicsProcessing.Limiter(
                true, true,
                0, // linkGroup
                1f, // attackTime (ms)
                20f, // releaseTime (ms)
                limiterRatio, // ratio
                -limiterThreshold, // threshold
                limiterPostGain // postGain
        );
        limiter.setEnabled(true);
        // 1 ms attack and 20 ms release; with the field defaults this means ratio 2, a 0 dB
        // threshold and 0 dB post gain.
        processing.setLimiterAllChannelsTo(limiter);
    }

    public static void reportInstalled(AudioProcessor ti) {
        ti.logIfInstalled();
    }

    private void logIfInstalled() {
        // Logs only once the chain is enabled, which applyRoute does for the Speaker route;
        // otherwise nothing is printed.
        if (processing != null && configBuilder != null && processing.getEnabled()) {
            Log.i("HxCore", "Audio Processing is INSTALLED"); // 输出日志
        }
    }

    /**
     * Registered as the EffectHost route callback, so it must stay static and take only the route
     * string.
     */
    public static void setSpeakerRoute(String route) {
        applyRoute(route);

    }

    private void setDefaultEqGains() {
        for (int i = 0; i < eqBandCount; i++) {
            // Missing keys give 0 dB; each value goes through setEqBandGain, so the post stages
            // are derived from it as well.
            float value = AudioParams.getFloat("eq_gain_" + i, 0f);
            setEqBandGain(i, value);
        }
    }

    public static void initEqGains(AudioProcessor audioProcessor) {
        audioProcessor.setDefaultEqGains();
    }

    public void setInputBalance(float balanceValue) {
        // The balance attenuates only one channel. With inputGainOffset 2, a balance of 3 stores
        // L=3, R=0 and sets left -5 dB, right -1.7 dB; a balance of -3 stores L=0, R=3 and sets
        // left -2 dB, right -4.7 dB.
        if(balanceValue >= 0){
        float leftGain = balanceValue;
        float rightGain = 0f;

        // 存储原始值
        AudioParams.putFloat("positivePool-L6", leftGain);
        AudioParams.putFloat("negativePool-R6", rightGain);

        // 计算实际增益
        float leftFinal = -leftGain - inputGainOffset;
        // Works out to -rightGain - 0.85 * inputGainOffset.
        float rightFinal = inputGainOffset*0.15f + (-rightGain - inputGainOffset);

        // 应用到DynamicsProcessing
        processing.setInputGainbyChannel(0, leftFinal); // left
        processing.setInputGainbyChannel(1, rightFinal); // right
        // 调试日志
        Log.d("Balance", String.format("Input=%.1f → PositivePool=%.1f, NegativePool=%.1f", balanceValue, leftGain, rightGain));
        }
        else {float leftGain = 0f;
            float rightGain = Math.abs(balanceValue);
            AudioParams.putFloat("positivePool-L6", leftGain);
            AudioParams.putFloat("negativePool-R6", rightGain);
            float leftFinal = -leftGain - inputGainOffset;
            float rightFinal = inputGainOffset*0.15f + (-rightGain - inputGainOffset);
            processing.setInputGainbyChannel(0, leftFinal); // left
            processing.setInputGainbyChannel(1, rightFinal); // right
            Log.d("Balance", String.format("Input=%.1f → PositivePool=%.1f, NegativePool=%.1f", balanceValue, leftGain, rightGain));
        }
    }

    /**
     * Writes channel 0's post-EQ gain and MBC pre-gain for one band; the shared holders keep the
     * last value, while processing receives it per channel.
     */
    public void setPostEqBandLeft(int index, float db, float preGain) {
        postEqGains.getBand(index).setGain(db);
        processing.setPostEqBandByChannelIndex(0, index, postEqGains.getBand(index));
        mbcPreGainStage.getBand(index).setPreGain(preGain);
        processing.setMbcBandByChannelIndex(0, index, mbcPreGainStage.getBand(index));
    }

    /**
     * Same as setPostEqBandLeft, but for channel 1.
     */
    public void setPostEqBand(int index, float db, float preGain) {
        postEqGains.getBand(index).setGain(db);
        processing.setPostEqBandByChannelIndex(1, index, postEqGains.getBand(index));
        mbcPreGainStage.getBand(index).setPreGain(preGain);
        processing.setMbcBandByChannelIndex(1, index, mbcPreGainStage.getBand(index));
    }

    public void prepare() {
        // Delegates to the static EffectHost, the one created by the most recently constructed
        // instance.
        effectHost.prepare();
    }

    public void setEqBandGain(int index, float gainDb) {
        // These bounds match the ten bands in both cutoff arrays.
        if (index < 0 || index > 9) throw new IllegalArgumentException("频段索引必须在0-9之间");
        preEq.getBand(index).setGain(gainDb);
        processing.setPreEqBandAllChannelsTo(index, preEq.getBand(index));
        // Bands 0-3 also drive the post EQ at 1.8x minus eqGainCompensation, and bands 4-9 leave
        // it alone; gain 3 with compensation 1 gives band 0 4.4 dB.
        if (index < 4) {
            postEq.getBand(index).setGain(gainDb * 1.8f - eqGainCompensation);
            processing.setPostEqBandAllChannelsTo(index, postEq.getBand(index));
        }
        // Band 1 ends at 2x instead: gain 3 with compensation 1 gives 5 dB.
        if (index == 1) {
            postMbc.getBand(index).setPostGain(gainDb * 0.05f - eqGainCompensation);
            postEq.getBand(index).setGain(gainDb * 2f - eqGainCompensation);
            processing.setPostEqBandAllChannelsTo(index, postEq.getBand(index));
        }
        // This value is the one copied into the live MBC bands; gain 3 with compensation 1 gives
        // 0.5 dB.
        postMbc.getBand(index).setPostGain(gainDb * 0.5f - eqGainCompensation);
        // Only the post gain changes: each channel keeps the pre-gain that setPostEqBand gave it,
        // on the MBC crossover.
        for (int channel = 0; channel < 2; channel++) {
            DynamicsProcessing.MbcBand band = processing.getMbcBandByChannelIndex(channel, index);
            // The band edges come from mbcCutoffs, not from the eqCutoffs held in postMbc.
            band.setCutoffFrequency(mbcCutoffs[index]);
            band.setPostGain(postMbc.getBand(index).getPostGain());
            processing.setMbcBandByChannelIndex(channel, index, band);
        }
    }

    public void release() {
        // Afterwards the processing and loudness effects are freed, and this instance must not be
        // used again.
        effectHost.close();
        // The delayed band and install posts would reach the released effect.
        handler.removeCallbacksAndMessages(null);
        processing.release();
        loudness.release();
    }


}
