package com.lab.hxaudio.framework_info;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Switches system audio effects, named by their effect type UUID, on an audio session (0 is the
 * global output mix). Each effect is created once and kept until flush releases them all.
 */
public final class ProfileStore {
    private static final Map<String, AudioEffect> EFFECTS = new HashMap<>();
    // The "no particular implementation" uuid: the system picks the effect for the type.
    private static final UUID EFFECT_TYPE_NULL = UUID.fromString("ec7178ec-e5e1-4432-a3f4-4657e6795210");

    public static synchronized void putFlag(int session, UUID type, boolean enabled) {
        String key = session + "/" + type;
        try {
            AudioEffect effect = EFFECTS.get(key);
            if (effect == null) {
                // The (type, uuid, priority, session) constructor is hidden from the SDK.
                effect = AudioEffect.class
                        .getConstructor(UUID.class, UUID.class, int.class, int.class)
                        .newInstance(type, EFFECT_TYPE_NULL, 0, session);
                EFFECTS.put(key, effect);
            }
            effect.setEnabled(enabled);
        } catch (Throwable e) {
            Log.e("ProfileStore", "Effect " + type + " unavailable", e);
        }
    }

    public static synchronized void flush() {
        for (AudioEffect effect : EFFECTS.values()) {
            effect.release();
        }
        EFFECTS.clear();
    }
}
