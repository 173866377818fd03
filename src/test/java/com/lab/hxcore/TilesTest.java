package com.lab.hxcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.os.Looper;
import android.service.quicksettings.Tile;

import com.lab.hx.BackgroundServiceHold;
import com.lab.hxaudio.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lab.hxaudio.framework_info.ProfileStore;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    private Application app;
    private AudioManager audio;
    private Tiles tiles;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MainActivity.dspChain = null;
        MainActivity.eqChain = null;
        MainActivity.modeThreeHolder = null;
        tiles = Robolectric.buildService(Tiles.class).create().get();
        tiles.getQsTile().setState(Tile.STATE_INACTIVE);
    }

    private void seed(String... booleansOn) {
        android.content.SharedPreferences.Editor e =
                app.getSharedPreferences("hxcore_params", Context.MODE_PRIVATE).edit();
        for (String key : booleansOn) e.putBoolean(key, true);
        e.putFloat("eq_gain_5", 3f).apply();
    }

    private DynamicsProcessing.Limiter limiter() {
        return MainActivity.dspChain.processing.getLimiterByChannelIndex(0);
    }

    @Test
    public void clickOnBuildsAndEnablesTheChainStartsTheHoldServiceAndTheWatcher() {
        seed("mode1", "hold_back", "progain", "hx_surround_spk");
        tiles.onClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Tile.STATE_ACTIVE, tiles.getQsTile().getState());
        assertTrue(MainActivity.dspChain.processing.getEnabled());
        assertTrue(AudioProcessor.loudness.getEnabled());
        // The surround speaker effect: the reverb on, and the input lowered by its 10.5 dB headroom.
        assertTrue(CoreEffectController.presetReverb.getEnabled());
        assertEquals(-10.5f, MainActivity.dspChain.processing.getInputGainByChannelIndex(0), 0.001f);
        assertEquals(3f, MainActivity.dspChain.processing.getPreEqBandByChannelIndex(0, 5).getGain(), 0.001f);
        // Its per-channel MBC pre-gains and crossovers outlast the EQ gains applied after them.
        assertEquals(9f, MainActivity.dspChain.processing.getMbcBandByChannelIndex(0, 0).getPreGain(), 0.001f);
        assertEquals(5f, MainActivity.dspChain.processing.getMbcBandByChannelIndex(1, 0).getPreGain(), 0.001f);
        assertEquals(20f, MainActivity.dspChain.processing.getMbcBandByChannelIndex(1, 0).getCutoffFrequency(), 0.001f);
        assertEquals(1.5f, MainActivity.dspChain.processing.getMbcBandByChannelIndex(1, 5).getPostGain(), 0.001f);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundServiceHold.class.getName(), started.getComponent().getClassName());
        // The watcher's first poll (dync_bass off) rebuilds the preset-0 limiter at -3.5 dB.
        assertEquals(-3.5f, limiter().getThreshold(), 0.001f);
    }

    @Test
    public void withDyncBassTheLimiterFollowsTheVolumeBuckets() {
        seed("mode1", "dync_bass");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // 33 %: preset 0
        tiles.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, limiter().getRatio(), 0.001f);
        assertEquals(-3.5f, limiter().getThreshold(), 0.001f);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0); // 80 %: preset 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(8f, limiter().getRatio(), 0.001f);
        assertEquals(-6f, limiter().getThreshold(), 0.001f);
    }

    @Test
    public void modeTwoSwitchesItsOwnEqualizerChainOnAndOff() {
        seed("mode2");
        app.getSharedPreferences("hxcore_params", Context.MODE_PRIVATE).edit().putBoolean("mode1", false).apply();
        tiles.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, MainActivity.dspChain);
        assertTrue(MainActivity.eqChain.dynamics.getEnabled());

        DynamicsEqualizer chain = MainActivity.eqChain;
        tiles.onClick();
        assertEquals(Tile.STATE_INACTIVE, tiles.getQsTile().getState());
        assertThrows(IllegalStateException.class, chain.dynamics::getEnabled);         // released

        tiles.onClick();
        assertTrue(MainActivity.eqChain != chain && MainActivity.eqChain.dynamics.getEnabled());
    }

    @Test
    public void clickOffDisablesTheChainAndSystemEffectsStopsTheHoldServiceAndTheWatcherAndOnAgainRebuildsIt() throws Exception {
        seed("mode1", "hold_back", "progain", "dync_bass", "virtual_bass", "hx_surround_spk");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tiles.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioProcessor chain = MainActivity.dspChain;
        assertTrue(plainEffectsEnabled() > 0);

        tiles.onClick();
        assertEquals(Tile.STATE_INACTIVE, tiles.getQsTile().getState());
        assertThrows(IllegalStateException.class, chain.processing::getEnabled);       // released
        assertThrows(IllegalStateException.class, AudioProcessor.loudness::getEnabled);
        assertEquals(0, plainEffectsEnabled());
        assertEquals(BackgroundServiceHold.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2f, AudioProcessor.limiterRatio, 0.001f);

        // On again: a new chain, with virtual bass and the surround speaker effect back on from the prefs.
        tiles.onClick();
        assertTrue(MainActivity.dspChain != chain && MainActivity.dspChain.processing.getEnabled());
        assertTrue(com.lab.hxaudio.acui.AcuiTestSupport.profileEffect(java.util.UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa")).getEnabled());
        assertTrue(CoreEffectController.presetReverb.getEnabled());
    }

    @Test
    public void offRightAfterOnDropsTheBandReapplyThatOnPosted() {
        seed("mode1"); // surround off: "on" zeroes the bands and posts their reapply 100 ms later
        tiles.onClick();
        tiles.onClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, MainActivity.dspChain);
    }

    /** Counts the enabled system effects that EffectRegistry switches by type UUID (kept by ProfileStore). */
    @SuppressWarnings("unchecked")
    private static int plainEffectsEnabled() throws Exception {
        Field field = ProfileStore.class.getDeclaredField("EFFECTS");
        field.setAccessible(true);
        int n = 0;
        for (AudioEffect e : ((Map<String, AudioEffect>) field.get(null)).values()) {
            if (e.getEnabled()) n++;
        }
        return n;
    }
}
