package core;

import android.media.audiofx.AudioEffect;

/** The DynamicsProcessing effect was switched on or off by someone (kind 1): its status listener runs. */
public final class EnableStatusListener implements AudioEffect.OnEnableStatusChangeListener {
    private final int kind;
    private final Object target;

    public EnableStatusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
        if (kind == 1) {
            Runnable listener = ((DynamicProcessingController) target).statusListener;
            if (listener != null) {
                listener.run();
            }
        }
    }
}
