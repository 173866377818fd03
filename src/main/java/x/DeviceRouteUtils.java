package x;

import android.media.AudioManager;

/** Output device, scene and scene-scoped preference keys, as the tile and services read them. */
public final class DeviceRouteUtils {
    private DeviceRouteUtils() {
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
