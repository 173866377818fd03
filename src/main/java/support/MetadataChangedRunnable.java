package support;

import java.util.Map;
import java.util.function.Consumer;

import com.lab.hxaudio.PlaybackMetadataMonitor;

/**
 * Posted to the main thread by PlaybackMetadataMonitor.publishMetadata: hands the current
 * package → PlaybackInfo map to every registered listener.
 */
public final class MetadataChangedRunnable implements Runnable {
	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		Map<String, PlaybackInfo> metadata = PlaybackMetadataMonitor.currentMetadata;
		for (Object listener : PlaybackMetadataMonitor.listeners) {
			((Consumer<Map<String, PlaybackInfo>>) listener).accept(metadata);
		}
	}
}
