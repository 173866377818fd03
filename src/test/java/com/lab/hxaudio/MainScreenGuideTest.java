/*
 * Walks through the first-start permission guide, the bottom navigation and the about links under
 * Robolectric. The guide is a dialog that ignores back and stays until accepted. Each of its
 * buttons opens a settings screen or asks for a runtime permission. Acceptance is stored in the
 * permission_ok preference and read on the next launch. Navigation is checked through the three
 * pages' X positions, and the links through the intents the application records.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.lab.hx.tasks.HXCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's permission guide, page navigation and about links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenGuideTest {

    @Test
    public void permissionGuideStaysUntilAcceptedAndItsButtonsAskForEachPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen s = MainScreen.launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Both down and up are sent because a dialog completes a back press on key up.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MainScreen.idle(100);
        assertTrue(guide.isShowing());                         // back does not close it

        guide.findViewById(ViewIds.perm_btn_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        guide.findViewById(ViewIds.perm_btn_battery).performClick();
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The battery request names the app's own package as its data Uri.
        assertEquals("package:com.lab.hxaudio", battery.getDataString());

        // Started services are cleared, so the null check below sees only what the notification
        // button starts.
        shadowOf(app).clearStartedServices();
        guide.findViewById(ViewIds.perm_btn_notification).performClick();
        // The button only makes the request. HXCore's service starts once
        // onRequestPermissionsResult reports a grant for 1101, and that result is fed in by hand
        // here.
        assertEquals(1101, shadowOf(s.activity).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(app).peekNextStartedService() == null);   // nothing before the grant
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        s.activity.onRequestPermissionsResult(1101, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(HXCore.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        s.finish();                                            // not accepted: shown again
        MainScreen.launch();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog instance shows that the second launch built the guide again.
        assertNotSame(guide, again);
        assertTrue(again.isShowing());
        again.findViewById(ViewIds.perm_btn_accept).performClick();
        assertFalse(again.isShowing());
        assertTrue(MainScreen.prefs().getBoolean("permission_ok", false));

        MainScreen.launch();                                   // accepted: not shown any more
        // No newer dialog appears after acceptance, so the latest one is still the accepted guide.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bottomNavigationSlidesThePagesByWholeWidths() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        View home = s.view(ViewIds.page_home), eq = s.view(ViewIds.page_eq), adv = s.view(ViewIds.page_advanced);
        // The pages sit side by side at whole multiples of their parent's width. Selecting a tab
        // shifts all three so the chosen page is at 0, and the 400 ms wait covers the slide;
        // choosing advanced puts home at -2w.
        float w = ((View) home.getParent()).getWidth();
        assertTrue(w > 0);
        assertEquals(0f, home.getX(), 0.5f);
        assertEquals(w, eq.getX(), 0.5f);
        assertEquals(2 * w, adv.getX(), 0.5f);

        s.view(ViewIds.nav_eq).performClick();
        MainScreen.idle(400);
        assertEquals(-w, home.getX(), 0.5f);
        assertEquals(0f, eq.getX(), 0.5f);
        assertEquals(w, adv.getX(), 0.5f);

        s.view(ViewIds.nav_advanced).performClick();
        MainScreen.idle(400);
        assertEquals(-2 * w, home.getX(), 0.5f);
        assertEquals(0f, adv.getX(), 0.5f);

        s.view(ViewIds.nav_home).performClick();
        MainScreen.idle(400);
        assertEquals(0f, home.getX(), 0.5f);
        assertEquals(2 * w, adv.getX(), 0.5f);
    }

    @Test
    public void aboutLinksOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen s = MainScreen.launchAccepted();
        // Each link image starts an ACTION_VIEW intent carrying its own web address.
        s.view(ViewIds.img_link_repo).performClick();
        Intent repo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, repo.getAction());
        assertEquals("https://github.com/example-dev", repo.getDataString());
        s.view(ViewIds.img_link_social).performClick();
        assertEquals("https://x.com/example_dev", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
