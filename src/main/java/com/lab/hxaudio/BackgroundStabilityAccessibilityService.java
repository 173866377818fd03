/*
 * Runs as an accessibility service that keeps AudioControlForegroundService alive and tells it
 * which app is in front. Window and view events are turned into a package name by
 * resolveForegroundPackage, then passed to handleForegroundPackage. That method drops blank names,
 * excluded packages and repeats, then forwards the name to the running service instance or through
 * a start intent. requestKeepAlive is called on connect, on interrupt and on every event. It acts
 * only once the requested flag is stored in preferences and, unless forced, at most once per 15
 * seconds. The startup and event tasks share the main-thread handler, and onDestroy removes both.
 */
package com.lab.hxaudio;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

import x.PackageFilter;
import x.StabilityTask;

public final class BackgroundStabilityAccessibilityService extends AccessibilityService {
	private static final long KEEPALIVE_INTERVAL_MILLISECONDS = 15_000L;
	/**
	 * Each matching event removes and re-posts eventCheckTask with this delay, so a burst of
	 * events arriving less than 120 ms apart runs it once, after the last one.
	 */
	private static final long EVENT_DEBOUNCE_MILLISECONDS = 120L;
	private static final long STARTUP_BACKGROUND_PROBE_MILLISECONDS = 15_000L;
	public static final int DEFAULT_STATE;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final StabilityTask startupCheckTask = new StabilityTask(this, 0);
	public final StabilityTask eventCheckTask = new StabilityTask(this, 1);
	/**
	 * Uptime in milliseconds of the last keep-alive that got through. It starts at 0, so the first
	 * unforced call passes unless device uptime is itself under 15 seconds.
	 */
	public long lastKeepAliveTime;
	/**
	 * Starts empty, so the first non-empty, non-excluded package always counts as a change.
	 */
	public String lastForegroundPackage = "";

	static {
		DEFAULT_STATE = 0;
	}

