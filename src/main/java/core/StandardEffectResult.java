/*
 * Carries the outcome of opening the standard effect as one bundle of final fields, except
 * appNameSet, the one mutable flag, which the constructor leaves false for callers to set
 * afterwards.
 */
package core;

import android.media.audiofx.AudioEffect;

/** Outcome of opening the standard vendor effect (route 0). */
public final class StandardEffectResult {
    public final AudioEffect effect;
    public final AudioEffectWrapper wrapper;
    public final int version;
    public final boolean connected;
    public final String message;
    public final String appName;
    public boolean appNameSet;

    public StandardEffectResult(AudioEffect effect, AudioEffectWrapper wrapper, int version, boolean connected,
            String message, String appName) {
        this.effect = effect;
        this.wrapper = wrapper;
        this.version = version;
        this.connected = connected;
        this.message = message;
        this.appName = appName;
    }
}
