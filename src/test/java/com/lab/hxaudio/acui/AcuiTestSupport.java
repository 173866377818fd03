package com.lab.hxaudio.acui;

import android.content.Intent;
import android.os.Looper;

import com.lab.hxaudio.hxc.HXCoreFore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the acui screen and its engine the way the app does, with the licence client on loopback. */
public final class AcuiTestSupport {

    /** Points the licence client at a loopback port; with no server there it only logs and retries. */
    public static void pointLicenceClientAt(int port) {
        System.setProperty("hxaudio.licence.host", "127.0.0.1");
        System.setProperty("hxaudio.licence.port", String.valueOf(port));
    }

    public static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static ActivityController<MainActivity> startScreen() throws IOException {
        if (System.getProperty("hxaudio.licence.port") == null) {
            pointLicenceClientAt(closedPort());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofMillis(200));
        return controller;
    }

    /** Runs the service start the screen asked for, as the system would. */
    public static ServiceController<HXCoreFore> startEngine(MainActivity activity) {
        Intent started = shadowOf(activity).getNextStartedService();
        ServiceController<HXCoreFore> service = Robolectric.buildService(HXCoreFore.class, started);
        service.create().startCommand(0, 1);
        return service;
    }

    /** The engine's DynamicsProcessing on the output mix. */
    public static android.media.audiofx.DynamicsProcessing engineEffect() throws ReflectiveOperationException {
        java.lang.reflect.Field f = com.lab.hxaudio.hxc.Equalizer.class.getDeclaredField("dynamics");
        f.setAccessible(true);
        return (android.media.audiofx.DynamicsProcessing) f.get(HXCoreFore.equalizer);
    }

    /** The system effect ProfileStore holds for a type on the output mix. */
    public static android.media.audiofx.AudioEffect profileEffect(java.util.UUID type) throws ReflectiveOperationException {
        java.lang.reflect.Field f = com.lab.hxaudio.framework_info.ProfileStore.class.getDeclaredField("EFFECTS");
        f.setAccessible(true);
        return ((java.util.Map<String, android.media.audiofx.AudioEffect>) f.get(null)).get("0/" + type);
    }

    public static float bandGain(int band) throws ReflectiveOperationException {
        return engineEffect().getPreEqBandByChannelIndex(0, band).getGain();
    }

    /** A finger down and up in the middle of the view, in screen coordinates as a real tap has them. */
    public static void tap(android.view.View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = loc[0] + v.getWidth() / 2f;
        float y = loc[1] + v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
