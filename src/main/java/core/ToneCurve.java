package core;

import java.util.Locale;

/**
 * A tone setting on top of a speaker response: a bass shelf around 200 Hz and a treble shelf
 * around 4 kHz. Stored as "bass,treble" in dB, each within ±12; anything else is flat.
 */
public final class ToneCurve {
    private static final float LIMIT = 12f;
    private float bass;
    private float treble;

    public static ToneCurve parse(String text) {
        ToneCurve curve = new ToneCurve();
        if (text == null) {
            return curve;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return curve;
        }
        try {
            float bass = Float.parseFloat(parts[0].trim());
            float treble = Float.parseFloat(parts[1].trim());
            if (Math.abs(bass) <= LIMIT && Math.abs(treble) <= LIMIT) {
                curve.bass = bass;
                curve.treble = treble;
            }
        } catch (NumberFormatException ignored) {
            // Not a tone setting: flat.
        }
        return curve;
    }

    public String serialize() {
        return String.format(Locale.US, "%.1f,%.1f", bass, treble);
    }

    public boolean isFlat() {
        return Math.abs(bass) < 0.05f && Math.abs(treble) < 0.05f;
    }

    /** Each shelf moves smoothly over two octaves of log frequency around its corner. */
    public float[] gainsAt(float[] frequencies) {
        float[] gains = new float[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            double octave = Math.log(Math.max(1f, frequencies[i])) / Math.log(2.0);
            double lowShelf = 1.0 / (1.0 + Math.exp(2.0 * (octave - Math.log(200.0) / Math.log(2.0))));
            double highShelf = 1.0 / (1.0 + Math.exp(-2.0 * (octave - Math.log(4000.0) / Math.log(2.0))));
            gains[i] = (float) (bass * lowShelf + treble * highShelf);
        }
        return gains;
    }
}
