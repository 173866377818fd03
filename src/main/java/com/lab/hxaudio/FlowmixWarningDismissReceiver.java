/*
 * Clears flowmixWarningActive on the running AudioControlForegroundService when the dismiss action
 * arrives; with no live instance the broadcast changes nothing.
 */
package com.lab.hxaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FlowmixWarningDismissReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null
				|| !"com.lab.hxaudio.action.FLOWMIX_WARNING_DISMISSED".equals(intent.getAction())) {
			return;
		}
		AudioControlForegroundService service = AudioControlForegroundService.instance;
		if (service != null) {
			service.flowmixWarningActive = false;
		}
	}
}
