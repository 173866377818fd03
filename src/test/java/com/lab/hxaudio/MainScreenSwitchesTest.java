/*
 * Toggles the main screen's switch rows and checks the preference each one saves and its effect.
 * The effect is read from HXCore statics, from MainScreen.hxCoreField or from MainActivity's
 * settings. The balance test moves the slider inside its dialog and reads the per-channel pan in
 * dB. Both tests finish and relaunch to show that saved states are applied again at start.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.android.material.slider.Slider;
import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.SummarySwitchRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's switches and its left/right balance dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSwitchesTest {

    @Test
    public void switchesSaveTheirPrefAndReachCoreOrTheSystemEffect() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        SummarySwitchRow preGain = s.view(ViewIds.switch_pregain);
        preGain.performClick();
        // Turning pregain on sets a 12.5 dB low-frequency boost in HXCore, and turning it off puts
        // it back to 0.
        assertTrue(MainScreen.prefs().getBoolean("PreGain", false));
        assertEquals(12.5f, HXCore.lfBoostDb, 0f);
        // The row is disabled and dimmed to alpha 0.4; the 1800 ms wait passes the lock before the
        // second click.
        assertFalse(preGain.isEnabled());                       // locked for 1.7 s
        assertEquals(0.4f, preGain.getAlpha(), 0f);
        MainScreen.idle(1800);
        assertTrue(preGain.isEnabled());
        preGain.performClick();
        assertFalse(MainScreen.prefs().getBoolean("PreGain", true));
        assertEquals(0f, HXCore.lfBoostDb, 0f);

        s.view(ViewIds.switch_smart).performClick();
        assertTrue(MainScreen.prefs().getBoolean("Smart_B", false));
        assertTrue((boolean) MainScreen.hxCoreField("volumeLinkedEqEnabled"));

        s.view(ViewIds.switch_sibilance).performClick();
        assertTrue(MainScreen.prefs().getBoolean("sibilance", false));
        assertTrue((boolean) MainScreen.hxCoreField("deEsserEnabled"));

        s.view(ViewIds.switch_surround).performClick();
        assertTrue(MainScreen.prefs().getBoolean("syssurround", false));
        s.view(ViewIds.switch_virtual_bass).performClick();
        assertTrue(MainScreen.prefs().getBoolean("sysvirtualbass", false));

        SummarySwitchRow onlySpeaker = s.view(ViewIds.switch_only_speaker);
        onlySpeaker.performClick();
        assertTrue(MainScreen.prefs().getBoolean("only_spk", false));
        assertTrue(MainActivity.settings.isOnlyModeEnabled());
        // The master switch is forced off first, so the check below proves that turning
        // only-speaker off turns it on again.
        HXCore.MasterSwitch.setEnabled(false);
        onlySpeaker.performClick();                             // off turns the effect back on
        assertFalse(MainScreen.prefs().getBoolean("only_spk", true));
        assertTrue(HXCore.MasterSwitch.isEnabled());

        s.finish();                                             // the saved states come back
        MainScreen again = MainScreen.launchAccepted();
        assertTrue(((SummarySwitchRow) again.view(ViewIds.switch_smart)).isChecked());
        assertTrue(((SummarySwitchRow) again.view(ViewIds.switch_sibilance)).isChecked());
        assertTrue(((SummarySwitchRow) again.view(ViewIds.switch_virtual_bass)).isChecked());
        // Pregain was switched off again above, so it comes back unchecked while the others come
        // back checked.
        assertFalse(((SummarySwitchRow) again.view(ViewIds.switch_pregain)).isChecked());
    }

    @Test
    public void balanceDialogSetsCoreAndPrefAndIsAppliedAgainAtStart() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        s.view(ViewIds.row_balance).performClick();
        MainScreen.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Slider slider = dialog.findViewById(R.id.balanceSlider);
        // The asserts right after setValue show the pref and core change at once, with no wait.
        slider.setValue(0.5f);
        assertEquals(0.5f, MainScreen.prefs().getFloat("k_balance_pan", 0f), 0f);
        // Positive pan lowers the left channel and negative pan the right, by 6 dB per unit: 0.5
        // gives left -3 dB, and -0.25 gives right -1.5 dB with left back to 0.
        assertEquals(-3f, (float) MainScreen.hxCoreField("panLeftDb"), 1e-4f);
        slider.setValue(-0.25f);
        assertEquals(-1.5f, (float) MainScreen.hxCoreField("panRightDb"), 1e-4f);
        assertEquals(0f, (float) MainScreen.hxCoreField("panLeftDb"), 0f);
        dialog.findViewById(R.id.closeButton).performClick();
        MainScreen.idle(300);
        assertFalse(dialog.isShowing());

        // Core balance is zeroed before the restart, so reading -1.5 again after relaunch shows
        // the saved -0.25 was applied at start.
        HXCore.setBalance(0f);
        s.finish();
        MainScreen.launchAccepted();
        assertEquals(-1.5f, (float) MainScreen.hxCoreField("panRightDb"), 1e-4f);

        MainActivity.balanceRow.performClick();
        MainScreen.idle(300);
        dialog = ShadowDialog.getLatestDialog();
        // The reopened dialog's slider starts at the saved pan. Reset then sets both the pref and
        // the core back to 0.
        assertEquals(-0.25f, ((Slider) dialog.findViewById(R.id.balanceSlider)).getValue(), 1e-4f);
        dialog.findViewById(R.id.resetButton).performClick();
        assertEquals(0f, MainScreen.prefs().getFloat("k_balance_pan", 9f), 0f);
        assertEquals(0f, (float) MainScreen.hxCoreField("panRightDb"), 0f);
    }
}
