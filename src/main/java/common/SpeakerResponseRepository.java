package common;

import com.lab.hxaudio.widget.SpeakerResponseGraphView;

/**
 * The widgets' side of core.SpeakerResponseRepository: a model's speaker response on the graph's
 * 128-point grid.
 */
public final class SpeakerResponseRepository {
    private static final int POINTS = 128;

    private SpeakerResponseRepository() {
    }

    /**
     * The model's response (core's 64 points over 20 Hz-20 kHz, log-spaced) resampled to 128
     * points over the same span, so it adds point by point to the graph's 128-point curves. An
     * unknown model gives a flat curve.
     */
    public static float[] curveForModel(String model) {
        float[] response = core.SpeakerResponseRepository.responseFor(model);
        float[] curve = new float[POINTS];
        for (int i = 0; i < POINTS; i++) {
            curve[i] = SpeakerResponseGraphView.interpolateCurve(i / (float) (POINTS - 1), response);
        }
        return curve;
    }
}
