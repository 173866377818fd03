package numeric;

public final class MathHelper {
    /**
     * (target - from) * factor + base: with base == from, a step of factor from from toward
     * target.
     */
    public static float interpolate(float target, float from, float factor, float base) {
        return (target - from) * factor + base;
    }
}
