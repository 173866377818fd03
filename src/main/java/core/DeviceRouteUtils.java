package core;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Output devices and scenes. A device is an AudioSystem output bit (speaker 0x2, wired headset 0x4,
 * ...); a scene groups devices: 0 speaker, 1 wired, 2 Bluetooth. Preferences may carry a scene
 * suffix through {@link #sceneKey}.
 */
public final class DeviceRouteUtils {
    public static final int DEVICE_OUT_SPEAKER = 0x2;
    public static final int DEVICE_OUT_DEFAULT = 0x40000000;
    private static final String[] SCENE_SUFFIXES = {"speaker", "wired", "bluetooth"};
    private static final String[] SCENE_NAMES = {"扬声器", "有线耳机", "蓝牙耳机"};

    private DeviceRouteUtils() {
    }

    /**
     * The device music plays on: a Bluetooth output first, then a wired or USB one, then the
     * built-in speaker; with no known output, the default device.
     */
    public static int currentOutputDevice(AudioManager audioManager) {
        if (audioManager == null) {
            return DEVICE_OUT_DEFAULT;
        }
        int best = DEVICE_OUT_DEFAULT;
        int bestRank = -1;
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int device = deviceBit(info.getType());
            int rank = device == 0 ? -1 : sceneForDevice(device) == 2 ? 3 : sceneForDevice(device) == 1 ? 2 : 1;
            if (rank > bestRank) {
                bestRank = rank;
                best = device;
            }
        }
        return best;
    }

    private static int deviceBit(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: return DEVICE_OUT_SPEAKER;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET: return 0x4;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES: return 0x8;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO: return 0x10;
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP: return 0x80;
            case AudioDeviceInfo.TYPE_USB_DEVICE: return 0x4000;
            case AudioDeviceInfo.TYPE_USB_HEADSET: return 0x4000000;
            case AudioDeviceInfo.TYPE_BLE_HEADSET: return 0x20000000;
            case AudioDeviceInfo.TYPE_BLE_SPEAKER: return 0x20000001;
            default: return 0;
        }
    }

    /** 2 for Bluetooth outputs, 1 for wired and USB ones, 0 for the speaker and anything else. */
    public static int sceneForDevice(int device) {
        if (device == 0x10 || device == 0x80 || device == 0x20000000 || device == 0x20000001) {
            return 2;
        }
        if (device == 0x4 || device == 0x8 || device == 0x4000 || device == 0x4000000) {
            return 1;
        }
        return 0;
    }

    public static int normalizeScene(int scene) {
        return scene >= 0 && scene < SCENE_SUFFIXES.length ? scene : 0;
    }

    /** "state_dolby_gains" in scene 1 is stored as "state_dolby_gains_wired". */
    public static String sceneKey(String base, int scene) {
        return base + "_" + SCENE_SUFFIXES[normalizeScene(scene)];
    }

    public static String sceneName(int scene) {
        return SCENE_NAMES[normalizeScene(scene)];
    }
}
