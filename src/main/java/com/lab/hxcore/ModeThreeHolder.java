package com.lab.hxcore;

import android.media.audiofx.DynamicsProcessing;

/**
 * The chain of the tile's mode 3: a DynamicsProcessing on the global output mix (session 0) with
 * the platform's default configuration, switched on and off by the tile.
 */
public class ModeThreeHolder {
    public final DynamicsProcessing effect = new DynamicsProcessing(0, 0, null);
}
