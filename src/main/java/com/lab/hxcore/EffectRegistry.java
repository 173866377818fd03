package com.lab.hxcore;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Switches the system's own effects, named by their type UUID, on an audio session. Each effect
 * is created once and kept, so a later call switches the same instance.
 */
public final class EffectRegistry {

    private static final Map<String, AudioEffect> effects = new HashMap<>();

    private EffectRegistry() {
    }

    public static void writeGatt(int session, UUID type, boolean enabled) {
        String key = session + "/" + type;
        try {
            AudioEffect effect = effects.get(key);
            if (effect == null) {
                // AudioEffect(UUID type, UUID uuid, int priority, int audioSession) is hidden from
                // the SDK, so it is reached by reflection.
                effect = AudioEffect.class.getConstructor(UUID.class, UUID.class, int.class, int.class)
                        .newInstance(type, type, 0, session);
                effects.put(key, effect);
            }
            effect.setEnabled(enabled);
        } catch (Exception e) {
            Log.w("EffectRegistry", "effect " + type + " unavailable", e);
        }
    }
}
