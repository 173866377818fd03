package core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A parametric EQ curve: peaking bands plus a flat offset. Stored as JSON, either an array of
 * bands or {"bands": [...], "offset": dB}; each band is {"frequency": Hz, "gain": dB, "q": Q}.
 * Bands outside 20 Hz–20 kHz, with a gain beyond ±15 dB or a Q outside (0, 20] are dropped; text
 * that is not such JSON gives a flat curve.
 */
public final class EqCurve {
    /** Band centres of the DynamicsProcessing EQ stages (ISO 2/3-octave series). */
    public static final float[] BAND_FREQUENCIES = {25f, 40f, 63f, 100f, 160f, 250f, 400f, 630f, 1000f,
            1600f, 2500f, 4000f, 6300f, 10000f, 16000f};
    /** Headroom taken off the pre stage when the post stage carries the curve. */
    public static final float PRE_OFFSET = -3f;
    /** Level given back on the post stage, after the limiter. */
    public static final float POST_OFFSET = 3f;
    private static final double SAMPLE_RATE = 48000.0;

    private final List<float[]> bands = new ArrayList<>();
    private float offset;

    public static EqCurve parse(String json) {
        EqCurve curve = new EqCurve();
        if (json == null || json.trim().isEmpty()) {
            return curve;
        }
        try {
            Object root = new org.json.JSONTokener(json).nextValue();
            JSONArray array;
            if (root instanceof JSONObject) {
                array = ((JSONObject) root).optJSONArray("bands");
                curve.offset = (float) ((JSONObject) root).optDouble("offset", 0.0);
            } else if (root instanceof JSONArray) {
                array = (JSONArray) root;
            } else {
                return new EqCurve();
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject band = array.getJSONObject(i);
                float frequency = (float) band.getDouble("frequency");
                float gain = (float) band.getDouble("gain");
                float q = (float) band.optDouble("q", 1.0);
                if (frequency >= 20f && frequency <= 20000f && Math.abs(gain) <= 15f && q > 0f && q <= 20f) {
                    curve.bands.add(new float[] {frequency, gain, q});
                }
            }
        } catch (JSONException | ClassCastException e) {
            return new EqCurve();
        }
        if (Float.isNaN(curve.offset) || Float.isInfinite(curve.offset)) {
            curve.offset = 0f;
        }
        return curve;
    }

    /** Adds the other curve's bands and offset to this one. */
    public void combine(EqCurve other) {
        bands.addAll(other.bands);
        offset += other.offset;
    }

    public void applyOffset(float db) {
        offset += db;
    }

    /** The curve's gain in dB at each frequency: offset plus each band's peaking response. */
    public float[] gainsAt(float[] frequencies) {
        float[] gains = new float[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            double total = offset;
            for (float[] band : bands) {
                total += peakingDb(band[0], band[1], band[2], frequencies[i]);
            }
            gains[i] = (float) total;
        }
        return gains;
    }

    /** Magnitude of an RBJ peaking biquad at 48 kHz, in dB. */
    private static double peakingDb(double centre, double gainDb, double q, double frequency) {
        double a = Math.pow(10.0, gainDb / 40.0);
        double w0 = 2.0 * Math.PI * centre / SAMPLE_RATE;
        double alpha = Math.sin(w0) / (2.0 * q);
        double b0 = 1 + alpha * a, b1 = -2 * Math.cos(w0), b2 = 1 - alpha * a;
        double a0 = 1 + alpha / a, a1 = -2 * Math.cos(w0), a2 = 1 - alpha / a;
        double w = 2.0 * Math.PI * frequency / SAMPLE_RATE;
        double cos1 = Math.cos(w), sin1 = Math.sin(w), cos2 = Math.cos(2 * w), sin2 = Math.sin(2 * w);
        double numRe = b0 + b1 * cos1 + b2 * cos2, numIm = -(b1 * sin1 + b2 * sin2);
        double denRe = a0 + a1 * cos1 + a2 * cos2, denIm = -(a1 * sin1 + a2 * sin2);
        double power = (numRe * numRe + numIm * numIm) / (denRe * denRe + denIm * denIm);
        return 10.0 * Math.log10(power);
    }
}
