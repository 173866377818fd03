package x;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The effect switch of a route in a scene: route 0 is the standard effect
 * (state_misound_effect_enabled), route 1 the DAP effect (state_dolby_effect_enabled). The scene's
 * key wins; every scene falls back to the unscoped key, as the control service reads it; the
 * default is on.
 */
public final class ServiceBootstrap {
    private ServiceBootstrap() {
    }

    private static String baseKey(int route) {
        return route == 1 ? "state_dolby_effect_enabled" : "state_misound_effect_enabled";
    }

    public static boolean isEffectEnabled(SharedPreferences preferences, int route, int scene) {
        String base = baseKey(route);
        int s = DeviceRouteUtils.normalizeScene(scene);
        boolean fallback = preferences.getBoolean(base, true);
        return preferences.getBoolean(DeviceRouteUtils.scopedPreferenceKey(base, s), fallback);
    }

    /** Stores the switch for the scene; the running service re-applies on the change. */
    public static void setEffectEnabled(Context context, SharedPreferences preferences, int route, int scene,
            boolean enabled) {
        preferences.edit()
                .putBoolean(DeviceRouteUtils.scopedPreferenceKey(baseKey(route), DeviceRouteUtils.normalizeScene(scene)), enabled)
                .apply();
    }
}
