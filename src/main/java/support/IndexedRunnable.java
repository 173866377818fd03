package support;

import com.lab.hxaudio.PlaybackMetadataMonitor;

/**
 * Runnable that dispatches on an index to a method of its target. Index 4 is
 * PlaybackMetadataMonitor's poll: read the active sessions again and come back in 30 s.
 */
public final class IndexedRunnable implements Runnable {
	private static final long POLL_INTERVAL_MS = 30_000L;
	private final int index;
	private final Object target;

	public IndexedRunnable(int index, Object target) {
		this.index = index;
		this.target = target;
	}

	@Override
	public void run() {
		switch (index) {
			case 4: {
				PlaybackMetadataMonitor monitor = (PlaybackMetadataMonitor) target;
				monitor.refreshSessions();
				PlaybackMetadataMonitor.mainHandler.postDelayed(monitor.pollTask, POLL_INTERVAL_MS);
				break;
			}
			default:
				break;
		}
	}
}
