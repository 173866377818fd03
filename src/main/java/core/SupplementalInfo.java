package core;

import android.media.audiofx.AudioEffect;

/**
 * The virtual-bass module beside the supplemental DAP effect. Ready when the system's bass effect
 * opens; when it exists but cannot be opened, its parameters go through the DAP channel instead.
 */
public final class SupplementalInfo {
    public final boolean virtualBassReady;
    public final boolean bassProxyAvailable;
    public final AudioEffectWrapper wrapper;

    private SupplementalInfo(boolean virtualBassReady, boolean bassProxyAvailable, AudioEffectWrapper wrapper) {
        this.virtualBassReady = virtualBassReady;
        this.bassProxyAvailable = bassProxyAvailable;
        this.wrapper = wrapper;
    }

    public static SupplementalInfo query() {
        AudioEffect.Descriptor descriptor = ExtensionLookup.find(new EffectTypeId(AudioEffect.EFFECT_TYPE_BASS_BOOST));
        if (descriptor == null) {
            return new SupplementalInfo(false, false, null);
        }
        try {
            return new SupplementalInfo(true, false,
                    new AudioEffectWrapper(6, ExtensionLookup.create(descriptor.type, descriptor.uuid, 0)));
        } catch (RuntimeException e) {
            return new SupplementalInfo(false, true, null);
        }
    }

    public void close() {
        if (wrapper != null) {
            wrapper.effect.release();
        }
    }
}
