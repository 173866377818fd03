/*
 * Drives the main screen's stereo target cards and curve sliders under Robolectric. Each step is
 * checked in up to three places: the shared preferences, the curve HXCore reports through
 * FreqCurves.fromCurrent, and the EQ graph's curveGains array read by reflection. Each click or
 * tap is followed by MainScreen.idle so the work and animations it starts can run before the
 * asserts. Preferences and HXCore statics outlive finish, so a second launchAccepted shows what is
 * restored at start.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.slider.Slider;
import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.SelectableCardRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's stereo target cards and curve sliders. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenCurvesTest {

    /**
     * Starts from 0 and keeps the largest absolute gain, so an empty or all-zero curve gives 0,
     * and {-2, 1.5} gives 2.
     */
    private static float peak(float[] gains) {
        float m = 0f;
        for (float g : gains) m = Math.max(m, Math.abs(g));
        return m;
    }

    /** The left curve the EQ graph draws once its animation has run. */
    private static float[] drawnCurve(MainScreen s) throws Exception {
        // getDeclaredField only sees fields declared on EqualizerGraphView itself, and
        // setAccessible lets the test read the field even if it is private.
        java.lang.reflect.Field f = com.lab.hx.ui.EqualizerGraphView.class.getDeclaredField("curveGains");
        f.setAccessible(true);
        return (float[]) f.get(s.view(ViewIds.eq_graph));
    }

    /** The floating label text the slider shows for a value. */
    private static String label(Slider slider, float value) throws Exception {
        // The lookup starts at the slider's superclass because getDeclaredField does not search
        // parent classes.
        java.lang.reflect.Field f = slider.getClass().getSuperclass().getDeclaredField("formatter");
        f.setAccessible(true);
        return ((com.google.android.material.slider.LabelFormatter) f.get(slider)).getFormattedValue(value);
    }

    @Test
    public void stereoCardsApplyOneTargetAtATimeAndTopSpeakerLowersTheBias() throws Exception {
        // Both flags are set before launch: topspk changes the HARMAN bias the card applies, and
        // profile_mode starts true so the test can see a card click clear it.
        MainScreen.prefs().edit().putBoolean("topspk", true).putBoolean("profile_mode", true).commit();
        MainScreen s = MainScreen.launchAccepted();
        SelectableCardRow harman = s.view(ViewIds.card_harman), jbl = s.view(ViewIds.card_jbl);

        harman.performClick();
        MainScreen.idle(600);
        HXCore.StereoBias bias = HXCore.stereoBiases.get(HXCore.StereoPreset.HARMAN_2023);
        assertEquals(0.85f, bias.lfRight, 0f);                 // topspk lowered it from 1.04
        assertEquals(1.04f, bias.lfLeft, 0f);
        float[] harmanLeft = HXCore.FreqCurves.fromCurrent().getLeftGains();
        assertTrue(peak(harmanLeft) > 1f);
        assertEquals(peak(harmanLeft), peak(drawnCurve(s)), 0.5f);   // the graph animated to it
        assertTrue(MainScreen.prefs().getBoolean("harman", false));
        assertFalse(MainScreen.prefs().getBoolean("profile_mode", true));

        jbl.performClick();
        MainScreen.idle(600);
        assertFalse(harman.isChecked());
        assertTrue(jbl.isChecked());
        assertTrue(MainScreen.prefs().getBoolean("jbl", false));
        assertFalse(MainScreen.prefs().getBoolean("harman", true));   // one saved card at a time
        float[] jblLeft = HXCore.FreqCurves.fromCurrent().getLeftGains();
        // Only the first gain is compared, and a gap above 0.01 is enough to show JBL's curve
        // replaced HARMAN's.
        assertNotEquals(harmanLeft[0], jblLeft[0], 0.01f);

        jbl.performClick();                                    // unchecked: no target curve
        MainScreen.idle(600);
        assertEquals(0f, peak(HXCore.FreqCurves.fromCurrent().getLeftGains()), 0f);
        assertFalse(MainScreen.prefs().getBoolean("jbl", true));

        s.view(ViewIds.card_macbook).performClick();
        MainScreen.idle(600);
        HXCore.FreqCurves picked = HXCore.FreqCurves.fromCurrent();
        // The curve is captured before finish and HXCore is left untouched, so after relaunch the
        // macbook card must be checked again and both channels must match within 1e-4.
        s.finish();
        MainScreen again = MainScreen.launchAccepted();         // the same curve comes back
        assertTrue(((SelectableCardRow) again.view(ViewIds.card_macbook)).isChecked());
        HXCore.FreqCurves restored = HXCore.FreqCurves.fromCurrent();
        org.junit.Assert.assertArrayEquals(picked.getLeftGains(), restored.getLeftGains(), 1e-4f);
        org.junit.Assert.assertArrayEquals(picked.getRightGains(), restored.getRightGains(), 1e-4f);
    }

    @Test
    public void slidersMapTheirValueSendItToCoreAndSaveIt() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        ((SelectableCardRow) s.view(ViewIds.card_moondrop)).performClick();
        MainScreen.idle(600);
        // Moondrop gives a non-flat base curve, so scaling by the strength slider shows in the
        // gains.
        float[] base = HXCore.FreqCurves.fromCurrent().getLeftGains();

        Slider strength = s.view(ViewIds.slider_strength);
        // The preferences keep both the raw slider value and the mapped strength: 3 maps to 2.5
        // here and -3 to -0.5 below, both fitting 1 + v / 2.
        MainScreen.tap(strength, 0.999f);                      // the right end: 3
        MainScreen.idle(100);
        assertEquals(3f, MainScreen.prefs().getFloat("curve_strength_v", 0f), 0.01f);
        assertEquals(2.5f, MainScreen.prefs().getFloat("curve_strength", 0f), 0.01f);
        float[] strong = HXCore.FreqCurves.fromCurrent().getLeftGains();
        int i = 0;
        // Finds the index of the largest-magnitude base gain, so the 5% relative tolerance below
        // is taken on the biggest value rather than one near zero.
        for (int k = 0; k < base.length; k++) if (Math.abs(base[k]) > Math.abs(base[i])) i = k;
        assertEquals(2.5f * base[i], strong[i], 0.05f * Math.abs(strong[i]));

        MainScreen.tap(strength, 0.001f);                      // the left end: -3
        MainScreen.idle(100);
        assertEquals(-0.5f, MainScreen.prefs().getFloat("curve_strength", 0f), 0.01f);

        // The LF and MF sliders sit in the details panel, so it is opened and given 600 ms before
        // they are tapped.
        s.view(ViewIds.row_details).performClick();          // opens the LF/MF/HF panel
        MainScreen.idle(600);
        Slider lf = s.view(ViewIds.slider_lf), mf = s.view(ViewIds.slider_mf);
        MainScreen.tap(lf, 0.999f);
        MainScreen.tap(mf, 0.001f);
        MainScreen.idle(100);
        // LF's right end stores 1.5 and MF's left end stores -1. HXCore's lfBias reads back the
        // same 1.5, so the value reaches the core as well as the preferences.
        assertEquals(1.5f, MainScreen.prefs().getFloat("curve_lf_strength", 0f), 0.01f);
        assertEquals(-1f, MainScreen.prefs().getFloat("curve_mf_strength", 0f), 0.01f);
        assertEquals(1.5f, (float) MainScreen.hxCoreField("lfBias"), 0.01f);

        // Labels give the value as a signed percentage: 3 shows +50% and -1.5 shows -25%, both v /
        // 6 × 100, and zero prints without a sign.
        assertEquals("+50%", label(strength, 3f));
        assertEquals("-25%", label(lf, -1.5f));
        assertEquals("0%", label(mf, 0f));
    }
}
