/*
 * Puts a service into the foreground with one fixed notification id and the media-playback service
 * type; both entry points end in the same call.
 */
package core;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** startForeground with the media-playback service type the manifest declares. */
public final class ForegroundCompat {
    private static final int NOTIFICATION_ID = 3001;

    private ForegroundCompat() {
    }

    public static void startForegroundApi29(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    /**
     * Delegates unchanged, so the API 34 path passes the same id and type as the API 29 one.
     */
    public static void startForegroundApi34(Service service, Notification notification) {
        startForegroundApi29(service, notification);
    }
}
