/*
 * Drives the accessibility service directly and reads back what it asked of the effect service.
 * Connecting records a stabilizer request in the preferences and starts the effect service, and
 * window events hand the foreground package on. A check 120 ms after the last event catches window
 * changes that raise no event, and keep-alive starts are limited to one per 15 s. When the effect
 * service already runs in this process, the package is set on it without a start. A user-disabled
 * stabilizer still hands packages on but is not recorded as requested.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundStabilityAccessibilityServiceTest {
	private static final String FOREGROUND = "com.lab.hxaudio.action.FOREGROUND_APP_CHANGED";
	private static final String KEEPALIVE = "com.lab.hxaudio.action.ACCESSIBILITY_KEEPALIVE";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("hxaudio_preferences", 0);

	/** Actions (or "foreground:<package>") of the effect-service starts since the last call. */
	private List<String> startsOfEffectService() {
		ShadowApplication shadowApp = shadowOf(app);
		List<String> starts = new ArrayList<>();
		// Drains the shadow's queue until it is empty, so each call sees only starts made since
		// the previous call; starts of other components are dropped.
		for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
			if (!AudioControlForegroundService.class.getName().equals(intent.getComponent().getClassName())) continue;
			// An intent without an action becomes the string "null".
			starts.add(FOREGROUND.equals(intent.getAction())
					? "foreground:" + intent.getStringExtra("extra_foreground_package") : String.valueOf(intent.getAction()));
		}
		return starts;
	}

	private static AccessibilityEvent windowEvent(String pkg) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(pkg);
		return event;
	}

	/**
	 * An active application window whose root node reports pkg, so a check of the current windows
	 * finds pkg in front.
	 */
	private static AccessibilityWindowInfo appWindow(String pkg) {
		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		root.setPackageName(pkg);
		AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
		shadowOf(window).setType(AccessibilityWindowInfo.TYPE_APPLICATION);
		shadowOf(window).setRoot(root);
		shadowOf(window).setActive(true);
		return window;
	}

	@Test
	public void connectKeepsServiceAliveAndHandsOnForegroundApps() {
		BackgroundStabilityAccessibilityService service =
				Robolectric.buildService(BackgroundStabilityAccessibilityService.class).create().get();
		service.onServiceConnected();
		assertTrue(prefs.getBoolean("state_accessibility_stabilizer_requested", false));
		// Only that connecting started the effect service at least once is checked, not with which
		// action.
		assertFalse(startsOfEffectService().isEmpty());

		service.onAccessibilityEvent(windowEvent("com.music.a"));
		service.onAccessibilityEvent(windowEvent("com.android.systemui"));
		// The system UI event adds no start, so the list holds just the music app.
		assertEquals(List.of("foreground:com.music.a"), startsOfEffectService());

		// The windows settle on another app with no further event: the check 120 ms after the
		// last event hands it on.
		shadowOf(service).setWindows(List.of(appWindow("com.video.b")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(119));
		assertTrue(startsOfEffectService().isEmpty());
		// After 119 ms nothing has started; the one further millisecond reaches 120 ms after the
		// last event, when the check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(List.of("foreground:com.video.b"), startsOfEffectService());

		// Keep-alive starts at most once per 15 s: the probe 15 s after connecting, then the next
		// event 15 s after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(List.of(KEEPALIVE), startsOfEffectService());
		service.onAccessibilityEvent(windowEvent("com.video.b"));
		// An event for the same package within 15 s of the keep-alive starts nothing.
		assertTrue(startsOfEffectService().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		service.onAccessibilityEvent(windowEvent("com.video.b"));
		service.onAccessibilityEvent(windowEvent("com.video.b"));
		// After another 15 s, two events give a single keep-alive start.
		assertEquals(List.of(KEEPALIVE), startsOfEffectService());
	}

	@Test
	public void runningEffectServiceIsToldTheForegroundAppDirectly() {
		// Created but not started, the effect service lives in this process, so the test can read
		// its foregroundPackage field.
		ServiceController<AudioControlForegroundService> effect =
				Robolectric.buildService(AudioControlForegroundService.class).create();
		try {
			BackgroundStabilityAccessibilityService service =
					Robolectric.buildService(BackgroundStabilityAccessibilityService.class).create().get();
			service.onAccessibilityEvent(windowEvent("com.music.a"));
			assertEquals("com.music.a", effect.get().foregroundPackage);
			assertFalse(startsOfEffectService().stream().anyMatch(start -> start.startsWith("foreground:")));
		} finally {
			// Destroyed even when an assertion fails.
			effect.destroy();
		}
	}

	@Test
	public void userDisabledStabilizerIsNotRequestedAndStartsNothing() {
		prefs.edit().putBoolean("state_accessibility_stabilizer_user_disabled", true).commit();
		BackgroundStabilityAccessibilityService service =
				Robolectric.buildService(BackgroundStabilityAccessibilityService.class).create().get();
		service.onServiceConnected();
		service.onAccessibilityEvent(windowEvent("com.music.a"));
		assertFalse(prefs.contains("state_accessibility_stabilizer_requested"));
		// Only the foreground hand-on is started, so neither connecting nor the event started a
		// keep-alive.
		assertEquals(List.of("foreground:com.music.a"), startsOfEffectService());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
