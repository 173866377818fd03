package support;

import java.util.Objects;

/**
 * What PlaybackMetadataMonitor publishes for one app's media session: the package, the trimmed
 * title and artist, and whether it is playing. Value equality lets the monitor skip publishing an
 * unchanged map.
 */
public final class PlaybackInfo {
	public final String packageName;
	public final String title;
	public final String artist;
	public final boolean isPlaying;

	public PlaybackInfo(String packageName, String title, String artist, boolean isPlaying) {
		this.packageName = packageName;
		this.title = title;
		this.artist = artist;
		this.isPlaying = isPlaying;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof PlaybackInfo)) return false;
		PlaybackInfo info = (PlaybackInfo) other;
		return isPlaying == info.isPlaying && Objects.equals(packageName, info.packageName)
				&& Objects.equals(title, info.title) && Objects.equals(artist, info.artist);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageName, title, artist, isPlaying);
	}

	@Override
	public String toString() {
		return packageName + ": " + title + " - " + artist + (isPlaying ? " (playing)" : " (paused)");
	}
}
