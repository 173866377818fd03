package com.lab.hxaudio.hxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import com.lab.hxaudio.acui.AcuiTestSupport;
import com.lab.hxaudio.acui.MainActivity;
import com.lab.hxaudio.framework_info.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HXCoreForeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        Equalizer.scaleA = 1f;
        Equalizer.scaleB = 1f;
        Equalizer.outputScale = 1f;
        HXCoreFore.panelExpanded = true;
    }

    private ServiceController<HXCoreFore> start() throws Exception {
        activity = AcuiTestSupport.startScreen().get();
        ServiceController<HXCoreFore> s = AcuiTestSupport.startEngine(activity);
        AcuiTestSupport.idle(Duration.ofMillis(100));
        return s;
    }

    @Test
    public void runsInTheForegroundWithItsNotificationWakeLockAndEqualizer() throws Exception {
        HXCoreFore service = start().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("hxcore_fore", n.getChannelId());
        assertEquals("HXCore", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Running...", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(AcuiTestSupport.engineEffect().getEnabled());
    }

    @Test
    public void draggingABandStoresItAndSetsTheEngine() throws Exception {
        start();
        View bars = MainActivity.eqSeekBars;
        float density = ctx.getResources().getDisplayMetrics().density;
        float x = 2 * 35 * density + 15 * density; // middle of band 2 (30 dp bars, 5 dp gaps)
        float track = 250 * density;
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x, 300 - 0.2f * track, 0));
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 300 - 0.2f * track, 0));
        assertEquals(0.7f, SettingsStore.getFloat(ctx, "EqProgress - 2", 0f), 0.01f);
        assertEquals(6f, SettingsStore.getFloat(ctx, "EqGain - 2", 0f), 0.3f);
        assertEquals(6f, AcuiTestSupport.bandGain(2), 0.3f);
    }

    @Test
    public void barsComeBackFromTheHeadphoneKeysWhenHdIsShown() throws Exception {
        SettingsStore.putFloat(ctx, "(hd)EqProgress - 4", 0.8f);
        SettingsStore.putFloat(ctx, "(hd)EqGain - 4", 9f);
        activity = AcuiTestSupport.startScreen().get();
        MainActivity.hiddenText.setVisibility(View.VISIBLE);
        AcuiTestSupport.startEngine(activity);
        assertEquals(0.8f, MainActivity.eqSeekBars.getBandLevel(4), 1e-4f);
        assertEquals(9f, AcuiTestSupport.bandGain(4), 1e-3f);
    }

    @Test
    public void aPresetSetsPrefsBarsAndEngineAndClosesThePanel() throws Exception {
        start();
        View layoutMain = activity.findViewById(res.ViewIds.LAYOUT_MAIN);
        MainActivity.closeText.performClick(); // open the options panel
        AcuiTestSupport.idle(Duration.ofMillis(800));
        assertEquals(0f, layoutMain.getAlpha(), 1e-3f);
        MainActivity.optionTexts[2].performClick();
        assertEquals(1.0f, MainActivity.eqSeekBars.getBandLevel(0), 1e-4f);
        assertEquals(0.36f, SettingsStore.getFloat(ctx, "EqProgress - 4", 0f), 1e-4f);
        assertEquals(15f, AcuiTestSupport.bandGain(0), 1e-3f);
        AcuiTestSupport.idle(Duration.ofMillis(800));
        assertEquals(1f, layoutMain.getAlpha(), 1e-3f);
    }

    @Test
    public void mainCardTurnsTheEqOffAndOnAndSecondaryCardFlattensEveryBand() throws Exception {
        start();
        SettingsStore.putFloat(ctx, "EqGain - 3", 5f);
        MainActivity.cardMain.performClick();
        assertFalse(HXCoreFore.panelExpanded);
        assertFalse(AcuiTestSupport.engineEffect().getEnabled());
        assertEquals(0.4f, MainActivity.cardMain.getAlpha(), 1e-4f);
        MainActivity.cardMain.performClick();
        assertTrue(AcuiTestSupport.engineEffect().getEnabled());

        MainActivity.eqSeekBars.setBandLevel(3, 0.9f);
        MainActivity.cardSecondary.performClick();
        assertEquals(0.5f, MainActivity.eqSeekBars.getBandLevel(3), 1e-4f);
        assertEquals(0f, SettingsStore.getFloat(ctx, "EqGain - 3", 1f), 1e-4f);
        assertEquals(0f, AcuiTestSupport.bandGain(3), 1e-4f);
    }

    @Test
    public void switchTapsToggleSaveAndApply() throws Exception {
        SettingsStore.putBoolean(ctx, "BassBoost", false);
        SettingsStore.putBoolean(ctx, "sur", false);
        start();
        AcuiTestSupport.tap(MainActivity.bassBoostSwitch);
        assertTrue(MainActivity.bassBoostSwitch.isChecked());
        assertTrue(SettingsStore.getBoolean(ctx, "BassBoost", false));
        assertEquals(7f, AcuiTestSupport.bandGain(0), 1e-3f);

        AcuiTestSupport.tap(MainActivity.switchSurround);
        assertTrue(SettingsStore.getBoolean(ctx, "sur", false));
        UUID surround = UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2");
        assertTrue(AcuiTestSupport.profileEffect(surround).getEnabled());

        // A finger lifted outside the switch leaves it as it is.
        MainActivity.volBoostSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, -50, 0));
        assertFalse(MainActivity.volBoostSwitch.isChecked());
    }

    @Test
    public void outputPollSetsScaleColoursAndHdModeForTheDevice() throws Exception {
        AudioManager am = ctx.getSystemService(AudioManager.class);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        am.setBluetoothA2dpOn(true);
        SettingsStore.putBoolean(ctx, "Spk_only", false);
        start();
        ShadowLog.clear();
        AcuiTestSupport.idle(Duration.ofMillis(1500));
        assertTrue(ShadowLog.getLogsForTag("Device").get(0).msg.endsWith("Bluetooth (46%)"));
        assertEquals(0.32f, Equalizer.outputScale, 1e-6f);
        assertEquals(View.VISIBLE, MainActivity.hiddenText.getVisibility());

        am.setBluetoothA2dpOn(false);
        am.setSpeakerphoneOn(true);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        MainActivity.dyncBassSwitch.setChecked(true);
        ShadowLog.clear();
        AcuiTestSupport.idle(Duration.ofMillis(500));
        assertTrue(ShadowLog.getLogsForTag("Device").get(0).msg.endsWith("Speaker (80%)"));
        assertEquals(1f, Equalizer.outputScale, 1e-6f);
        assertEquals(View.GONE, MainActivity.hiddenText.getVisibility());
        assertEquals(-8.5f, AcuiTestSupport.bandGain(0), 1e-3f);
    }
}
