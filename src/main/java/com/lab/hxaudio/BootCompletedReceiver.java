/*
 * After boot, starts AudioControlForegroundService through ensureRunning, but only when the
 * stabilizer was requested and the user has not disabled it. Other actions, null arguments and
 * start failures end without effect.
 */
package com.lab.hxaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import x.AppSupport;

public final class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context == null || intent == null
				|| !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			return;
		}
		var preferences = AppSupport.getPreferences(context);
		if (!preferences.getBoolean("state_accessibility_stabilizer_requested", false)
				|| preferences.getBoolean("state_accessibility_stabilizer_user_disabled",
				false)) {
			return;
		}
		try {
			AudioControlForegroundService.ensureRunning(context);
		} catch (RuntimeException exception) {
			// Ignored; the service is started again by the accessibility service.
		}
	}
}
