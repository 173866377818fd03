package core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Services that registered themselves as running audio controllers. */
public final class ServiceRegistry {
    public static final Set<Object> services = ConcurrentHashMap.newKeySet();

    private ServiceRegistry() {
    }
}
