package common;

import android.animation.ValueAnimator;

import com.lab.hxaudio.widget.SpeakerResponseGraphView;

/**
 * Frame step of SpeakerResponseGraphView's curve animator: moves the shown response curve from
 * responseStart toward the smoothed responseEnd by the animator's fraction, then redraws. The int
 * is the selector of the compiled dispatcher this stands for; the view passes only 2.
 */
public final class CurveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SpeakerResponseGraphView view;

    public CurveUpdateListener(SpeakerResponseGraphView view, int kind) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float[] start = view.responseStart;
        // The shown curve is always the smoothed one, as setResponseCurve gives without animation.
        float[] end = SpeakerResponseGraphView.smoothCurve(view.responseEnd);
        float[] curve = new float[end.length];
        for (int i = 0; i < curve.length; i++) {
            curve[i] = start[i] + (end[i] - start[i]) * fraction;
        }
        view.responseCurve = curve;
        view.invalidate();
    }
}
