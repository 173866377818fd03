package x;

import android.content.SharedPreferences;
import android.media.AudioManager;

import java.util.Collections;
import java.util.List;

/** Output device, scene and scene-scoped preference keys, as the tile and services read them, and the
 * advanced-processing preferences. */
public final class DeviceRouteUtils {
    private static final String ADVANCED_PROCESSING_PREFIX = "advanced_audio_processing_";

    private DeviceRouteUtils() {
    }

    /** True for the advanced-processing preferences, such as advanced_audio_processing_master_enabled. */
    public static boolean isAdvancedProcessingKey(String key) {
        return key != null && key.startsWith(ADVANCED_PROCESSING_PREFIX);
    }

    /** The effect targets of the current snapshot; empty while there is none. */
    @SuppressWarnings("unchecked")
    public static List<EffectTarget> enabledTargets() {
        AudioEffectWrapper snapshot = ServiceRegistry.currentSnapshot;
        return snapshot == null ? Collections.emptyList() : (List<EffectTarget>) snapshot.targets;
    }

    /** Removes every advanced-processing preference, so processing is back at its defaults (off). */
    public static void resetAdvancedProcessing(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (isAdvancedProcessingKey(key)) editor.remove(key);
        }
        editor.apply();
    }

    public static int detectOutputDevice(AudioManager audioManager) {
        return core.DeviceRouteUtils.currentOutputDevice(audioManager);
    }

    public static int sceneForDevice(int device) {
        return core.DeviceRouteUtils.sceneForDevice(device);
    }

    public static int normalizeScene(int scene) {
        return core.DeviceRouteUtils.normalizeScene(scene);
    }

    /** The same per-scene key the audio control service reads. */
    public static String scopedPreferenceKey(String base, int scene) {
        return core.DeviceRouteUtils.sceneKey(base, scene);
    }

    public static String sceneLabel(int scene) {
        return core.DeviceRouteUtils.sceneName(scene);
    }
}
