package common;

import com.lab.hxaudio.widget.SpeakerResponseGraphView;

/**
 * SpeakerResponseGraphView's long press: a touch held in place for the long-press timeout starts
 * the drag preview at the touched position. The int is the selector of the compiled dispatcher
 * this stands for; the view passes only 12.
 */
public final class LongPressRunnable implements Runnable {
    private final SpeakerResponseGraphView view;

    public LongPressRunnable(int kind, SpeakerResponseGraphView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.dragging = true;
        view.previewFraction = view.touchDownFraction;
        view.invalidate();
    }
}
