package com.lab.hxcore;

/**
 * Receives VolumeMonitor's polls: the music volume in percent and the previous reading (-1 at
 * first).
 */
public interface VolumeListener {
    void onVolumeChanged(int currentVolume, int previousVolume);
}
