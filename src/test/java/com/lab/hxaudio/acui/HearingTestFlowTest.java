/*
 * Runs the hearing test on the acui main screen and checks both the tones it plays and the
 * equalizer it sets. Every PCM buffer written to an AudioTrack is captured, so frequency and peak
 * level are measured from the samples. The stages step from a 100 Hz tone up to 12000 Hz, and
 * "听不清" moves on to a louder tone. At the end the answers become band gains on the seek bars and
 * on the engine's DynamicsProcessing. Closing or cancelling the panel must restore the controls,
 * so a later test starts again at stage 0.
 */
package com.lab.hxaudio.acui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.lab.hxaudio.hxc.Equalizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingTestFlowTest {
    private final List<AudioTrack> tracks = new ArrayList<>();
    private final List<byte[]> tones = new ArrayList<>();
    /**
     * Tracks and tones are appended together, so index i in both lists refers to the same write.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        tracks.add(track);
        tones.add(data);
    };
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // These scales are statics that LicenceTest changes through the licence result; setting
        // them to 1 keeps the expected gains below independent of test order.
        Equalizer.scaleA = 1f;
        Equalizer.scaleB = 1f;
        Equalizer.outputScale = 1f;
        ShadowAudioTrack.addAudioDataListener(listener);
        activity = AcuiTestSupport.startScreen().get();
        AcuiTestSupport.startEngine(activity);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Frequency of a one-second 16-bit tone, from its rising zero crossings; and its peak level. */
    private static int hz(byte[] pcm) {
        int rising = 0;
        short prev = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // Samples are 16-bit little-endian: the low byte is masked to stay unsigned, and the
            // high byte keeps its sign.
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // Only a step from negative to non-negative counts, so a one-second tone gives one
            // count per cycle; the first sample never counts because prev starts at 0.
            if (prev < 0 && s >= 0) rising++;
            prev = s;
        }
        return rising;
    }

    private static float peak(byte[] pcm) {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        // Dividing by 32767 makes a full-scale tone read 1, so the first tone's 0.1 is a tenth of
        // full scale.
        return max / (float) Short.MAX_VALUE;
    }

    private MaterialButton next() {
        return MainActivity.getNextButton(activity);
    }

    /** Opens the test panel; its "下一项" resets the stages before the ready prompt. */
    private void start() {
        MainActivity.cancelText.performClick();
        assertEquals("下一项", next().getText().toString());
        next().performClick();
        assertEquals("准备好了", next().getText().toString());
    }

    @Test
    public void runsToTheEndAndSetsTheBandsFromTheAnswers() throws Exception {
        start();
        assertFalse(MainActivity.volBoostSwitch.isEnabled());

        next().performClick();
        assertEquals(100, hz(tones.get(0)), 1);
        assertEquals(0.1f, peak(tones.get(0)), 0.002f);
        assertEquals("听不清", MainActivity.getCancelButton(activity).getText().toString());

        MainActivity.getCancelButton(activity).performClick(); // can't hear: 130 Hz, louder
        assertEquals(130, hz(tones.get(1)), 1);
        assertEquals(0.5f, peak(tones.get(1)), 0.002f);
        // The first track is stopped before the louder tone plays, so the two tones do not
        // overlap.
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, tracks.get(0).getPlayState());

        for (int i = 0; i < 6; i++) {
            next().performClick(); // heard it: each stage's answer starts the next stage's tone, the last gives the result
        }
        assertEquals(9000, hz(tones.get(tones.size() - 2)), 1);
        assertEquals(12000, hz(tones.get(tones.size() - 1)), 1);
        assertEquals("测试完成！已自动调整均衡器设置", MainActivity.getMessageText(activity).getText().toString());
        assertEquals("完成", next().getText().toString());
        // Stage 0's gain 0.4 averaged over three low stages, times 6.5, at 60 Hz (0.216), plus 4.5 dB.
        float band0 = 0.4f / 3 * 6.5f * 0.216f + 4.5f;
        // A seek bar level is (15 + gain) / 30, which maps -15 dB to 0 and +15 dB to 1; band 0
        // gives (15 + 4.687) / 30 ≈ 0.656.
        assertEquals((15f + band0) / 30f, MainActivity.eqSeekBars.getBandLevel(0), 1e-4f);
        assertEquals((15f + 9.75f) / 30f, MainActivity.eqSeekBars.getBandLevel(4), 1e-4f);  // mid (1.5 + 0) × 6.5
        assertEquals((15f + 12f) / 30f, MainActivity.eqSeekBars.getBandLevel(9), 1e-4f);     // high 3 × 6.5, clamped to 12
        assertEquals(band0, AcuiTestSupport.bandGain(0), 1e-3f);

        // The panel is the Next button's grandparent; a null parent after closing shows that it
        // was removed from the view hierarchy.
        View panel = (View) next().getParent().getParent();
        next().performClick(); // done: the panel closes and the controls come back
        // The checks come after a second of main-looper time, so anything the close posted has
        // run.
        AcuiTestSupport.idle(Duration.ofMillis(1000));
        assertFalse(MainActivity.isTestRunning(activity));
        assertNull(panel.getParent());
        assertTrue(MainActivity.volBoostSwitch.isEnabled());

        start(); // a second test starts afresh and gives its own result
        tones.clear();
        next().performClick();
        assertEquals(100, hz(tones.get(0)), 1);
        assertEquals(0.1f, peak(tones.get(0)), 0.002f);
        for (int i = 0; i < 6; i++) next().performClick();
        assertEquals(500, hz(tones.get(3)), 1);
        assertEquals(12000, hz(tones.get(5)), 1);
        assertEquals("完成", next().getText().toString());
        // With every tone heard, band 0 gets only the 4.5 dB base and no share from the low
        // stages.
        assertEquals(4.5f, AcuiTestSupport.bandGain(0), 1e-3f);
    }

    @Test
    public void cancellingMidwayStopsTheToneAndRestoresTheScreen() {
        start();
        next().performClick();
        next().performClick(); // heard the first low tone
        View panel = (View) next().getParent().getParent();
        activity.onBackPressed();
        assertFalse(MainActivity.isTestRunning(activity));
        assertNull(panel.getParent());
        // The latest track, the one playing when back was pressed, must be stopped.
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, tracks.get(tracks.size() - 1).getPlayState());
        assertTrue(MainActivity.volBoostSwitch.isEnabled());
        AcuiTestSupport.idle(Duration.ofMillis(200));
        // Full opacity is checked only after 200 ms of main-looper time, once the switch is
        // enabled again.
        assertEquals(1f, MainActivity.volBoostSwitch.getAlpha(), 1e-4f);

        start(); // the next test begins again at stage 0
        tones.clear();
        next().performClick();
        next().performClick();
        assertEquals(100, hz(tones.get(0)), 1);
        // After "heard" on the 100 Hz tone, the second stage plays 70 Hz, which shows that the run
        // restarted at stage 0 instead of continuing.
        assertEquals(70, hz(tones.get(1)), 1);
    }
}
