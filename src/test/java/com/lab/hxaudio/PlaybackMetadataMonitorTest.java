/*
 * Tests a notification listener service that reads the active media sessions and publishes a map
 * from package name to PlaybackInfo. The map goes both to the registered listeners and into the
 * static currentMetadata. It is rebuilt when the listener connects, when a session's playback
 * state changes, when a notification is posted, and on a 30 s poll. One test drives each of these
 * paths in turn against the same monitor.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaSessionManager;

import support.PlaybackInfo;

@RunWith(RobolectricTestRunner.class)
public class PlaybackMetadataMonitorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Map<String, PlaybackInfo>> published = new ArrayList<>();
	/**
	 * Each publish appends its whole map, so the last entry is the current state and the list size
	 * counts the publishes.
	 */
	private final Consumer<Map<String, PlaybackInfo>> listener = published::add;

	@After
	public void tearDown() {
		// listeners is static and outlives the test, so leaving this listener registered would
		// record publishes from later tests.
		PlaybackMetadataMonitor.listeners.remove(listener);
	}

	private MediaController controller(String pkg, String title, String artist, int state) {
		MediaController controller = new MediaController(app, new MediaSession(app, pkg).getSessionToken());
		// The shadow reports this package name, which becomes the key in the published map.
		shadowOf(controller).setPackageName(pkg);
		shadowOf(controller).setMetadata(new MediaMetadata.Builder()
				.putString(MediaMetadata.METADATA_KEY_TITLE, title)
				.putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build());
		shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(state, 0L, 1f).build());
		return controller;
	}

	@Test
	public void connectedMonitorPublishesSessionsAndFollowsChanges() {
		ShadowMediaSessionManager sessions = shadowOf(app.getSystemService(MediaSessionManager.class));
		sessions.addController(controller("com.music.a", " Song A ", "Artist A", PlaybackState.STATE_PLAYING));
		MediaController paused = controller("com.video.b", "Clip B", "", PlaybackState.STATE_PAUSED);
		sessions.addController(paused);
		PlaybackMetadataMonitor.listeners.add(listener);

		PlaybackMetadataMonitor monitor = Robolectric.buildService(PlaybackMetadataMonitor.class).create().get();
		monitor.onListenerConnected();
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, PlaybackInfo> now = published.get(published.size() - 1);
		// The spaces around the title are trimmed, a playing state maps to isPlaying true, and a
		// paused state maps to false.
		assertEquals(new PlaybackInfo("com.music.a", "Song A", "Artist A", true), now.get("com.music.a"));
		assertEquals(new PlaybackInfo("com.video.b", "Clip B", "", false), now.get("com.video.b"));

		// The paused session starts playing: its callback republishes.
		PlaybackState playing = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0L, 1f).build();
		shadowOf(paused).setPlaybackState(playing);
		shadowOf(paused).executeOnPlaybackStateChanged(playing);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PlaybackMetadataMonitor.currentMetadata.get("com.video.b").isPlaying);

		// A posted notification makes it read the sessions again.
		sessions.addController(controller("com.radio.c", "News", "Station", PlaybackState.STATE_BUFFERING));
		monitor.onNotificationPosted(null);
		shadowOf(Looper.getMainLooper()).idle();
		// A buffering session counts as playing.
		assertTrue(PlaybackMetadataMonitor.currentMetadata.get("com.radio.c").isPlaying);

		// Without a notification, the 30 s poll notices the sessions are gone.
		sessions.clearControllers();
		int count = published.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		// At 29 s the poll has not run yet, so the three earlier entries remain even though the
		// manager now has no sessions.
		assertEquals(3, PlaybackMetadataMonitor.currentMetadata.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(PlaybackMetadataMonitor.currentMetadata.isEmpty());
		// Exactly one publish happens at the 30 s mark, and it carries the empty map.
		assertEquals(count + 1, published.size());
		monitor.onListenerDisconnected();
	}
}
