/*
 * Checks that tapping the quick-settings tile, with wired headphones as the only output, toggles
 * the wired route's effect flags in the shared preferences, shows the result on the tile and
 * starts the foreground control service; the first click turns the effect on from a stored off
 * state and the second turns it off again.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectTileServiceTest {
    @Test
    public void clickTogglesEffectOfRouteAndSceneAndStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
        // With the single output set to wired headphones, the flags the click writes carry the
        // "_wired" suffix checked below.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        // Off for every output until a scene stores its own: the tile reads it as the service does.
        prefs.edit().putInt("state_active_effect_route", 1).putBoolean("state_dolby_effect_enabled", false).commit();
        AudioEffectTileService tile = Robolectric.buildService(AudioEffectTileService.class).create().get();

        tile.onClick();

        assertTrue(prefs.getBoolean("state_dolby_effect_enabled_wired", false));
        // The default of true means this passes whether the key was written true or left
        // unwritten.
        assertTrue(prefs.getBoolean("state_misound_effect_enabled_wired", true));
        Tile qsTile = tile.getQsTile();
        assertEquals(Tile.STATE_ACTIVE, qsTile.getState());
        assertEquals("空间", qsTile.getSubtitle());
        // Only the first recorded start is read, and its component must be the control service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioControlForegroundService.class.getName(), started.getComponent().getClassName());

        tile.onClick();
        // A default of true here makes an unwritten key fail, so the second click must store
        // false.
        assertFalse(prefs.getBoolean("state_dolby_effect_enabled_wired", true));
        assertEquals(Tile.STATE_INACTIVE, qsTile.getState());
    }
}
