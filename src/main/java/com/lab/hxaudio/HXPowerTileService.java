/*
 * Mirrors HXCore's master switch in a quick-settings tile. The system calls onStartListening when
 * the tile becomes visible and onClick on a tap, and both end in refreshTile, which reads the
 * switch and sets the tile's state. When MainActivity.masterToggle is non-null, the same state is
 * pushed to that in-app toggle, so the tile and the screen show the same value.
 */
package com.lab.hxaudio;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.IconToggleCircle;

/**
 * Quick-settings tile backed by {@link HXCore}.
 */
public class HXPowerTileService extends TileService {
    private static final String LOG_TAG = "HXPowerTile";

    private void refreshTile() {
        Tile tile = getQsTile();
        // getQsTile can return null when no tile is bound; then neither the tile nor the toggle is
        // touched.
        if (tile == null) {
            return;
        }
        boolean enabled = HXCore.MasterSwitch.isEnabled();
        tile.setState(enabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        if (MainActivity.masterToggle != null) {
            MainActivity.masterToggle.setChecked(enabled);
            IconToggleCircle iconToggleCircle = MainActivity.masterToggle;
            iconToggleCircle.setIcon(enabled ? iconToggleCircle.getContext().getDrawable(DrawableIds.iconToggleOn) : iconToggleCircle.getContext().getDrawable(DrawableIds.iconToggleOff));
        }
        // Tile changes are not shown until updateTile is called.
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        // Flips the switch: if it reads true, false is stored. Because !enabled equals newState,
        // the icon chosen below matches the new state.
        boolean enabled = HXCore.MasterSwitch.isEnabled();
        boolean newState = !enabled;
        HXCore.MasterSwitch.setEnabled(newState);
        if (MainActivity.masterToggle != null) {
            MainActivity.masterToggle.setChecked(newState);
            IconToggleCircle iconToggleCircle = MainActivity.masterToggle;
            iconToggleCircle.setIcon(!enabled ? iconToggleCircle.getContext().getDrawable(DrawableIds.iconToggleOn) : iconToggleCircle.getContext().getDrawable(DrawableIds.iconToggleOff));
        }
        // refreshTile reads the switch back, so the tile shows the value setEnabled stored, and
        // the toggle is set a second time to that value.
        refreshTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Log.d("HXPowerTile", "onStartListening");
        refreshTile();
    }
}
