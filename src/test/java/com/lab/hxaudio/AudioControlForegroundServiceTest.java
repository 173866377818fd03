/*
 * Exercises AudioControlForegroundService under Robolectric with shadowed audio manager, effects
 * and notifications. Each test seeds preferences and effect descriptors, starts the service, waits
 * for its background refresh to settle, then reads back what was applied: DynamicsProcessing band
 * gains for the standard route, and the raw ints the DAP route wrote, fetched through
 * getParameter. Status, output-device and foreground-app changes are checked through the
 * broadcasts and notifications the service leaves behind.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;

import core.SupplementalRoute;

@RunWith(RobolectricTestRunner.class)
public class AudioControlForegroundServiceTest {
    private static final String PKG = "com.lab.hxaudio.action.";
    /**
     * Type UUIDs of the standard and DAP effects that addEffects registers.
     */
    private static final String STANDARD_TYPE = "3783c334-d3a0-4d13-874f-0032e5fb80e2";
    private static final String DAP_TYPE = "9d4921da-8225-4f29-aefa-39537a04bcaa";
    /**
     * Command code handed to SupplementalRoute.buildCommand when reading back DAP values.
     */
    private static final int SET_VALUES = 0x03000001;

    private Application app;
    private SharedPreferences prefs;
    private ShadowAudioManager audio;
    private ServiceController<AudioControlForegroundService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
        audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // Every test starts with the built-in speaker as the only output device; its DAP values
        // are read back under device code 0x2.
        audio.setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)));
    }

    private static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    /**
     * Registers three descriptors with ShadowAudioEffect, the standard type, the DAP type and the
     * platform dynamics-processing type, so the service finds all three in the effect list; tests
     * that skip this see no effects.
     */
    private static void addEffects() {
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(STANDARD_TYPE,
                "11111111-0000-0000-0000-000000000001", "Insert", "standard", "vendor"));
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(DAP_TYPE,
                "11111111-0000-0000-0000-000000000002", "Insert", "dap", "vendor"));
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(
                AudioEffect.EFFECT_TYPE_DYNAMICS_PROCESSING.toString(),
                "11111111-0000-0000-0000-000000000003", "Insert", "dynamics", "android"));
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before starting; otherwise destroying runs the
        // service's teardown before the next test.
        if (controller != null) {
            controller.destroy();
        }
    }

    private AudioControlForegroundService start(Intent intent) throws InterruptedException {
        // Create plus a first start command (startId 1), then wait until the asynchronous refresh
        // and apply work is done.
        controller = Robolectric.buildService(AudioControlForegroundService.class, intent).create().startCommand(0, 1);
        AudioControlForegroundService service = controller.get();
        settle(service);
        return service;
    }

    private void command(Intent intent) throws InterruptedException {
        // Sends a follow-up command to the running service with startId 2.
        controller.withIntent(intent).startCommand(0, 2);
        settle(controller.get());
    }

    /** Runs the callback thread and waits until the apply executor is idle. */
    private static void settle(AudioControlForegroundService service) throws InterruptedException {
        // Polls for up to ten seconds. Each pass drains the callback thread's looper and the main
        // looper, then counts passes in which no refresh is running or pending and no apply is
        // running; any busy pass resets the count. Six quiet passes in a row, 20 ms apart, count
        // as settled, so a single idle glance is not taken as done.
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            // callbackThread can be null; then only the main looper is drained.
            if (service.callbackThread != null) {
                shadowOf(service.callbackThread.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = service.refreshRunning.get() || service.refreshPending.get() || service.applyRunning.get();
            quiet = busy ? 0 : quiet + 1;
            if (quiet > 5) {
                return;
            }
            Thread.sleep(20);
        }
        fail("effect refresh did not settle");
    }

    private static DynamicsProcessing dynamics() {
        // Read through the static instance, so it is the effect of whichever service last started.
        return AudioControlForegroundService.instance.effectSession.dynamicProcessing.effect;
    }

    /** The ints the DAP route last wrote for a device and module tag (1 pre EQ, 2 post EQ). */
    private static int[] dapValues(int device, int tag) {
        AudioEffect effect = AudioControlForegroundService.instance.effectSession.supplementalRoute.effect;
        // 64 bytes hold up to 16 ints. getParameter returns the number of bytes written, and that
        // count over four gives the little-endian ints decoded: a ten-gain list fills 40 bytes and
        // yields ten values.
        byte[] value = new byte[64];
        int size = effect.getParameter(SupplementalRoute.buildCommand(SET_VALUES, device, tag), value);
        int[] ints = new int[size / 4];
        ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < ints.length; i++) {
            ints[i] = buffer.getInt();
        }
        return ints;
    }

    private Intent lastBroadcast(String action) {
        // Scans every broadcast sent so far and keeps the last with the full action name, so the
        // newest wins; null when none was sent.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((PKG + action).equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void startAppliesStandardRouteCurveAndReportsStatus() throws Exception {
        addEffects();
        // Route preference unset; the stored pre PEQ holds one band, 6 dB at 1 kHz with Q 1.
        prefs.edit().putString("state_standard_pre_peq", "[{\"frequency\":1000,\"gain\":6,\"q\":1}]").commit();

        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The foreground notification is id 3001 on the audio-control channel.
        Notification notification = shadowOf(nm).getNotification(3001);
        assertNotNull(notification);
        assertEquals("hxaudio_audio_control", notification.getChannelId());
        // Pre stage: the 6 dB band at 1 kHz (index 8) less the 3 dB headroom; post stage: the band
        // taken over by the automatic post EQ plus 3 dB.
        DynamicsProcessing dynamics = dynamics();
        assertTrue(dynamics.getEnabled());
        assertEquals(3f, dynamics.getPreEqBandByChannelIndex(0, 8).getGain(), 0.05f);
        assertEquals(9f, dynamics.getPostEqBandByChannelIndex(1, 8).getGain(), 0.05f);
        assertEquals(-3f, dynamics.getPreEqBandByChannelIndex(0, 0).getGain(), 0.05f);
        Intent status = lastBroadcast("AUDIO_EFFECT_STATUS_CHANGED");
        // The status text joins the route messages with ' · '; startsWith leaves room for further
        // parts.
        assertTrue(status.getStringExtra("extra_status_message").startsWith("标准音效已连接。 · 扩展音效已连接"));
        assertTrue(status.getBooleanExtra("extra_dynamic_processing_supported", false));
        assertTrue(status.getBooleanExtra("extra_supplemental_route_supported", false));
    }

    @Test
    public void startOnDapRouteWritesStoredGains() throws Exception {
        addEffects();
        // DAP route with ten stored pre gains; the post list "1,2,x" holds a non-number and too
        // few values, so the automatic post EQ is used instead.
        prefs.edit().putInt("state_active_effect_route", 1)
                .putString("state_dolby_gains", "1,2,3,4,5,6,7,8,9,10")
                .putString("state_dolby_post_gains", "1,2,x")
                .commit();

        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));

        // Device 2 is the speaker and tag 1 the pre EQ. Each stored gain is written times ten, so
        // 1..10 become 10..100; the post row averages neighbours, e.g. (1+2)/2 = 1.5 becomes 15,
        // and the last band stays at 100.
        assertArrayEquals(new int[] {10, 20, 30, 40, 50, 60, 70, 80, 90, 100}, dapValues(2, 1));
        // Automatic post EQ: each post band is the mean of two neighbouring bands, quantised.
        assertArrayEquals(new int[] {15, 25, 35, 45, 55, 65, 75, 85, 95, 100}, dapValues(2, 2));
        // The DAP effect ends up switched on after the write.
        assertTrue(service.effectSession.supplementalRoute.effect.getEnabled());
    }

    @Test
    public void preferenceChangeReappliesAndMalformedGainsFallBackToDefaults() throws Exception {
        addEffects();
        // Started on the DAP route with no stored gains; the commits below must be picked up while
        // the service runs, with no new command.
        prefs.edit().putInt("state_active_effect_route", 1).commit();
        start(new Intent(app, AudioControlForegroundService.class));

        prefs.edit().putString("state_dolby_gains", "0,0,0,0,0,0,0,0,0,-4.3").commit();
        settle(AudioControlForegroundService.instance);
        // -4.3 times ten is -43, yet -45 is expected, so the written value is quantised rather
        // than the plain product.
        assertEquals(-45, dapValues(2, 1)[9]);

        // A stored list that is not ten numbers is rejected: the default gains apply.
        prefs.edit().putString("state_dolby_gains", "1,2,3").commit();
        settle(AudioControlForegroundService.instance);
        // The default gains replace the whole list rather than padding the three stored values.
        assertArrayEquals(new int[] {10, 10, 5, 0, -5, 0, 5, 10, 15, 15}, dapValues(2, 1));
    }

    @Test
    public void startWithoutEffectsReportsUnsupported() throws Exception {
        // No addEffects call, so the shadow lists no effects and neither route finds its effect.
        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));

        assertFalse(service.effectSession.dynamicProcessing.available);
        assertNull(service.effectSession.supplementalRoute.effect);
        Intent status = lastBroadcast("AUDIO_EFFECT_STATUS_CHANGED");
        // The whole three-part message, joined by ' · ', is pinned exactly.
        assertEquals("当前设备暂不支持标准音效调节。 · 扩展音效暂不可用。 · 兼容模式暂不可用。",
                status.getStringExtra("extra_status_message"));
        // The getters default to true, so an absent extra would fail; the service must send false
        // explicitly.
        assertFalse(status.getBooleanExtra("extra_dynamic_processing_supported", true));
        assertFalse(status.getBooleanExtra("extra_supplemental_route_supported", true));
    }

    @Test
    public void outputDeviceChangeReappliesThatScene() throws Exception {
        addEffects();
        // Per-scene keys carry a suffix: the unscoped list serves the speaker, _wired scene 1 and
        // _bluetooth scene 2, as the broadcasts below confirm.
        prefs.edit().putInt("state_active_effect_route", 1)
                .putString("state_dolby_gains", "1,1,1,1,1,1,1,1,1,1")
                .putString("state_dolby_gains_wired", "2,2,2,2,2,2,2,2,2,2")
                .putString("state_dolby_gains_bluetooth", "-3,-3,-3,-3,-3,-3,-3,-3,-3,-3")
                .commit();
        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));
        // Speaker, device code 0x2, with the unscoped gains: 1 times ten is 10.
        assertEquals(10, dapValues(0x2, 1)[0]);

        // Adding a device with notify set fires the device callback; the service reports code 0x8,
        // scene 1 and reason device-added, then writes the wired list, 2 times ten, under that
        // code.
        audio.addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADPHONES), true);
        settle(service);
        Intent changed = lastBroadcast("OUTPUT_DEVICE_CHANGED");
        assertEquals(0x8, changed.getIntExtra("extra_output_device", 0));
        assertEquals(1, changed.getIntExtra("extra_output_scene", -1));
        assertEquals("device-added", changed.getStringExtra("extra_output_reason"));
        assertEquals(20, dapValues(0x8, 1)[0]);

        // Bluetooth A2DP becomes current: scene 2, device code 0x80, and -3 written as -30.
        audio.addOutputDevice(device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true);
        settle(service);
        assertEquals(2, lastBroadcast("OUTPUT_DEVICE_CHANGED").getIntExtra("extra_output_scene", -1));
        assertEquals(-30, dapValues(0x80, 1)[0]);
    }

    @Test
    public void flowmixInForegroundRaisesWarningThatDismissalClears() throws Exception {
        // The very first intent carries FOREGROUND_APP_CHANGED, so the foreground app is handled
        // on the first start command.
        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class)
                .setAction(PKG + "FOREGROUND_APP_CHANGED")
                .putExtra("extra_foreground_package", "cn.ykload.flowmix"));

        Intent status = lastBroadcast("FOREGROUND_APP_STATUS_CHANGED");
        assertEquals("cn.ykload.flowmix", status.getStringExtra("extra_foreground_app_package"));
        // The label equals the package name here.
        assertEquals("cn.ykload.flowmix", status.getStringExtra("extra_foreground_app_label"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The warning is notification 3002 on its heads-up channel, and the service flags it
        // active.
        Notification warning = shadowOf(nm).getNotification(3002);
        assertEquals("hxaudio_flowmix_warning_heads_up", warning.getChannelId());
        assertTrue(service.flowmixWarningActive);

        // The warning's delete intent is what dismissing it sends; delivering it straight to the
        // receiver clears the flag.
        Intent dismissed = shadowOf(warning.deleteIntent).getSavedIntent();
        new FlowmixWarningDismissReceiver().onReceive(app, dismissed);
        assertFalse(service.flowmixWarningActive);

        // Another app brings no second warning.
        nm.cancel(3002);
        // The old warning was cancelled just above, so a null notification 3002 afterwards shows
        // none was posted for the other app.
        command(new Intent(app, AudioControlForegroundService.class).setAction(PKG + "FOREGROUND_APP_CHANGED")
                .putExtra("extra_foreground_package", "com.example.player"));
        assertEquals("com.example.player", lastBroadcast("FOREGROUND_APP_STATUS_CHANGED")
                .getStringExtra("extra_foreground_app_package"));
        assertNull(shadowOf(nm).getNotification(3002));
    }

    @Test
    public void listeningAnalysisForcesStandardRoute() throws Exception {
        addEffects();
        // DAP route with a stored 6 dB standard band at 1 kHz.
        prefs.edit().putInt("state_active_effect_route", 1)
                .putString("state_standard_pre_peq", "[{\"frequency\":1000,\"gain\":6,\"q\":1}]")
                .commit();
        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));
        assertTrue(service.effectSession.supplementalRoute.effect.getEnabled());
        // On the DAP route the standard curve is not applied: pre EQ band 8 stays at 0.
        assertEquals(0f, dynamics().getPreEqBandByChannelIndex(0, 8).getGain(), 0.05f);

        // The override switches the DAP effect off and applies the standard curve: 6 dB less the 3
        // dB headroom gives 3 at band 8.
        command(new Intent(app, AudioControlForegroundService.class).setAction(PKG + "LISTENING_ANALYSIS_OVERRIDE")
                .putExtra("extra_listening_analysis_active", true));

        assertTrue(service.listeningAnalysisActive);
        assertFalse(service.effectSession.supplementalRoute.effect.getEnabled());
        assertEquals(3f, dynamics().getPreEqBandByChannelIndex(0, 8).getGain(), 0.05f);
    }

    @Test
    public void smartLoudnessFollowsMediaVolumeThroughKeepalive() throws Exception {
        addEffects();
        // Speaker response on and media volume at maximum, so the start applies the full-volume
        // curve as the baseline.
        prefs.edit().putBoolean("state_misound_speaker_response_enabled", true).commit();
        AudioManager manager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        AudioControlForegroundService service = start(new Intent(app, AudioControlForegroundService.class));
        // Baseline gains of two bands, compared again after the volume drops.
        float loud = dynamics().getPreEqBandByChannelIndex(0, 3).getGain();    // 100 Hz
        float treble = dynamics().getPreEqBandByChannelIndex(0, 13).getGain(); // 10 kHz

        manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Advancing the callback thread's clock by a second runs its delayed keepalive work, which
        // picks up the new volume; settle then waits for the reapply.
        shadowOf(service.callbackThread.getLooper()).idleFor(Duration.ofSeconds(1));
        settle(service);

        // At zero volume the profile's 6 dB loudness boost is added at half weight below 100 Hz;
        // 10 kHz lies above the loudness band and stays.
        assertEquals(loud + 3f, dynamics().getPreEqBandByChannelIndex(0, 3).getGain(), 1e-4f);
        // The tight tolerance requires the treble band to be unchanged, not merely close.
        assertEquals(treble, dynamics().getPreEqBandByChannelIndex(0, 13).getGain(), 1e-4f);
    }
}
