/*
 * Reacts to preference changes only for kind 0 and keys starting with state_, by queuing the
 * service's refresh job on its callback handler and scheduling the keepalive.
 */
package core;

import android.content.SharedPreferences;
import android.os.Handler;

import com.lab.hxaudio.AudioControlForegroundService;

/** Kind 0: a changed state_* preference re-applies the effects on the service's callback thread. */
public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final AudioControlForegroundService service;
    private final int kind;

    public PreferenceListener(AudioControlForegroundService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null key gets through, because Android reports a null key when preferences are
        // cleared.
        if (kind != 0 || (key != null && !key.startsWith("state_"))) {
            return;
        }
        Handler handler = service.callbackHandler;
        if (handler == null) {
            return;
        }
        // Removing the job before posting it turns a burst of changes into a single pending
        // refresh.
        handler.removeCallbacks(service.stateRefreshRunnable);
        handler.post(service.stateRefreshRunnable);
        service.scheduleKeepalive();
    }
}
