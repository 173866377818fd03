/*
 * Quick Settings tile that flips its own active state on each tap. When FeatureFlags.ENABLED is
 * set and HXCoreFore.equalizer exists, it mirrors the flip onto MainActivity's panel and the
 * equalizer. Activating sets full alpha, slides eqSeekBars to translationY 0 and scales them to
 * 0.90. Deactivating dims to 0.4, shifts down 16dp and scales to 0.80, and the equalizer is then
 * enabled to match panelExpanded. Otherwise a long Toast tells the user to start the app first.
 * onStartListening only refreshes the label.
 */
package com.lab.hxaudio.acui;

import android.service.quicksettings.TileService;
import android.widget.Toast;

import com.lab.hxaudio.framework_info.DisplayHelper;
import com.lab.hxaudio.hxc.HXCoreFore;

import anim.InterpolatorFactory;
import motion.Animators;
import res.FeatureFlags;

public class Tile extends TileService {

    private void updateTileLabel() {
        android.service.quicksettings.Tile tile = this.getQsTile();
        // getQsTile can return null when the tile is not bound, hence the early return.
        if (tile == null) return;

        tile.setLabel("HXAudioCore");
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        android.service.quicksettings.Tile tile = this.getQsTile();
        // The state is read before it is flipped, so an inactive tile becomes active and takes the
        // expand branch below.
        boolean wasActive = tile.getState() == android.service.quicksettings.Tile.STATE_ACTIVE;

        tile.setState(wasActive
                ? android.service.quicksettings.Tile.STATE_INACTIVE
                : android.service.quicksettings.Tile.STATE_ACTIVE);
        tile.updateTile();
        // The tile state has already flipped before this check, so it changes even when the Toast
        // path runs.
        if (FeatureFlags.ENABLED && HXCoreFore.equalizer != null) {
            if (!wasActive) {
                HXCoreFore.panelExpanded = true;
                MainActivity.cardMain.setAlpha(1.0f);
                MainActivity.eqSeekBars.setAlpha(1.0f);

                Animators.positionAnimator.animateValue(
                        MainActivity.eqSeekBars,
                        MainActivity.eqSeekBars.getTranslationY(),
                        0f,
                        350,
                        InterpolatorFactory.create(2)
                );

                Animators.scaleAnimator.startScale(
                        MainActivity.eqSeekBars,
                        MainActivity.eqSeekBars.getScaleX(),
                        0.90f,
                        500,
                        InterpolatorFactory.create(2)
                );
            } else {
                HXCoreFore.panelExpanded = false;
                MainActivity.cardMain.setAlpha(0.4f);
                MainActivity.eqSeekBars.setAlpha(0.4f);

                Animators.positionAnimator.animateValue(
                        MainActivity.eqSeekBars,
                        MainActivity.eqSeekBars.getTranslationY(),
                        DisplayHelper.dpToPx(MainActivity.eqSeekBars.getContext(), 16f),
                        450,
                        InterpolatorFactory.create(2)
                );

                Animators.scaleAnimator.startScale(
                        MainActivity.eqSeekBars,
                        MainActivity.eqSeekBars.getScaleX(),
                        0.80f,
                        300,
                        InterpolatorFactory.create(2)
                );
            }
            // Reading panelExpanded, just set in whichever branch ran, keeps the equalizer's
            // enabled state equal to the new tile state.
            HXCoreFore.equalizer.setEnabled(HXCoreFore.panelExpanded);
        } else {
            Toast.makeText(this, "启动HXAudio Pro以启动磁贴控制", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTileLabel();
    }
}
