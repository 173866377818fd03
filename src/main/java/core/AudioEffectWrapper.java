package core;

import android.media.audiofx.AudioEffect;

/** Parameter access and control-status callbacks of one opened system effect. */
public final class AudioEffectWrapper {
    public final int kind;
    public final AudioEffect effect;

    public AudioEffectWrapper(int kind, AudioEffect effect) {
        this.kind = kind;
        this.effect = effect;
    }

    /** Reads a parameter into value; a negative result is the engine's error status. */
    public int getParameter(int param, byte[] value) {
        return effect.getParameter(param, value);
    }

    int setParameter(int param, byte[] value) {
        return effect.setParameter(param, value);
    }

    /** The listener runs whenever this app gains or loses control of the effect. */
    public void setControlListener(Runnable listener) {
        effect.setControlStatusListener(listener == null ? null : (e, controlGranted) -> listener.run());
    }
}
