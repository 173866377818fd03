package core;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;

/**
 * Android's DynamicsProcessing on the output mix (session 0), two channels: a pre EQ, a post EQ
 * and a limiter, each with the band table of {@link EqCurve#BAND_FREQUENCIES}.
 */
public final class DynamicProcessingController {
    public static final float[] PRE_BAND_TABLE = EqCurve.BAND_FREQUENCIES.clone();
    public static final float[] POST_BAND_TABLE = EqCurve.BAND_FREQUENCIES.clone();
    private static final int CHANNELS = 2;

    public final boolean available;
    public final String message;
    public final DynamicsProcessing effect;
    public final DynamicsProcessing.Eq preConfig;
    public final DynamicsProcessing.Eq postConfig;
    public Runnable statusListener;

    /** With available set, the effect is created here; a failure throws to the caller. */
    public DynamicProcessingController(String message, boolean available) {
        this.message = message;
        this.available = available;
        int bands = EqCurve.BAND_FREQUENCIES.length;
        preConfig = flatEq(PRE_BAND_TABLE);
        postConfig = flatEq(POST_BAND_TABLE);
        if (available) {
            DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                    DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, CHANNELS,
                    true, bands, false, 0, true, bands, true).build();
            effect = new DynamicsProcessing(0, 0, config);
        } else {
            effect = null;
        }
    }

    /** The table's value for band index, the last one for indexes past its end. */
    public static float bandValue(int index, float[] table) {
        return table[Math.max(0, Math.min(table.length - 1, index))];
    }

    private static DynamicsProcessing.Eq flatEq(float[] table) {
        DynamicsProcessing.Eq eq = new DynamicsProcessing.Eq(true, true, table.length);
        for (int i = 0; i < table.length; i++) {
            eq.setBand(i, new DynamicsProcessing.EqBand(true, table[i], 0f));
        }
        return eq;
    }

    public void configure(DynamicsProcessing.Eq pre, DynamicsProcessing.Eq post) {
        effect.setPreEqAllChannelsTo(pre);
        effect.setPostEqAllChannelsTo(post);
    }

    private static void fill(DynamicsProcessing.Eq eq, float[] frequencies, float[] gains) {
        for (int i = 0; i < eq.getBandCount(); i++) {
            DynamicsProcessing.EqBand band = eq.getBand(i);
            if (i < frequencies.length) {
                band.setCutoffFrequency(frequencies[i]);
            }
            band.setGain(i < gains.length ? gains[i] : 0f);
        }
    }

    private void setEnabled(boolean enabled) {
        int status = effect.setEnabled(enabled);
        if (status != AudioEffect.SUCCESS) {
            throw new IllegalStateException("DynamicsProcessing setEnabled(" + enabled
                    + ") failed without control, status " + status);
        }
    }

    /** Pre and post EQ; the effect runs when enabled and not bypassed (raw mode). */
    public void applyEq(float[] preFrequencies, float[] preGains, float[] postFrequencies, float[] postGains,
            boolean enabled, boolean bypassed) {
        if (!available) {
            return;
        }
        fill(preConfig, preFrequencies, preGains);
        fill(postConfig, postFrequencies, postGains);
        configure(preConfig, postConfig);
        setEnabled(enabled && !bypassed);
    }

    /** EQ alone: the limiter is switched off. */
    public void applyEqOnly(float[] preFrequencies, float[] preGains, float[] postFrequencies, float[] postGains,
            boolean enabled, boolean bypassed) {
        if (!available) {
            return;
        }
        effect.setLimiterAllChannelsTo(limiter(new CompressorConfig(), false));
        applyEq(preFrequencies, preGains, postFrequencies, postGains, enabled, bypassed);
    }

    private static DynamicsProcessing.Limiter limiter(CompressorConfig c, boolean enabled) {
        return new DynamicsProcessing.Limiter(true, enabled, 0, c.attackMs, c.releaseMs,
                c.ratioTenths / 10f, c.thresholdDb, c.postGainTenths / 10f);
    }

    /** The compressor settings drive the limiter stage. */
    public void applyAdvanced(AdvancedProcessingConfig config, CompressorConfig compressor, boolean enabled,
            boolean bypassed) {
        if (!available) {
            return;
        }
        effect.setLimiterAllChannelsTo(limiter(compressor, compressor.enabled && enabled && !bypassed));
    }

    /**
     * Input gain per channel; a positive balance moves the image right by lowering the left
     * channel, a negative one lowers the right.
     */
    public void applyInputGain(float gainDb, float balanceDb, boolean enabled, boolean bypassed,
            boolean dynamicActive) {
        if (!available) {
            return;
        }
        effect.setInputGainbyChannel(0, enabled ? gainDb - Math.max(0f, balanceDb) : 0f);
        effect.setInputGainbyChannel(1, enabled ? gainDb - Math.max(0f, -balanceDb) : 0f);
        setEnabled((enabled || dynamicActive) && !bypassed);
    }
}
