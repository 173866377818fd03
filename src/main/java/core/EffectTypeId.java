package core;

import java.util.UUID;

/** The type UUID of a system audio effect, as AudioEffect descriptors carry it. */
public final class EffectTypeId {
    public final UUID uuid;

    public EffectTypeId(UUID uuid) {
        this.uuid = uuid;
    }
}
