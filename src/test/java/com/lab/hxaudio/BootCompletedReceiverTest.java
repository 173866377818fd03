/*
 * Sends boot-completed three times against the same preferences and checks that the receiver
 * starts the foreground control service only when the stabilizer was requested and the user has
 * not disabled it.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
    @Test
    public void bootStartsServiceOnlyWhenStabilizerRequestedAndNotDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
        BootCompletedReceiver receiver = new BootCompletedReceiver();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Neither key is set yet, so nothing starts.
        receiver.onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("state_accessibility_stabilizer_requested", true)
                .putBoolean("state_accessibility_stabilizer_user_disabled", true).commit();
        // Requested but user-disabled: still nothing.
        receiver.onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("state_accessibility_stabilizer_user_disabled", false).commit();
        // The requested flag stays true from the earlier commit, and with disabled now false the
        // service starts.
        receiver.onReceive(app, boot);
        assertEquals(AudioControlForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
