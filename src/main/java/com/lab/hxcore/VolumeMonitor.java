/*
 * Polls the music stream volume on a Handler every 1500 ms and passes each reading, as a
 * percentage, to a VolumeListener together with the previous reading. start posts the poller,
 * which reschedules itself until stop removes it.
 */
package com.lab.hxcore;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeMonitor {

    private final AudioManager audioManager;
    private final Handler handler;
    private final VolumeListener listener;
    private final Context context;

    private static final long pollIntervalMillis = 1500;

    private final Runnable volumePoller;

    public VolumeMonitor(Context context, Handler handler, VolumeListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = handler;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Reports the music volume as a percentage together with the previous reading on every poll
        volumePoller = new Runnable() {
            // The value -1 marks that no reading exists yet, so the first callback receives it as
            // the previous volume.
            private int lastVolume = -1;

            @Override
            public void run() {
                // The percentage is truncated to an integer, so a volume of 7 out of a maximum of
                // 15 gives 46.67, which is reported as 46.
                int currentVolume = (int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                        (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100);


                if (listener != null) {
                    listener.onVolumeChanged(currentVolume, lastVolume);
                }

                lastVolume = currentVolume;
                // Reposting itself keeps the loop going, and removeCallbacks in stop cancels the
                // pending post.
                handler.postDelayed(this, pollIntervalMillis);
            }
        };
    }

    public static AudioManager getAudioManager(VolumeMonitor monitor) {
        return monitor.audioManager;
    }

    public void start() {
        handler.post(volumePoller);
    }

    public void stop() {
        handler.removeCallbacks(volumePoller);
    }
}
