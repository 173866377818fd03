package core;

/**
 * Limiter of the DynamicsProcessing chain: enabled, threshold (dB), ratio (tenths), attack and release (ms), post gain (tenths of a dB).
 * Stored as 6 comma-separated ints in this order; a list of another length or with a
 * value out of range is rejected as a whole and the defaults stay.
 */
public final class CompressorConfig {
    public boolean enabled = false;
    public int thresholdDb = -6;
    public int ratioTenths = 40;
    public int attackMs = 10;
    public int releaseMs = 200;
    public int postGainTenths = 0;

    private static final int[] MIN = {0, -60, 10, 1, 10, -120};
    private static final int[] MAX = {1, 0, 500, 500, 2000, 120};

    public void load(int[] values) {
        if (!EffectUtils.accepts(values, MIN, MAX)) {
            return;
        }
        enabled = values[0] == 1;
        thresholdDb = values[1];
        ratioTenths = values[2];
        attackMs = values[3];
        releaseMs = values[4];
        postGainTenths = values[5];
    }
}
