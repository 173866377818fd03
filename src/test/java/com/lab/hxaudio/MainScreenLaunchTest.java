/*
 * Starts the app as the launcher would, then checks that it lands on MainActivity with a
 * three-item bottom navigation, all three pages visible and the permission guide showing.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenLaunchTest {

    @Test
    public void launcherOpensTheMainScreenWithItsThreePages() throws Exception {
        ActivityController<? extends Activity> controller = MainScreen.startFromLauncher();
        // The first idle runs work already posted; the one-second idle lets delayed work run
        // before the views are read.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Activity activity = controller.get();

        assertTrue(activity instanceof MainActivity);
        BottomNavigationView nav = activity.findViewById(ViewIds.bottom_nav);
        assertEquals(3, nav.getMenu().size());
        for (int id : new int[] {ViewIds.page_home, ViewIds.page_eq, ViewIds.page_advanced}) {
            ConstraintLayout page = activity.findViewById(id);
            assertEquals(View.VISIBLE, page.getVisibility());
        }
        // The permission guide shows on a first start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
