/*
 * Keeps a static table of speaker profiles grouped by vendor and finds them by device model, by
 * vendor or by category. The curves are computed once, at class load, from anchor points: response
 * interpolates dB values over a log-spaced grid, and loudness builds a boost indexed by volume.
 * Lookups by model search every vendor set and return copies of the curve arrays, so callers can
 * change them freely. loudnessAt then reads such a loudness curve at a given media volume.
 */
package core;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in speaker profiles by vendor, category and model. The curves are plain placeholder data
 * (a small-speaker bass lift and a gentle treble lift), built from a few anchor points; no measured
 * data ships with the program.
 */
public final class SpeakerResponseRepository {
    public static final String[] VENDORS = {"Xiaomi"};
    /**
     * Both generated curves have this many points; response spreads them from 20 Hz to 20 kHz, a
     * ratio of 1000.
     */
    private static final int POINTS = 64;
    private static final SpeakerResponseSet[] SETS = {
            new SpeakerResponseSet("Xiaomi", new SpeakerResponseProfile[] {
                    new SpeakerResponseProfile("Xiaomi 13", "手机",
                            response(new float[] {20f, 80f, 150f, 300f, 600f, 1000f, 3000f, 8000f, 12000f, 20000f},
                                    new float[] {0f, 6f, 5f, 3f, 1f, 0f, -1f, 1f, 2f, 0f}),
                            loudness(6f), new FrequencyRange(100f, 250f)),
                    new SpeakerResponseProfile("Redmi K90 Max", "手机",
                            response(new float[] {20f, 100f, 200f, 400f, 800f, 1000f, 2500f, 6000f, 10000f, 20000f},
                                    new float[] {0f, 5f, 4f, 2f, 0.5f, 0f, -1.5f, 0.5f, 1.5f, 0f}),
                            loudness(5f), new FrequencyRange(120f, 300f)),
            }),
    };

    private SpeakerResponseRepository() {
    }

    /** Log-frequency interpolation of anchor points onto the 64-point grid. */
    private static float[] response(float[] anchorHz, float[] anchorDb) {
        float[] curve = new float[POINTS];
        for (int i = 0; i < POINTS; i++) {
            // Grid point i sits at 20·1000^(i/63) Hz, so i=0 gives 20 Hz, i=21 gives 200 Hz and
            // i=63 gives 20 kHz.
            double hz = 20.0 * Math.pow(1000.0, i / (double) (POINTS - 1));
            int k = 0;
            // Finds the anchor segment that holds hz, which needs the anchors in ascending order;
            // k stops at length minus 2 so that k+1 stays in bounds.
            while (k < anchorHz.length - 2 && hz > anchorHz[k + 1]) {
                k++;
            }
            double t = (Math.log(hz) - Math.log(anchorHz[k])) / (Math.log(anchorHz[k + 1]) - Math.log(anchorHz[k]));
            // Clamping keeps the ends flat if a grid point falls outside the anchors, for example
            // through rounding at 20 kHz.
            t = Math.max(0.0, Math.min(1.0, t));
            // Example: 200 Hz lies between the anchors 150 and 300, so t = ln(200/150)/ln 2 ≈
            // 0.415, and 5 + (3 − 5)·0.415 ≈ 4.17 dB.
            curve[i] = (float) (anchorDb[k] + (anchorDb[k + 1] - anchorDb[k]) * t);
        }
        return curve;
    }

    /** Full boost at zero volume, falling quadratically to none at full volume. */
    private static float[] loudness(float maxBoostDb) {
        float[] curve = new float[POINTS];
        for (int i = 0; i < POINTS; i++) {
            // rest falls from 1 at point 0 to 0 at point 63; with maxBoostDb 6, point 31 gets
            // 6·(32/63)² ≈ 1.55 dB.
            float rest = 1f - i / (float) (POINTS - 1);
            curve[i] = maxBoostDb * rest * rest;
        }
        return curve;
    }

    /** Pair(vendor, model) for this phone when a profile names its model, else null. */
    public static Pair detectDevice() {
        for (SpeakerResponseSet set : SETS) {
            for (SpeakerResponseProfile profile : set.profiles) {
                // Compares with Build.MODEL ignoring case and returns the first match, leaving the
                // third slot null.
                if (profile.model.equalsIgnoreCase(Build.MODEL)) {
                    return new Pair(set.vendor, profile.model, null);
                }
            }
        }
        return null;
    }

    public static SpeakerResponseSet findSet(String vendor) {
        for (SpeakerResponseSet set : SETS) {
            if (set.vendor.equals(vendor)) {
                return set;
            }
        }
        return null;
    }

    public static SpeakerResponseProfile findProfile(String vendor, String model) {
        SpeakerResponseSet set = findSet(vendor);
        if (set != null) {
            for (SpeakerResponseProfile profile : set.profiles) {
                // Unlike detectDevice, this comparison is case-sensitive.
                if (profile.model.equals(model)) {
                    return profile;
                }
            }
        }
        return null;
    }

    private static SpeakerResponseProfile anyProfile(String model) {
        for (SpeakerResponseSet set : SETS) {
            SpeakerResponseProfile profile = findProfile(set.vendor, model);
            if (profile != null) {
                return profile;
            }
        }
        return null;
    }

    public static float[] responseFor(String model) {
        SpeakerResponseProfile profile = anyProfile(model);
        // Returns a copy so callers cannot change the shared table, and null when no set has the
        // model.
        return profile == null ? null : profile.response.clone();
    }

    public static float[] loudnessCurveFor(String model) {
        SpeakerResponseProfile profile = anyProfile(model);
        return profile == null ? null : profile.loudnessCurve.clone();
    }

    public static FrequencyRange loudnessRangeFor(String model) {
        SpeakerResponseProfile profile = anyProfile(model);
        return profile == null ? null : profile.loudnessRange;
    }

    /** The curve's value at a media volume in percent, interpolated between its points. */
    public static float loudnessAt(int volumePercent, float[] curve) {
        // An empty curve has no points to read, so it gives no boost.
        if (curve.length == 0) {
            return 0f;
        }
        // The volume is clamped to 0–100 and scaled to an index: 50 % on 64 points gives 31.5,
        // halfway between points 31 and 32.
        float position = Math.max(0, Math.min(100, volumePercent)) / 100f * (curve.length - 1);
        int lower = (int) Math.floor(position);
        // Capping upper makes 100 % (position 63) read the last point twice instead of reading
        // past the end; a one-point curve always returns that point.
        int upper = Math.min(curve.length - 1, lower + 1);
        return curve[lower] + (curve[upper] - curve[lower]) * (position - lower);
    }

    public static String[] modelsFor(String vendor, String category) {
        List<String> models = new ArrayList<>();
        SpeakerResponseSet set = findSet(vendor);
        if (set != null) {
            for (SpeakerResponseProfile profile : set.profiles) {
                if (profile.category.equals(category)) {
                    models.add(profile.model);
                }
            }
        }
        return models.toArray(new String[0]);
    }

    /** The category when the vendor has models in it, else the vendor's first category. */
    public static String resolveCategory(String vendor, String category) {
        SpeakerResponseSet set = findSet(vendor);
        // An unknown vendor, an empty set or a category that already has models keeps the category
        // as given.
        if (set == null || set.profiles.length == 0 || modelsFor(vendor, category).length > 0) {
            return category;
        }
        // Otherwise the first profile's category is used instead.
        return set.profiles[0].category;
    }
}
