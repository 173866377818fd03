/*
 * Passes a control change on an effect to the status listener of a DynamicProcessingController
 * target; only kind 1 acts, and the granted flag is dropped.
 */
package core;

import android.media.audiofx.AudioEffect;

/** Control gained or lost on the DynamicsProcessing effect (kind 1): its status listener runs. */
public final class ControlStatusListener implements AudioEffect.OnControlStatusChangeListener {
    private final int kind;
    private final Object target;

    public ControlStatusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        if (kind == 1) {
            Runnable listener = ((DynamicProcessingController) target).statusListener;
            // The listener field may be unset, and then the change is dropped.
            if (listener != null) {
                listener.run();
            }
        }
    }
}
