package com.lab.hxaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lab.hx.tasks.HXCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does and drives it as a user would (test support). */
final class MainScreen {
    final ActivityController<? extends Activity> controller;
    final MainActivity activity;

    private MainScreen(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = (MainActivity) controller.get();
    }

    /** Launches the manifest's launcher activity and lets its start-up restores run. */
    static MainScreen launch() throws Exception {
        MainScreen screen = new MainScreen(startFromLauncher());
        idle(1000);
        return screen;
    }

    /**
     * Starts the manifest's launcher (onboarding) as a user who has finished onboarding: it opens
     * the main screen, which is started here as Android would.
     */
    static ActivityController<? extends Activity> startFromLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_onboarding_completed", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Launches and taps Accept on the permission guide, as a returning user has done. */
    static MainScreen launchAccepted() throws Exception {
        MainScreen screen = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.findViewById(ViewIds.perm_btn_accept).performClick();
            idle(100);
        }
        return screen;
    }

    void finish() {
        controller.pause().stop().destroy();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hx_prefs", Context.MODE_PRIVATE);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (work handed to a worker thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(10);
        }
    }

    /** Drags a bar of a vertical group from its centre by dy pixels (negative is up). */
    static void drag(View v, float x, float dy) {
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps a view at a fraction of its width. */
    static void tap(View v, float fraction) {
        float x = v.getWidth() * fraction;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view under root showing the given text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Gains HXCore has set on the post-EQ bands that a UI band drives. */
    static float[] postEqGains(int uiBand) throws Exception {
        int[] bands = ((int[][]) hxCoreField("bandMap"))[uiBand];
        float[] out = new float[bands.length];
        for (int i = 0; i < bands.length; i++) out[i] = HXCore.postEq.getBand(bands[i]).getGain();
        return out;
    }

    static Object hxCoreField(String name) throws Exception {
        Field f = HXCore.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
