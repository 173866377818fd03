package x;

import com.lab.hxaudio.BackgroundStabilityAccessibilityService;

/**
 * Runnable that dispatches on an index to BackgroundStabilityAccessibilityService. Index 0 is the
 * probe 15 s after connecting: keep the effect service alive and hand on the foreground app. Index
 * 1 runs 120 ms after the last of a burst of window events: hand on the foreground app the windows
 * show once they have settled.
 */
public final class StabilityTask implements Runnable {
    private final BackgroundStabilityAccessibilityService service;
    private final int index;

    public StabilityTask(BackgroundStabilityAccessibilityService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                service.requestKeepAlive(false);
                service.handleForegroundPackage(service.resolveForegroundPackage(null));
                break;
            case 1:
                service.handleForegroundPackage(service.resolveForegroundPackage(null));
                break;
            default:
                break;
        }
    }
}
