package listener;

/**
 * Told the band, its 0..1 level and its gain in dB when a drag on VerticalSeekBarGroup ends.
 */
public interface ProgressListener {
    void onProgressChanged(int bandIndex, float level, float gainDb);
}
