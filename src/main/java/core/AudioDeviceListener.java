/*
 * Turns Android output-device add and remove callbacks into an output-device check on the
 * foreground service, with "device-added" or "device-removed" as the reason. Only kind 0 reacts,
 * and the device arrays are never read.
 */
package core;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.lab.hxaudio.AudioControlForegroundService;

/** Kind 0: output devices coming and going make the service check its output device. */
public final class AudioDeviceListener extends AudioDeviceCallback {
    private final AudioControlForegroundService service;
    private final int kind;

    public AudioDeviceListener(AudioControlForegroundService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        // Any other kind ignores the callback entirely.
        if (kind == 0) {
            service.onOutputDeviceChanged("device-added");
        }
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        if (kind == 0) {
            service.onOutputDeviceChanged("device-removed");
        }
    }
}
