/*
 * Exercises the main screen's ten-band EQ, its four mutually exclusive preset cards and the reset
 * dialog. Each change is checked in three places: the per-band preferences eq_v_i (gain in dB) and
 * eq_p_i (slider position), the gains MainScreen.postEqGains reports, and the VerticalSeekBarGroup
 * itself. Drags aim at band centres that barCentre computes from the group's measured width.
 * Preferences persist across finish, so a second launch shows what is restored.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lab.hx.ui.SelectableCardRow;
import com.lab.hx.ui.VerticalSeekBarGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's band edits, presets A-D and the reset dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEqTest {

    /**
     * Rebuilds the bar layout from the group's width: ten bars of 30 dp and nine gaps of 5 dp,
     * each cut to whole pixels, centred in the row. At density 1 and width 400 the row is 345 px
     * wide and starts at 27.5, so band 3's centre is 27.5 + 3 × 35 + 15 = 147.5.
     */
    private static float barCentre(VerticalSeekBarGroup eq, int band) {
        float d = eq.getResources().getDisplayMetrics().density;
        float bar = (int) (30 * d), gap = (int) (5 * d);
        float start = (eq.getWidth() - (10 * bar + 9 * gap)) / 2f;
        return start + band * (bar + gap) + bar / 2f;
    }

    @Test
    public void draggedBandsReachCoreClearPresetsAndComeBackAtNextStart() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        SelectableCardRow presetA = s.view(ViewIds.eq_preset_a);
        // Preset A is applied first so the drag can be shown to clear it. The 1100 ms wait
        // outlasts the lock the cards take after a click.
        presetA.performClick();
        MainScreen.idle(1100);
        assertTrue(MainScreen.prefs().getBoolean("EqP_A", false));

        VerticalSeekBarGroup eq = s.view(ViewIds.main_eq);
        // Drags of ±5000 px go far past any bar's height, so they pin the band at its ±15 dB
        // limit.
        MainScreen.drag(eq, barCentre(eq, 3), -5000);   // all the way up
        MainScreen.drag(eq, barCentre(eq, 6), 5000);    // all the way down
        MainScreen.idle(500);

        // Positions follow the gain linearly: 15 dB is 1, -15 dB is 0, 0 dB is 0.5 and 3 dB is
        // 0.6, all fitting 0.5 + v / 30.
        assertEquals(15f, MainScreen.prefs().getFloat("eq_v_3", 0f), 0f);
        assertEquals(1f, MainScreen.prefs().getFloat("eq_p_3", 0f), 0f);
        assertEquals(-15f, MainScreen.prefs().getFloat("eq_v_6", 0f), 0f);
        assertEquals(0f, MainScreen.prefs().getFloat("eq_p_6", 1f), 0f);
        assertEquals(13.5f, MainScreen.postEqGains(3)[0], 1e-4f);   // band 3 is weighted 0.9
        assertEquals(-15f, MainScreen.postEqGains(6)[0], 1e-4f);
        assertFalse(presetA.isChecked());
        assertFalse(MainScreen.prefs().getBoolean("EqP_A", true));

        s.finish();
        MainScreen again = MainScreen.launchAccepted();
        VerticalSeekBarGroup eq2 = again.view(ViewIds.main_eq);
        assertEquals(15f, eq2.getGain(3), 1e-4f);
        assertEquals(-15f, eq2.getGain(6), 1e-4f);
        // Band 0 was never dragged, so after restart it still holds preset A's -1 dB even though
        // the card is unchecked.
        assertEquals(-1f, eq2.getGain(0), 1e-4f);    // preset A's band 0 stays
    }

    @Test
    public void presetCardsAreExclusiveAndUncheckingFlattens() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        SelectableCardRow a = s.view(ViewIds.eq_preset_a), b = s.view(ViewIds.eq_preset_b),
                d = s.view(ViewIds.eq_preset_d);
        VerticalSeekBarGroup eq = s.view(ViewIds.main_eq);

        b.performClick();
        // Checked right after the click with no idle, so the lock on the other cards is still in
        // force.
        assertFalse(a.isEnabled());                      // all four locked for a second
        MainScreen.idle(1100);
        assertTrue(a.isEnabled());
        assertEquals(3f, MainScreen.prefs().getFloat("eq_v_5", 0f), 0f);
        assertEquals(0.6f, MainScreen.prefs().getFloat("eq_p_5", 0f), 1e-6f);
        assertEquals(0.6f, eq.getValue(5), 1e-6f);
        assertEquals(3f, MainScreen.postEqGains(5)[0], 1e-4f);
        assertTrue(MainScreen.prefs().getBoolean("EqP_B", false));

        d.performClick();
        MainScreen.idle(1100);
        assertFalse(b.isChecked());
        assertFalse(MainScreen.prefs().getBoolean("EqP_B", true));
        assertTrue(MainScreen.prefs().getBoolean("EqP_D", false));
        assertEquals(6f, MainScreen.prefs().getFloat("eq_v_0", 0f), 0f);
        // With D applied, band 5 reads -1.5 instead of B's 3, so the new preset replaced the whole
        // curve.
        assertEquals(-1.5f, MainScreen.postEqGains(5)[0], 1e-4f);

        d.performClick();                                // unchecking the last card: flat curve
        MainScreen.idle(1100);
        // The defaults of 9 make a missing key fail, so every band must have been written flat.
        for (int i = 0; i < 10; i++) {
            assertEquals(0f, MainScreen.prefs().getFloat("eq_v_" + i, 9f), 0f);
            assertEquals(0.5f, MainScreen.prefs().getFloat("eq_p_" + i, 9f), 0f);
            assertEquals(0f, eq.getGain(i), 1e-4f);
        }
        assertEquals(0f, MainScreen.postEqGains(5)[0], 1e-4f);
        assertFalse(MainScreen.prefs().getBoolean("EqP_D", true));
    }

    @Test
    public void resetDialogCancelsOrSetsEveryBandToZero() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        SelectableCardRow c = s.view(ViewIds.eq_preset_c);
        c.performClick();
        MainScreen.idle(1100);
        View resetCard = s.view(ViewIds.card_reset);

        resetCard.performClick();
        // The dialog animates in, so the wait comes before ShadowDialog is asked for the latest
        // dialog.
        MainScreen.idle(600);                            // the dialog slides in
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertTrue(MainScreen.withText(root, s.activity.getString(StringIds.reset_title)) != null);
        // Cancel must leave preset C in place, which band 7's saved 2.5 dB confirms.
        MainScreen.withText(root, s.activity.getString(StringIds.cancel)).performClick();
        MainScreen.idle(500);
        assertFalse(dialog.isShowing());
        assertEquals(2.5f, MainScreen.prefs().getFloat("eq_v_7", 0f), 0f);

        resetCard.performClick();
        MainScreen.idle(600);
        dialog = ShadowDialog.getLatestDialog();
        MainScreen.withText(dialog.getWindow().getDecorView(), s.activity.getString(StringIds.reset)).performClick();
        MainScreen.idle(500);
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 10; i++) {
            assertEquals(0f, MainScreen.prefs().getFloat("eq_v_" + i, 9f), 0f);
        }
        assertEquals(0f, MainScreen.postEqGains(7)[0], 1e-4f);
        // Resetting also unchecks the applied preset card and clears its saved flag.
        assertFalse(c.isChecked());
        assertFalse(MainScreen.prefs().getBoolean("EqP_C", true));
    }
}
