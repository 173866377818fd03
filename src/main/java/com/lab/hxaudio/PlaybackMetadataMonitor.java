/*
 * Tracks the device's active media sessions and publishes, per package, a snapshot of track title,
 * artist and whether that session is playing. Connecting the listener records the running
 * instance, rebuilds sessions and schedules pollTask on the main handler; every posted or removed
 * notification rebuilds sessions again. refreshSessions drops old controller callbacks, registers
 * a fresh one per active controller, then refreshMetadata reads each controller and hands the
 * result to publishMetadata. That method swaps in an immutable copy and posts a change runnable to
 * the main thread only when the contents differ. Disconnect and destroy cancel the poll,
 * unregister callbacks and publish an empty map.
 */
package com.lab.hxaudio;

import android.content.ComponentName;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import support.IndexedRunnable;
import support.MetadataChangedRunnable;
import support.PlaybackInfo;
import support.SessionCallback;

public final class PlaybackMetadataMonitor extends NotificationListenerService {
	private static final long POLL_INTERVAL_MS = 30_000L;
	public static volatile PlaybackMetadataMonitor instance;
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
	/**
	 * Keyed by package name and replaced as a whole, never modified in place, so a reader on any
	 * thread sees one complete snapshot through the volatile reference.
	 */
	public static volatile Map<String, PlaybackInfo> currentMetadata = Collections.emptyMap();
	public final HashMap<MediaController, MediaController.Callback> callbacks = new HashMap<>();
	public final IndexedRunnable pollTask = new IndexedRunnable(4, this);

	public static void publishMetadata(Map<String, PlaybackInfo> metadata) {
		// Copying before wrapping means later changes to the caller's map cannot reach the
		// published snapshot, and consumers cannot mutate it.
		Map<String, PlaybackInfo> updatedMetadata = Collections.unmodifiableMap(new HashMap<>(metadata));
		// Map.equals compares contents, so a refresh that finds the same packages with equal info
		// posts no change notification.
		if (currentMetadata.equals(updatedMetadata)) return;
		currentMetadata = updatedMetadata;
		mainHandler.post(new MetadataChangedRunnable());
	}

	public final void unregisterCallbacks() {
		// A controller that throws while unregistering is skipped so the rest are still
		// unregistered; the map is cleared in every case afterwards.
		ArrayList<Map.Entry<MediaController, MediaController.Callback>> registeredCallbacks =
				new ArrayList<>(callbacks.entrySet());
		for (Map.Entry<MediaController, MediaController.Callback> entry : registeredCallbacks) {
			try {
				entry.getKey().unregisterCallback(entry.getValue());
			} catch (RuntimeException ignored) {
			}
		}
		callbacks.clear();
	}

	public final void refreshMetadata() {
		HashMap<String, PlaybackInfo> updatedMetadata = new HashMap<>();
		// Only controllers registered by refreshSessions are read, so this reflects the last
		// session scan.
		ArrayList<MediaController> activeControllers = new ArrayList<>(callbacks.keySet());
		for (MediaController controller : activeControllers) {
			PlaybackInfo metadata = null;
			if (controller != null) {
				MediaMetadata mediaMetadata = controller.getMetadata();
				if (mediaMetadata != null) {
					CharSequence[] titleCandidates = {
							mediaMetadata.getText(MediaMetadata.METADATA_KEY_TITLE),
							mediaMetadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)};
					// The first non-empty candidate wins and is trimmed; for example, a null TITLE
					// and a DISPLAY_TITLE of " Song " gives "Song". A whitespace-only value trims
					// to "".
					String title = "";
					for (CharSequence candidate : titleCandidates) {
						if (!TextUtils.isEmpty(candidate)) {
							title = candidate.toString().trim();
							break;
						}
					}
					CharSequence[] artistCandidates = {
							mediaMetadata.getText(MediaMetadata.METADATA_KEY_ARTIST),
							mediaMetadata.getText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST),
							mediaMetadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE)};
					String artist = "";
					for (CharSequence candidate : artistCandidates) {
						if (!TextUtils.isEmpty(candidate)) {
							artist = candidate.toString().trim();
							break;
						}
					}
					// Sessions with neither a title nor an artist produce no entry.
					if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(artist)) {
						PlaybackState playbackState = controller.getPlaybackState();
						// Buffering and connecting count as playing; a missing playback state
						// counts as not playing.
						boolean playing = playbackState != null
								&& (playbackState.getState() == PlaybackState.STATE_PLAYING
								|| playbackState.getState() == PlaybackState.STATE_BUFFERING
								|| playbackState.getState() == PlaybackState.STATE_CONNECTING);
						metadata = new PlaybackInfo(controller.getPackageName(), title, artist, playing);
					}
				}
			}
			if (metadata == null) continue;
			String packageName = metadata.packageName;
			// Each package keeps one entry: the first session seen, unless a later one is playing
			// while the kept one is paused. If two sessions are both playing, the first one stays.
			PlaybackInfo previous = updatedMetadata.get(packageName);
			// A playing session wins over a paused one from the same package.
			if (previous == null || (!previous.isPlaying && metadata.isPlaying)) {
				updatedMetadata.put(packageName, metadata);
			}
		}
		publishMetadata(updatedMetadata);
	}

	public final void refreshSessions() {
		MediaSessionManager sessionManager = getSystemService(MediaSessionManager.class);
		if (sessionManager == null) {
			publishMetadata(Collections.emptyMap());
			return;
		}
		List<MediaController> controllers;
		try {
			// Throws SecurityException when this listener lacks notification access, in which case
			// an empty snapshot is published instead.
			controllers = sessionManager.getActiveSessions(
					new ComponentName(this, PlaybackMetadataMonitor.class));
		} catch (SecurityException ignored) {
			publishMetadata(Collections.emptyMap());
			return;
		}
		if (controllers == null) controllers = Collections.emptyList();
		// Clearing first ensures each controller in the new list carries exactly one callback from
		// this service, with callbacks delivered on the main thread.
		unregisterCallbacks();
		for (MediaController controller : controllers) {
			SessionCallback callback = new SessionCallback(this);
			controller.registerCallback(callback, mainHandler);
			callbacks.put(controller, callback);
		}
		refreshMetadata();
	}

	@Override
	public final void onDestroy() {
		mainHandler.removeCallbacks(pollTask);
		unregisterCallbacks();
		// Cleared only if it still points here, so a newer connected instance is not wiped out.
		if (instance == this) instance = null;
		publishMetadata(Collections.emptyMap());
		super.onDestroy();
	}

	@Override
	public final void onListenerConnected() {
		super.onListenerConnected();
		instance = this;
		refreshSessions();
		// Removing before posting keeps repeated connects from stacking several pending poll
		// tasks.
		mainHandler.removeCallbacks(pollTask);
		mainHandler.postDelayed(pollTask, POLL_INTERVAL_MS);
	}

	@Override
	public final void onListenerDisconnected() {
		mainHandler.removeCallbacks(pollTask);
		unregisterCallbacks();
		instance = null;
		publishMetadata(Collections.emptyMap());
		super.onListenerDisconnected();
	}

	@Override
	public final void onNotificationPosted(StatusBarNotification sbn) {
		refreshSessions();
	}

	@Override
	public final void onNotificationRemoved(StatusBarNotification sbn) {
		refreshSessions();
	}
}
