package com.lab.hx;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Watches the audio output route between prepare() and close() and reports it: "Speaker" while
 * no headset, headphones or Bluetooth, USB or hearing-aid output is connected, else "Headset".
 */
public class EffectHost {

    public interface RouteListener {
        void onRoute(String route);
    }

    private final AudioManager audioManager;
    private final RouteListener listener;
    private final AudioDeviceCallback callback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            report();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            report();
        }
    };

    public EffectHost(Context context, RouteListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /** Registers for route changes; the callback also reports the current route at once. */
    public void prepare() {
        audioManager.registerAudioDeviceCallback(callback, null);
    }

    public void close() {
        audioManager.unregisterAudioDeviceCallback(callback);
    }

    private void report() {
        String route = "Speaker";
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                case AudioDeviceInfo.TYPE_HEARING_AID:
                    route = "Headset";
                    break;
                default:
                    break;
            }
        }
        listener.onRoute(route);
    }
}
