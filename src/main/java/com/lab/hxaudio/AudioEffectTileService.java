/*
 * Quick Settings tile that shows and toggles the effect switch for the route and scene of the
 * current output device. Both onStartListening and onClick derive the scene from the audio manager
 * and read the route from shared preferences. onClick also flips the enabled flag, makes sure the
 * foreground control service is running, and redraws the tile.
 */
package com.lab.hxaudio;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import x.DeviceRouteUtils;
import x.ServiceBootstrap;

public final class AudioEffectTileService extends TileService {
    public final void applyTileState(int route, boolean enabled) {
        Tile tile = getQsTile();
        // A null tile leaves nothing to update.
        if (tile == null) return;
        tile.setLabel(getString(R.string.quick_settings_tile_label));
        // Tile.setSubtitle exists only from API 29, so older devices show the label alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) tile.setSubtitle(route == 1 ? "空间" : "标准");
        tile.setState(enabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.updateTile();
    }

    @Override
    public final void onClick() {
        super.onClick();
        SharedPreferences preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
        int scene = DeviceRouteUtils.sceneForDevice(DeviceRouteUtils.detectOutputDevice((AudioManager) getSystemService(AUDIO_SERVICE)));
        // The scene is not normalized here. The scoped route key falls back to the unscoped key
        // for every scene, and any stored value except 1 becomes 0.
        int route = preferences.getInt(DeviceRouteUtils.scopedPreferenceKey("state_active_effect_route", scene), preferences.getInt("state_active_effect_route", 0)) == 1 ? 1 : 0;
        // Writes the inverse of the stored flag for this route and scene. The tile then shows that
        // new value without rereading preferences.
        boolean nextEnabled = !ServiceBootstrap.isEffectEnabled(preferences, route, scene);
        ServiceBootstrap.setEffectEnabled(this, preferences, route, scene, nextEnabled);
        // The control service is launched only when no instance is alive.
        if (AudioControlForegroundService.instance == null) AudioControlForegroundService.launchService(this);
        applyTileState(route, nextEnabled);
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        SharedPreferences preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
        int scene = DeviceRouteUtils.sceneForDevice(DeviceRouteUtils.detectOutputDevice((AudioManager) getSystemService(AUDIO_SERVICE)));
        int route = preferences.getInt(DeviceRouteUtils.scopedPreferenceKey("state_active_effect_route", scene), preferences.getInt("state_active_effect_route", 0)) == 1 ? 1 : 0;
        applyTileState(route, ServiceBootstrap.isEffectEnabled(preferences, route, scene));
    }
}
