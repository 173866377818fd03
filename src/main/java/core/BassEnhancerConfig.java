package core;

/**
 * DAP bass enhancer: enabled, boost (tenths of a dB), cutoff (Hz), width (octave steps).
 * Stored as 4 comma-separated ints in this order; a list of another length or with a
 * value out of range is rejected as a whole and the defaults stay.
 */
public final class BassEnhancerConfig {
    public boolean enabled = false;
    public int boostTenths = 0;
    public int cutoffHz = 120;
    public int width = 4;

    private static final int[] MIN = {0, 0, 20, 1};
    private static final int[] MAX = {1, 120, 300, 16};

    public void load(int[] values) {
        if (!EffectUtils.accepts(values, MIN, MAX)) {
            return;
        }
        enabled = values[0] == 1;
        boostTenths = values[1];
        cutoffHz = values[2];
        width = values[3];
    }

    int[] values() {
        return new int[] {enabled ? 1 : 0, boostTenths, cutoffHz, width};
    }
}
