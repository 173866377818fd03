/*
 * Robolectric tests that drive the acui screen as a user would and check the stored settings, the
 * engine's DynamicsProcessing and the views it changes. Each test gets a fresh screen from setUp
 * through AcuiTestSupport, which points the licence client at a closed loopback port. Tests that
 * need the engine also run the service start the screen asked for. MainActivity, Equalizer and
 * HXCoreFore keep static fields between tests, so setUp resets the engine scales and Vol_Boost,
 * and the import test idles at its end so the readouts are open again.
 */
package com.lab.hxaudio.acui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.lab.hxaudio.framework_info.DisplayHelper;
import com.lab.hxaudio.framework_info.SettingsStore;
import com.lab.hxaudio.hxc.Equalizer;
import com.lab.hxaudio.hxc.HXCoreFore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test, so every test starts from scale 1 and with Vol_Boost
        // stored off, whatever an earlier test left.
        Equalizer.scaleA = 1f;
        Equalizer.scaleB = 1f;
        Equalizer.outputScale = 1f;
        SettingsStore.putBoolean(ctx, "Vol_Boost", false);
        // startScreen only sets the licence port when no earlier test has set it.
        activity = AcuiTestSupport.startScreen().get();
    }

    @Test
    public void screenStartsTheEngineWithThePromptShown() {
        assertEquals(View.VISIBLE, MainActivity.layoutPrompt.getVisibility());
        assertEquals(View.GONE, MainActivity.layoutResult.getVisibility());
        assertNotNull(AcuiTestSupport.startEngine(activity).get());
    }

    @Test
    public void balanceDialogStoresTheBalanceAndLowersOneChannel() throws Exception {
        // The balance only reaches the engine once the service is running, so the engine is
        // started before the dialog is opened.
        AcuiTestSupport.startEngine(activity);
        MainActivity.titleText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Slider slider = dialog.findViewById(res.DialogViewIds.SLIDER);
        slider.setValue(3f);
        assertEquals(3f, SettingsStore.getFloat(ctx, "audioLR", 0f), 1e-6f);
        // A balance of 3 lowers channel 0 by 3 dB and leaves channel 1 at 0; a negative value such
        // as -2 lowers channel 1 by 2 dB instead.
        assertEquals(-3f, AcuiTestSupport.engineEffect().getInputGainByChannelIndex(0), 1e-4f);
        assertEquals(0f, AcuiTestSupport.engineEffect().getInputGainByChannelIndex(1), 1e-4f);
        slider.setValue(-2f);
        assertEquals(-2f, AcuiTestSupport.engineEffect().getInputGainByChannelIndex(1), 1e-4f);
        // Tapping the dialog's card sets the balance back to 0, which also resets channel 1's
        // gain.
        dialog.findViewById(res.DialogViewIds.CARD).performClick();
        assertEquals(0f, slider.getValue(), 0f);
        assertEquals(0f, AcuiTestSupport.engineEffect().getInputGainByChannelIndex(1), 1e-4f);
    }

    @Test
    public void exportedSettingsFileImportsBackIntoSwitchesPrefsAndEngine() throws Exception {
        AcuiTestSupport.startEngine(activity);
        ShadowActivity screen = shadowOf(activity);
        // The same file is both the export target and the import source; it is handed back as the
        // picker's result each time.
        File file = new File(ctx.getCacheDir(), "settings.hx");
        Intent picked = new Intent().setData(Uri.fromFile(file));

        MainActivity.volBoostSwitch.setChecked(true);
        MainActivity.eqSeekBars.setBandLevel(1, 0.8f);
        // The header text opens the create-document picker, and the OK result writes the settings
        // into the file.
        activity.findViewById(res.ViewIds.HEADER_TEXT).performClick();
        Intent create = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        screen.receiveResult(create, Activity.RESULT_OK, picked);
        assertTrue(file.length() > 0);

        // The settings are changed after the export, so only the import can bring back the checked
        // switch and band level 0.8.
        MainActivity.volBoostSwitch.setChecked(false);
        MainActivity.eqSeekBars.setBandLevel(1, 0.5f);
        activity.findViewById(res.ViewIds.LINK_TEXT).performClick();
        ShadowActivity.IntentForResult open = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        // The open picker uses request code 1002, the code its result is matched on.
        assertEquals(1002, open.requestCode);
        screen.receiveResult(open.intent, Activity.RESULT_OK, picked);

        assertTrue(MainActivity.volBoostSwitch.isChecked());
        assertTrue(SettingsStore.getBoolean(ctx, "Vol_Boost", false));
        // The imported Vol_Boost switch sets the boost level to 3.5, and band level 0.8 is stored
        // and applied as a 9 dB gain on engine band 1.
        assertEquals(3.5f, Equalizer.volBoostLevel, 0f);
        assertEquals(0.8f, MainActivity.eqSeekBars.getBandLevel(1), 1e-6f);
        assertEquals(9f, SettingsStore.getFloat(ctx, "EqGain - 1", 0f), 1e-4f);
        assertEquals(9f, AcuiTestSupport.bandGain(1), 1e-3f);
        // The EQ switches stay blocked right after an import and open again within 350 ms.
        assertFalse(MainActivity.canSwitchEq);
        AcuiTestSupport.idle(Duration.ofMillis(350));
        assertTrue(MainActivity.canSwitchEq);

        // The pick is cancelled with RESULT_CANCELED and no data, and the switches must still open
        // again after the wait.
        activity.findViewById(res.ViewIds.LINK_TEXT).performClick();   // a cancelled pick unblocks them too
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AcuiTestSupport.idle(Duration.ofMillis(350));
        assertTrue(MainActivity.canSwitchEq);

        // With the engine gone, the import still restores the switch, so the UI side does not
        // depend on a running engine.
        HXCoreFore.equalizer = null;                                    // no engine: the switches still import
        MainActivity.volBoostSwitch.setChecked(false);
        activity.findViewById(res.ViewIds.LINK_TEXT).performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(MainActivity.volBoostSwitch.isChecked());
        AcuiTestSupport.idle(Duration.ofMillis(350));                   // readouts open again for later tests
    }

    @Test
    public void bandLabelsSlideThePagesAndCloseTextTogglesTheOptionsPanel() {
        TextView[] labels = MainActivity.getBandLabels(activity);
        View pageTwo = activity.findViewById(res.ViewIds.PAGE_TWO);
        // Clicking label 1 slides page two to x 0, keeps that label at full alpha and dims its
        // neighbours to 0.55.
        labels[1].performClick();
        AcuiTestSupport.idle(Duration.ofMillis(500));
        assertEquals(0.55f, labels[0].getAlpha(), 1e-6f);
        assertEquals(0.55f, labels[2].getAlpha(), 1e-6f);
        assertEquals(1f, labels[1].getAlpha(), 1e-6f);
        assertEquals(0f, pageTwo.getX(), 0.5f);

        View bottom = activity.findViewById(res.ViewIds.LAYOUT_BOTTOM);
        // closeText toggles the bottom panel between 320 dp, with the band labels disabled, and 70
        // dp, with them enabled again; 700 ms lets each animation finish.
        MainActivity.closeText.performClick();
        AcuiTestSupport.idle(Duration.ofMillis(700));
        assertFalse(labels[0].isEnabled());
        assertEquals(DisplayHelper.dpToPx(ctx, 320), bottom.getLayoutParams().height);
        MainActivity.closeText.performClick();
        AcuiTestSupport.idle(Duration.ofMillis(700));
        assertTrue(labels[0].isEnabled());
        assertEquals(DisplayHelper.dpToPx(ctx, 70), bottom.getLayoutParams().height);
    }

    /** By day and at night the open panel's options differ from what they are drawn on, and its two labels stay apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-mdpi")
    public void openPresetPanelShowsItsOptionsReadablyAndItsLabelsApart() throws Exception {
        // The same checks run under the day and the night qualifiers, and each pass starts its own
        // screen.
        for (String mode : new String[]{"notnight", "night"}) {
            RuntimeEnvironment.setQualifiers("+" + mode);
            View root = AcuiTestSupport.startScreen().get().getWindow().getDecorView();
            MainActivity.closeText.performClick();
            AcuiTestSupport.idle(Duration.ofMillis(700));
            // Native graphics mode draws the real pixels. The pixel 2 px inside each option's
            // corner must differ from its text colour, so the text stands out from what it is
            // drawn on.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            for (TextView option : MainActivity.optionTexts) {
                int[] at = new int[2];
                option.getLocationInWindow(at);
                assertNotEquals(mode, option.getCurrentTextColor(), shot.getPixel(at[0] + 2, at[1] + 2));
            }
            // The hit rectangles of the close and cancel labels must not overlap.
            Rect close = new Rect(), cancel = new Rect();
            MainActivity.closeText.getHitRect(close);
            MainActivity.cancelText.getHitRect(cancel);
            assertFalse(mode, Rect.intersects(close, cancel));
        }
    }

    @Test
    public void aboutIconOpensABrowserChooserOnItsLink() {
        // The about icon starts a chooser whose wrapped intent views the icon's link.
        activity.findViewById(res.ViewIds.ABOUT_ICON_TWO).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("https://video.example/space"), view.getData());
    }
}
