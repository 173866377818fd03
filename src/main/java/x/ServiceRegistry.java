package x;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide registry of the live advanced-processing services and of the current effect-target
 * snapshot; null while there is none.
 */
public final class ServiceRegistry {
    public static final Set<Object> activeServices = new CopyOnWriteArraySet<>();
    public static volatile AudioEffectWrapper currentSnapshot;

    private ServiceRegistry() {
    }
}
