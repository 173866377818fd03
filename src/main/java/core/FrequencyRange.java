package core;

/** A frequency band in Hz, low to high. */
public final class FrequencyRange {
    public final float low;
    public final float high;

    public FrequencyRange(float low, float high) {
        this.low = low;
        this.high = high;
    }
}
