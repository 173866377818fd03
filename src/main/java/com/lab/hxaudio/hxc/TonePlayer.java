package com.lab.hxaudio.hxc;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * The hearing test's tone generator: plays a looping sine at a frequency and an amplitude (0..1
 * of full scale) on an AudioTrack, replacing the tone before; on == false only stops it.
 */
public final class TonePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static AudioTrack track;

    public static synchronized void play(float hz, float amp, boolean on) {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
        if (!on || hz <= 0f) return;

        // One second of mono PCM 16-bit: whole-hertz tones fit whole cycles, so the loop is seamless.
        int frames = SAMPLE_RATE;
        float level = Math.max(0f, Math.min(1f, amp)) * Short.MAX_VALUE;
        byte[] pcm = new byte[frames * 2];
        for (int i = 0; i < frames; i++) {
            short s = (short) Math.round(Math.sin(2.0 * Math.PI * hz * i / SAMPLE_RATE) * level);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build())
                .setTransferMode(AudioTrack.MODE_STATIC)
                .setBufferSizeInBytes(pcm.length)
                .build();
        track.write(pcm, 0, pcm.length);
        track.setLoopPoints(0, frames, -1);
        track.play();
    }
}
