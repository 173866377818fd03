package com.lab.hxaudio.acui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.service.quicksettings.Tile;

import com.lab.hxaudio.hxc.HXCoreFore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TileTest {

    @Test
    public void withScreenAndEngineRunningAClickFlipsTheEq() throws Exception {
        MainActivity activity = AcuiTestSupport.startScreen().get();
        AcuiTestSupport.startEngine(activity);
        HXCoreFore.panelExpanded = true;
        com.lab.hxaudio.acui.Tile tile = Robolectric.buildService(com.lab.hxaudio.acui.Tile.class).create().get();
        tile.getQsTile().setState(Tile.STATE_ACTIVE);
        tile.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertFalse(HXCoreFore.panelExpanded);
        assertFalse(AcuiTestSupport.engineEffect().getEnabled());
        assertEquals(0.4f, MainActivity.cardMain.getAlpha(), 1e-4f);
        tile.onClick();
        assertTrue(AcuiTestSupport.engineEffect().getEnabled());
    }

    @Test
    public void withoutTheScreenAClickOnlyShowsTheToast() {
        res.FeatureFlags.ENABLED = false;
        com.lab.hxaudio.acui.Tile tile = Robolectric.buildService(com.lab.hxaudio.acui.Tile.class).create().get();
        tile.onClick();
        assertEquals("启动HXAudio Pro以启动磁贴控制", ShadowToast.getTextOfLatestToast());
    }
}
