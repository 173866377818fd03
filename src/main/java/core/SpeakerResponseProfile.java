package core;

/**
 * One device's built-in speaker: a correction response (64 points, log-spaced 20 Hz–20 kHz, dB),
 * a loudness curve (64 points over media volume 0–100 %, dB) and the band the loudness boost covers.
 */
public final class SpeakerResponseProfile {
    public final String model;
    public final String category;
    public final float[] response;
    public final float[] loudnessCurve;
    public final FrequencyRange loudnessRange;

    public SpeakerResponseProfile(String model, String category, float[] response, float[] loudnessCurve,
            FrequencyRange loudnessRange) {
        this.model = model;
        this.category = category;
        this.response = response;
        this.loudnessCurve = loudnessCurve;
        this.loudnessRange = loudnessRange;
    }
}
