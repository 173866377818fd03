package core;

/**
 * DAP game mode: enabled, mode (0 off, 1 shooter, 2 racing), footstep boost (percent).
 * Stored as 3 comma-separated ints in this order; a list of another length or with a
 * value out of range is rejected as a whole and the defaults stay.
 */
public final class GameDapConfig {
    public boolean enabled = false;
    public int mode = 0;
    public int footstepBoost = 0;

    private static final int[] MIN = {0, 0, 0};
    private static final int[] MAX = {1, 2, 100};

    public void load(int[] values) {
        if (!EffectUtils.accepts(values, MIN, MAX)) {
            return;
        }
        enabled = values[0] == 1;
        mode = values[1];
        footstepBoost = values[2];
    }

    int[] values() {
        return new int[] {enabled ? 1 : 0, mode, footstepBoost};
    }
}
