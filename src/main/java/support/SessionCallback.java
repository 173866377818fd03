package support;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.lab.hxaudio.PlaybackMetadataMonitor;

/**
 * Registered by PlaybackMetadataMonitor on each active media controller: a metadata or playback
 * state change rebuilds the published map, and a session that ends makes the monitor read the
 * active sessions again.
 */
public final class SessionCallback extends MediaController.Callback {
	private final PlaybackMetadataMonitor monitor;

	public SessionCallback(PlaybackMetadataMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onMetadataChanged(MediaMetadata metadata) {
		monitor.refreshMetadata();
	}

	@Override
	public void onPlaybackStateChanged(PlaybackState state) {
		monitor.refreshMetadata();
	}

	@Override
	public void onSessionDestroyed() {
		monitor.refreshSessions();
	}
}
