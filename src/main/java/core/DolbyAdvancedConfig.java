package core;

/**
 * DAP dialogue enhancer, volume leveler and virtualizer.
 * Stored as 6 comma-separated ints in this order; a list of another length or with a
 * value out of range is rejected as a whole and the defaults stay.
 */
public final class DolbyAdvancedConfig {
    public boolean dialogEnhancerEnabled = false;
    public int dialogAmount = 0;
    public boolean volumeLevelerEnabled = false;
    public int levelerAmount = 0;
    public boolean virtualizerEnabled = false;
    public int virtualizerStrength = 0;

    private static final int[] MIN = {0, 0, 0, 0, 0, 0};
    private static final int[] MAX = {1, 16, 1, 10, 1, 100};

    public void load(int[] values) {
        if (!EffectUtils.accepts(values, MIN, MAX)) {
            return;
        }
        dialogEnhancerEnabled = values[0] == 1;
        dialogAmount = values[1];
        volumeLevelerEnabled = values[2] == 1;
        levelerAmount = values[3];
        virtualizerEnabled = values[4] == 1;
        virtualizerStrength = values[5];
    }

    int[] values() {
        return new int[] {dialogEnhancerEnabled ? 1 : 0, dialogAmount, volumeLevelerEnabled ? 1 : 0, levelerAmount, virtualizerEnabled ? 1 : 0, virtualizerStrength};
    }
}
