package com.lab.hxcore;

import com.lab.hxaudio.framework_info.ProfileStore;

import java.util.UUID;

/**
 * Switches the system's own effects, named by their type UUID, on an audio session: the same job as
 * the acui version's ProfileStore, which keeps each effect it creates.
 */
public final class EffectRegistry {

    private EffectRegistry() {
    }

    public static void writeGatt(int session, UUID type, boolean enabled) {
        ProfileStore.putFlag(session, type, enabled);
    }
}
