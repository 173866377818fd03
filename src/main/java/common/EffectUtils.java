package common;

/**
 * Numeric helpers for the widgets.
 */
public final class EffectUtils {

    private EffectUtils() {
    }

    /** (a - b) * t + c: with b = c this runs from b at t = 0 to a at t = 1. */
    public static float interpolate(float a, float b, float t, float c) {
        return core.EffectUtils.lerp(a, b, t, c);
    }
}
