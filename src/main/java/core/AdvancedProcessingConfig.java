package core;

/**
 * Advanced DynamicsProcessing settings of the standard route: input gain switch and input gain in tenths of a dB.
 * Stored as 2 comma-separated ints in this order; a list of another length or with a
 * value out of range is rejected as a whole and the defaults stay.
 */
public final class AdvancedProcessingConfig {
    public boolean inputGainEnabled = false;
    public int inputGainTenths = 0;

    private static final int[] MIN = {0, -120};
    private static final int[] MAX = {1, 120};

    public void load(int[] values) {
        if (!EffectUtils.accepts(values, MIN, MAX)) {
            return;
        }
        inputGainEnabled = values[0] == 1;
        inputGainTenths = values[1];
    }
}
