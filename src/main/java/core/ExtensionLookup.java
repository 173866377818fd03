package core;

import android.media.audiofx.AudioEffect;

import java.util.UUID;

/** Finds and opens system effects by type UUID (session 0, the global output mix). */
public final class ExtensionLookup {
    /** The DAP effect type, also probed by the onboarding screen. */
    public static final UUID DEFAULT_TYPE_UUID = UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa");

    private ExtensionLookup() {
    }

    public static AudioEffect.Descriptor find(EffectTypeId typeId) {
        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
        if (descriptors == null) {
            return null;
        }
        for (AudioEffect.Descriptor descriptor : descriptors) {
            if (descriptor != null && typeId.uuid.equals(descriptor.type)) {
                return descriptor;
            }
        }
        return null;
    }

    /** Opens the first effect of the type: Pair(effect, type UUID, implementation UUID). */
    public static Pair open(EffectTypeId typeId) {
        AudioEffect.Descriptor descriptor = find(typeId);
        if (descriptor == null) {
            throw new IllegalStateException("No effect of type " + typeId.uuid);
        }
        return new Pair(create(descriptor.type, descriptor.uuid, 0), descriptor.type, descriptor.uuid);
    }

    /** AudioEffect's (type, uuid, priority, session) constructor is hidden from apps. */
    static AudioEffect create(UUID type, UUID uuid, int priority) {
        try {
            return AudioEffect.class.getConstructor(UUID.class, UUID.class, int.class, int.class)
                    .newInstance(type, uuid, priority, 0);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("AudioEffect constructor unavailable", e);
        }
    }
}