	@Override
	public final void onServiceConnected() {
		super.onServiceConnected();
		// Unless the user disabled the stabilizer, connecting marks it requested, which is what
		// lets requestKeepAlive act at all. commit() stores this before requestKeepAlive(true)
		// reads the same preferences.
		var preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
		if (!preferences.getBoolean("state_accessibility_stabilizer_user_disabled", false)) {
			preferences.edit()
					.putBoolean("state_accessibility_stabilizer_requested", true)
					.putBoolean("state_accessibility_stabilizer_user_disabled", false)
					.commit();
		}
		requestKeepAlive(true);
		// With a null event only the window list is consulted; if no application window qualifies
		// this yields "" and handleForegroundPackage returns at once.
		handleForegroundPackage(resolveForegroundPackage(null));
		// Removing before posting keeps a repeated connect from leaving two startup probes queued.
		mainHandler.removeCallbacks(startupCheckTask);
		mainHandler.postDelayed(startupCheckTask, STARTUP_BACKGROUND_PROBE_MILLISECONDS);
	}
	@Override
	public final void onAccessibilityEvent(AccessibilityEvent event) {
		if (event != null) {
			final var eventType = event.getEventType();
			// Only these six event types re-resolve the foreground app; other types still reach
			// the throttled keep-alive below.
			if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
					|| eventType == AccessibilityEvent.TYPE_WINDOWS_CHANGED
					|| eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
					|| eventType == AccessibilityEvent.TYPE_VIEW_SELECTED
					|| eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED
					|| eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
				handleForegroundPackage(resolveForegroundPackage(event));
				mainHandler.removeCallbacks(eventCheckTask);
				mainHandler.postDelayed(eventCheckTask, EVENT_DEBOUNCE_MILLISECONDS);
			}
		}
		// Runs for every event, including null and unmatched types; the 15-second throttle turns
		// most of these calls into early returns.
		requestKeepAlive(false);
	}
	@Override
	public final void onInterrupt() {
		requestKeepAlive(true);
	}
	@Override
	public final void onDestroy() {
		mainHandler.removeCallbacks(startupCheckTask);
		mainHandler.removeCallbacks(eventCheckTask);
		super.onDestroy();
	}
	/**
	 * force=true goes through ensureRunning and ignores the interval; otherwise the keep-alive
	 * action is sent by startForegroundService. For example, with the last request at uptime
	 * 100000, a call at 110000 returns early and one at 115000 passes.
	 */
	public final void requestKeepAlive(boolean force) {
		var preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
		if (!preferences.getBoolean("state_accessibility_stabilizer_requested", false)) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (!force && now - lastKeepAliveTime < KEEPALIVE_INTERVAL_MILLISECONDS) {
			return;
		}
		// Recorded before the start attempt, so a start that throws still waits out the full
		// interval unless the next call is forced.
		lastKeepAliveTime = now;
		try {
			if (force) {
				AudioControlForegroundService.ensureRunning(this);
			} else {
				float[] bandGains = AudioControlForegroundService.bandGains;
				Intent intent = new Intent(getApplicationContext(), AudioControlForegroundService.class)
						.setAction("com.lab.hxaudio.action.ACCESSIBILITY_KEEPALIVE");
				getApplicationContext().startForegroundService(intent);
			}
			Handler processingHandler = AdvancedAudioProcessingService.mainHandler;
			AudioControlForegroundService.requestStateSync(this);
		} catch (RuntimeException exception) {
			// Ignored; a later event requests the keep-alive again.
		}
	}
	/**
	 * Normalizes a resolved package and forwards only real changes. A run of events inside one app
	 * resolves to the same name and is forwarded once.
	 */
	public final void handleForegroundPackage(String packageName) {
		final var safePackage = packageName == null ? "" : packageName.trim();
		if (safePackage.isEmpty() || PackageFilter.isExcluded(this, safePackage)
				|| safePackage.equals(lastForegroundPackage)) {
			return;
		}
		// Set before forwarding, so the same package is not forwarded again until a different
		// package has been seen.
		lastForegroundPackage = safePackage;
		float[] bandGains = AudioControlForegroundService.bandGains;
		String forwardedPackage = safePackage.trim();
		if (!forwardedPackage.isEmpty() && !PackageFilter.isExcluded(this, forwardedPackage)) {
			// With a live instance the change is delivered by a direct call; otherwise the package
			// rides in the start intent's extra.
			AudioControlForegroundService service = AudioControlForegroundService.instance;
			if (service != null) {
				service.onForegroundPackageChanged(forwardedPackage, 1);
			} else {
				// The service is not running yet; hand the package over through the start intent.
				Intent intent = new Intent(getApplicationContext(), AudioControlForegroundService.class)
						.setAction("com.lab.hxaudio.action.FOREGROUND_APP_CHANGED")
						.putExtra("extra_foreground_package", forwardedPackage);
				getApplicationContext().startForegroundService(intent);
			}
		}
		AudioControlForegroundService.requestStateSync(this);
		Handler processingHandler = AdvancedAudioProcessingService.mainHandler;
	}
	/**
	 * Prefers the window list: among application windows whose root has a non-blank, non-excluded
	 * package, an active window wins at once, then the first focused one, then the first
	 * qualifying one in list order. For windows A, B (focused), C (active) the result is C; for A,
	 * B (focused) it is B; for A, B it is A. Only when none qualifies does it fall back to the
	 * event's package.
	 */
	public final String resolveForegroundPackage(AccessibilityEvent event) {
		String activePackage = "";
		String focusedPackage = "";
		List<AccessibilityWindowInfo> windows;
		try {
			// A failure here is treated like an empty list, leaving the event package as the only
			// source.
			windows = getWindows();
		} catch (RuntimeException exception) {
			windows = null;
		}
		if (windows != null && !windows.isEmpty()) {
			for (AccessibilityWindowInfo window : windows) {
				if (window == null || window.getType() != AccessibilityWindowInfo.TYPE_APPLICATION) {
					continue;
				}
				String packageName = "";
				AccessibilityNodeInfo root = null;
				try {
					root = window.getRoot();
					CharSequence rootPackage = root == null ? null : root.getPackageName();
					packageName = rootPackage == null ? "" : rootPackage.toString().trim();
				} catch (RuntimeException ignored) {
					packageName = "";
				} finally {
					// Recycled in finally, so the node is released even when reading its package
					// throws.
					if (root != null) {
						root.recycle();
					}
				}
				if (packageName == null || packageName.trim().isEmpty()
						|| PackageFilter.isExcluded(this, packageName)) {
					continue;
				}
				if (focusedPackage.isEmpty()) {
					focusedPackage = packageName;
				}
				if (window.isActive()) {
					activePackage = packageName;
					break;
				}
				if (activePackage.isEmpty() && window.isFocused()) {
					activePackage = packageName;
				}
			}
			if (activePackage.isEmpty()) {
				activePackage = focusedPackage;
			}
		}
		if (!activePackage.isEmpty()) {
			return activePackage;
		}
		CharSequence eventPackage = event == null ? null : event.getPackageName();
		// This fallback is trimmed but not filtered; handleForegroundPackage applies the exclusion
		// check.
		return eventPackage == null || eventPackage.length() == 0 ? "" : eventPackage.toString().trim();
	}
}
