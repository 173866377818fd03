package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lab.hxaudio.widget.SpeakerResponseGraphView;

/**
 * End of SpeakerResponseGraphView's curve animator (finished or cancelled): the response curve
 * settles on the smoothed target. The int is the selector of the compiled dispatcher this stands
 * for; the view passes only 2.
 */
public final class CurveEndListener extends AnimatorListenerAdapter {
    private final SpeakerResponseGraphView view;

    public CurveEndListener(SpeakerResponseGraphView view, int kind) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.responseCurve = SpeakerResponseGraphView.smoothCurve(view.responseEnd);
        view.invalidate();
    }
}
