package core;

/** Small helpers shared by the effect protocols. */
public final class EffectUtils {
    /** Standard-effect protocol versions, newest first. */
    public static final int[] PROTOCOL_VERSIONS = {2, 1, 0};

    private EffectUtils() {
    }

    /** The app-name command exists from protocol version 2 on. */
    public static boolean supportsAppName(int version) {
        return version >= 2;
    }

    public static String format(String prefix, int value) {
        return prefix + value;
    }

    /** Linear step from b towards a by t, starting at c (callers pass c == b). */
    public static float lerp(float a, float b, float t, float c) {
        return c + (a - b) * t;
    }

    /** True when values has the expected length and each value lies within its bounds. */
    static boolean accepts(int[] values, int[] min, int[] max) {
        if (values == null || values.length != min.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min[i] || values[i] > max[i]) {
                return false;
            }
        }
        return true;
    }
}
