package core;

import android.os.Handler;

import com.lab.hxaudio.AudioControlForegroundService;

/**
 * The audio control service's posted jobs, by kind: 0 keepalive (re-applies when the media volume
 * moved, then checks again in a second), 1 a control-status change, 2 a preference change,
 * 3 and 4 the late checks after a device change, 5 the start-up check, 6 the delayed rebind.
 */
public final class RefreshRunnable implements Runnable {
    static final long KEEPALIVE_INTERVAL_MS = 1000L;
    private final AudioControlForegroundService service;
    private final int kind;

    public RefreshRunnable(AudioControlForegroundService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                if (!service.needsKeepalive()) {
                    return;
                }
                if (service.getMediaVolumePercent() != service.effectPriority) {
                    service.requestRefresh("keepalive-volume");
                }
                Handler handler = service.callbackHandler;
                if (handler != null) {
                    handler.postDelayed(this, KEEPALIVE_INTERVAL_MS);
                }
                return;
            }
            case 1:
                service.requestRefresh("control-status");
                return;
            case 2:
                service.requestRefresh("preferences");
                return;
            case 3:
                service.onOutputDeviceChanged("device-settle");
                return;
            case 4:
                service.onOutputDeviceChanged("device-settle-late");
                return;
            case 5:
                service.onOutputDeviceChanged("startup");
                return;
            case 6:
                service.rebindScheduled.set(false);
                service.requestRefresh("control-rebind");
                return;
            default:
        }
    }
}
