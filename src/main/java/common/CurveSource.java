package common;

import com.lab.hxaudio.widget.SpeakerResponseGraphView;

/**
 * Which of a SpeakerResponseGraphView's curves buildCurvePath samples: 0 preset, 1 compensation,
 * 2 standard EQ, any other kind the summed preview.
 */
public final class CurveSource {
    public final SpeakerResponseGraphView view;
    public final int kind;

    public CurveSource(SpeakerResponseGraphView view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
