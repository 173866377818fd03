/*
 * Exercises HXCore as a foreground service together with the master power toggle on the main
 * screen and the quick settings power tile. HXCore keeps its state in statics: the last volume,
 * the pending pre- and post-EQ flush flags, headphoneMode and MasterSwitch. The hooks therefore
 * reset the volume and flush flags by reflection, and tests without a running service set
 * headphoneMode themselves. The service test waits in real time for HXCore's poll to react to
 * volume and output-device changes, then reads the gains it pushed to DynamicsProcessing.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.service.quicksettings.Tile;

import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.IconToggleCircle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** HXCore in the foreground, the master power toggle and the power tile. */
@RunWith(RobolectricTestRunner.class)
public class PowerAndServiceTest {

    /**
     * HXCore keeps the last volume in a static; these tests leave it at full volume. Put it back to a
     * fresh process's value so that the tests after these start from it.
     */
    @After
    public void resetVolumeState() throws Exception {
        // The field is looked up by name, so renaming it in HXCore makes this hook throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = HXCore.class.getDeclaredField("volumeT");
        f.setAccessible(true);
        f.set(null, 0f);
    }

    /**
     * Robolectric drops the messages of an earlier test's loopers, so a flush that one scheduled
     * leaves its static flag set and no later flush is posted. A fresh process has none pending.
     */
    @Before
    public void clearPendingFlushes() throws Exception {
        for (String name : new String[]{"preEqScheduled", "postEqScheduled"}) {
            java.lang.reflect.Field f = HXCore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    /**
     * Returns after 5 s of real time even if the condition never holds; the assertion after each
     * call then reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            MainScreen.idle(100);                               // moves the clock the poll waits on
            // The real sleep between clock steps gives work on other threads time to run, and the
            // 5 s deadline bounds the whole loop.
            Thread.sleep(20);
        }
    }

    private static float lowestPushedGain() {
        // Band 0 of channel 0's pre-EQ stage, which the comments below place at 50 Hz; its gain
        // tells speaker compensation (-6.5 dB) apart from headphones (0 dB).
        return HXCore.dynamicsProcessing.getPreEqBandByChannelIndex(0, 0).getGain();
    }

    private static CharSequence text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void hxCoreRunsInTheForegroundFollowingVolumeAndOutputs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager am = app.getSystemService(AudioManager.class);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainScreen s = MainScreen.launchAccepted();             // its first layout starts HXCore
        // Robolectric only records startService, so the test builds the service from the recorded
        // intent and runs its start command as the system would.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HXCore.class.getName(), start.getComponent().getClassName());
        ServiceController<HXCore> svc = Robolectric.buildService(HXCore.class, start).create().startCommand(0, 1);
        try {
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            // The same id must come back as the foreground notification id checked below.
            Notification n = shadowOf(nm).getNotification(44033);
            assertEquals("hxcore_volume_channel", n.getChannelId());
            assertEquals("HXCore Online", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(44033, shadowOf(svc.get()).getLastForegroundNotificationId());
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The text is the music volume as a rounded percentage of the stream maximum: with
            // volume 5 and a maximum of 15, 500 / 15 = 33.3 gives "音量 33%".
            assertEquals("音量 " + Math.round(500f / max) + "%",
                    text(n).toString());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

            am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);   // the poll updates the text
            String full = "音量 100%";
            // The new text is expected to arrive through the poll, so the test waits for it
            // instead of asserting at once.
            waitFor(() -> full.contentEquals(text(shadowOf(nm).getNotification(44033))));
            assertEquals(full, text(shadowOf(nm).getNotification(44033)).toString());

            s.view(ViewIds.switch_only_speaker).performClick();       // only built-in speaker
            // The master switch is turned on explicitly so that the headphone switch-off that
            // follows can be observed.
            HXCore.MasterSwitch.setEnabled(true);
            shadowOf(am).setOutputDevices(Collections.singletonList(
                    AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
            // With only-speaker on, wired headphones in the output devices make the poll set
            // headphoneMode and turn the master switch off.
            waitFor(() -> !HXCore.MasterSwitch.isEnabled());
            assertTrue(HXCore.headphoneMode);
            assertFalse(HXCore.MasterSwitch.isEnabled());
            // The -1 threshold separates the two expected gains, 0 on headphones and -6.5 on the
            // speaker, so the wait ends once the new gain has been pushed.
            waitFor(() -> lowestPushedGain() > -1f);
            assertEquals(0f, lowestPushedGain(), 0.01f);            // no loudspeaker compensation on headphones

            shadowOf(am).setOutputDevices(Collections.emptyList());  // back on the speaker
            waitFor(() -> HXCore.MasterSwitch.isEnabled());
            assertFalse(HXCore.headphoneMode);
            assertTrue(HXCore.MasterSwitch.isEnabled());
            waitFor(() -> lowestPushedGain() < -1f);
            assertEquals(-6.5f, lowestPushedGain(), 0.01f);         // the speaker's compensation at 50 Hz

            // A second plug and unplug checks that the switch comes back every time, not only on
            // the first cycle.
            shadowOf(am).setOutputDevices(Collections.singletonList(   // a second round
                    AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
            waitFor(() -> !HXCore.MasterSwitch.isEnabled());
            shadowOf(am).setOutputDevices(Collections.emptyList());
            waitFor(() -> HXCore.MasterSwitch.isEnabled());
            assertTrue(HXCore.MasterSwitch.isEnabled());
        } finally {
            // Destroying the service in finally runs even when an assertion above fails.
            svc.destroy();
        }
    }

    @Test
    public void masterToggleSwitchesTheEffectWithAToastAndLocksBriefly() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        Context ctx = s.activity;
        IconToggleCircle toggle = s.view(ViewIds.toggle_master);
        // No HXCore is started in this test, so nothing polls the output devices and the flag is
        // set by hand.
        HXCore.headphoneMode = false;                           // what the poll sets on the speaker
        boolean before = toggle.isChecked();
        assertEquals(HXCore.MasterSwitch.isEnabled(), before);

        toggle.performClick();
        assertEquals(!before, HXCore.MasterSwitch.isEnabled());
        // The toast names the new state: toastOn after turning on, toastOff after turning off.
        assertEquals(ctx.getString(before ? StringIds.toastOff : StringIds.toastOn), ShadowToast.getTextOfLatestToast());
        // After a click the toggle stays disabled until 700 ms of main-looper time pass, so each
        // second click here first moves the clock.
        assertFalse(toggle.isEnabled());
        MainScreen.idle(700);
        assertTrue(toggle.isEnabled());

        toggle.performClick();
        assertEquals(before, HXCore.MasterSwitch.isEnabled());
        assertEquals(ctx.getString(before ? StringIds.toastOn : StringIds.toastOff), ShadowToast.getTextOfLatestToast());
        MainScreen.idle(700);

        // Starts the last part from the off state, waiting out the lock whenever a click was
        // needed.
        if (toggle.isChecked()) { toggle.performClick(); MainScreen.idle(700); }
        s.view(ViewIds.switch_only_speaker).performClick();
        HXCore.headphoneMode = true;                            // what the poll sets on headphones
        toggle.performClick();
        assertFalse(toggle.isChecked());                        // only-speaker turns it off again
    }

    @Test
    public void powerTileFlipsTheEffectAndMirrorsOntoTheScreen() throws Exception {
        // Clearing the static toggle reference leaves the tile with no screen to mirror onto.
        MainActivity.masterToggle = null;                       // a fresh process: the screen not opened yet
        HXPowerTileService tile = Robolectric.buildService(HXPowerTileService.class).create().get();
        // onStartListening loads the current switch state into the tile.
        tile.onStartListening();
        boolean before = HXCore.MasterSwitch.isEnabled();
        tile.onClick();
        assertEquals(!before, HXCore.MasterSwitch.isEnabled());
        // The tile state follows the switch: ACTIVE when enabled, INACTIVE when not.
        assertEquals(before ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // A second click returns the switch to its starting value before the screen opens.
        tile.onClick();

        MainScreen s = MainScreen.launchAccepted();
        IconToggleCircle toggle = s.view(ViewIds.toggle_master);
        tile.onStartListening();
        assertEquals(before ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        assertEquals(!before, HXCore.MasterSwitch.isEnabled());
        assertEquals(before ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // Once the screen exists, a tile click also updates its toggle.
        assertEquals(!before, toggle.isChecked());

        tile.onClick();
        assertEquals(before, HXCore.MasterSwitch.isEnabled());
        assertEquals(before, toggle.isChecked());
    }
}
