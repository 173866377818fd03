/*
 * Covers saving and loading .hx files from the main screen through the document picker, answered
 * in the test through ShadowActivity with a file in the cache directory. Saving writes the current
 * stereo curve and the switch states into a container tagged HX14. The advanced row loads curve
 * files and the home row loads band files, and each row refuses the other kind with a toast. Loads
 * are checked against HXCore's curve, the views, the preferences and HXConfigIO's reader, with
 * MainScreen.await until the expected state appears.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.SummarySwitchRow;
import com.lab.hx.ui.VerticalSeekBarGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The main screen's .hx files: saving the curve, loading the two kinds, file mode. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFilesTest {

    /**
     * Builds a file Uri in the activity's cache directory; no file is created here.
     */
    private static Uri file(MainScreen s, String name) {
        return Uri.fromFile(new File(s.activity.getCacheDir(), name));
    }

    /** Taps a row and answers the document picker it opens with the given file. */
    private static Intent pick(MainScreen s, int row, int expectedRequest, Uri answer) {
        // The started-for-result intent must carry the expected request code, which tells the rows
        // apart: 49375 for save, 49374 for the advanced pick and 49377 for the home read. The
        // answer is delivered as RESULT_OK with the Uri as data. The picker intent is returned so
        // callers can check its action and extras.
        s.view(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(expectedRequest, started.requestCode);
        shadowOf(s.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(answer));
        return started.intent;
    }

    /**
     * Squared Euclidean distance without the square root, which is enough to rank which curve is
     * closer; b must be at least as long as a.
     */
    private static float distance(float[] a, float[] b) {
        float d = 0f;
        for (int i = 0; i < a.length; i++) d += (a[i] - b[i]) * (a[i] - b[i]);
        return d;
    }

    @Test
    public void loadedCurveFileReplacesTheCardCurveAndComesBackAfterRestart() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        s.view(ViewIds.card_harman).performClick();
        MainScreen.idle(600);
        float[] harman = HXCore.FreqCurves.fromCurrent().getLeftGains();
        Uri uri = file(s, "harman.hx");
        // The HARMAN curve is saved before switching to JBL, so the later load can be told apart
        // from the last card picked.
        pick(s, ViewIds.row_save_file, 49375, uri);
        s.view(ViewIds.card_jbl).performClick();
        MainScreen.idle(600);
        float[] jbl = HXCore.FreqCurves.fromCurrent().getLeftGains();

        pick(s, ViewIds.row_pick_file, 49374, uri);
        // Loading a curve file turns profile_mode on; the await waits for that before the graph
        // gets its 600 ms.
        MainScreen.await(() -> MainScreen.prefs().getBoolean("profile_mode", false));
        MainScreen.idle(600);
        float[] loaded = HXCore.FreqCurves.fromCurrent().getLeftGains();
        // The loaded curve must be ten times closer, in squared distance, to HARMAN than to JBL.
        assertTrue(distance(loaded, harman) * 10 < distance(loaded, jbl));
        java.lang.reflect.Field drawn = com.lab.hx.ui.EqualizerGraphView.class.getDeclaredField("curveGains");
        drawn.setAccessible(true);
        float[] shown = (float[]) drawn.get(s.view(ViewIds.eq_graph));
        assertEquals(loaded[0], shown[0], 0.5f);

        s.finish();
        float[] grid = HXCore.getFrequencyGrid();
        // Zeroing the core curve on its own frequency grid means a match after relaunch shows the
        // curve is restored at start and not left over in HXCore.
        HXCore.applyFromFileCurveStereo(grid, new float[grid.length]);   // a new process holds no curve
        MainScreen again = MainScreen.launchAccepted();
        assertArrayEquals(loaded, HXCore.FreqCurves.fromCurrent().getLeftGains(), 1e-3f);
        // Picking a card afterwards takes the screen out of file mode.
        again.view(ViewIds.card_moondrop).performClick();
        assertFalse(MainScreen.prefs().getBoolean("profile_mode", true));
    }

    @Test
    public void savedFileHoldsTheCurvesAndSwitchStatesTaggedHx14() throws Exception {
        MainScreen s = MainScreen.launchAccepted();
        s.view(ViewIds.card_harman).performClick();
        s.view(ViewIds.switch_pregain).performClick();
        MainScreen.idle(600);
        Uri uri = file(s, "saved.hx");

        Intent picker = pick(s, ViewIds.row_save_file, 49375, uri);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("stereo_curve.hx", picker.getStringExtra(Intent.EXTRA_TITLE));
        // Only pregain was switched on before saving. The packed flags hold five booleans whose
        // order the names array gives, and only the first is true.
        assertEquals("已保存到文件。", ShadowToast.getTextOfLatestToast());

        HXConfigIO.HxContainer c = HXConfigIO.readContainer(s.activity, uri);
        assertEquals("HX14", HXConfigIO.getExtraTag());
        assertArrayEquals(HXCore.FreqCurves.fromCurrent().getLeftGains(), c.getLeftGains(), 1e-5f);
        assertTrue(c.containsKey("eq.gains"));
        assertTrue(c.getBoolean("hx14ui.pregain", false));
        assertFalse(c.getBoolean("hx14ui.smart", true));
        assertArrayEquals(new boolean[] {true, false, false, false, false},
                c.getBooleans("hx14ui.flags.packed", null));
        assertEquals("hx14ui.sysvirtualbass", c.getStrings("hx14ui.flags.names", null)[4]);
    }

    @Test
    public void advancedAndHomeFilesAreAppliedOrRefusedByTheirKeys() throws Exception {
        MainScreen s = MainScreen.launchAccepted();

        Uri advanced = file(s, "advanced.hx");
        // The plain key sets pregain true, but the packed flags, named pregain and
        // sibilance_clean, set it false.
        HXConfigIO.writeContainerTagged(s.activity, advanced, new HXConfigIO.HxContainer()
                .putFloats("eq.gains.L", new float[] {1f, 2f})
                .putBoolean("hx14ui.smart", true)
                .putBoolean("hx14ui.pregain", true)
                .putBooleans("hx14ui.flags.packed", new boolean[] {false, true})
                .putStrings("hx14ui.flags.names", new String[] {"hx14ui.pregain", "hx14ui.sibilance_clean"}), "HX14");
        Intent picker = pick(s, ViewIds.row_pick_file, 49374, advanced);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        SummarySwitchRow smart = s.view(ViewIds.switch_smart), sibilance = s.view(ViewIds.switch_sibilance),
                preGain = s.view(ViewIds.switch_pregain);
        MainScreen.await(() -> smart.isChecked() && sibilance.isChecked());
        assertTrue(smart.isChecked());
        assertTrue(sibilance.isChecked());
        assertFalse(preGain.isChecked());                      // the packed flag wins
        assertTrue(MainScreen.prefs().getBoolean("Smart_B", false));

        Uri home = file(s, "home.hx");
        // A home file carries ui.switch.smart and ten band gains instead of the curve keys, so the
        // advanced row must refuse it.
        HXConfigIO.writeContainerTagged(s.activity, home, new HXConfigIO.HxContainer()
                .putBoolean("ui.switch.smart", true)
                .setGains(new float[] {18f, 0f, 0f, 0f, 0f, -3f, 0f, 0f, 0f, 4f}), "HX14");
        pick(s, ViewIds.row_pick_file, 49374, home);           // a home file on the advanced row
        MainScreen.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("这是旧版配置文件，请到首页读取。", ShadowToast.getTextOfLatestToast());

        pick(s, ViewIds.row_read_home, 49377, home);
        VerticalSeekBarGroup eq = s.view(ViewIds.main_eq);
        // Waits until band 0 shows the clamped value: 18 dB in the file becomes the 15 dB band
        // limit, while band 5's -3 passes unchanged to the view and postEqGains.
        MainScreen.await(() -> eq.getGain(0) == 15f);
        assertEquals(15f, eq.getGain(0), 0f);                  // 18 dB clamped
        assertEquals(-3f, eq.getGain(5), 1e-4f);
        assertEquals(-3f, MainScreen.postEqGains(5)[0], 1e-4f);

        // Toasts are cleared before each refused load, so the await sees only the new toast.
        ShadowToast.reset();
        pick(s, ViewIds.row_read_home, 49377, advanced);       // a curve file on the home row
        MainScreen.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("这是高级页曲线文件，请到“自定义曲线”处读取。", ShadowToast.getTextOfLatestToast());
        // The advanced row's label is checked too, because the refusal toast points the user to
        // that row.
        assertEquals("自定义曲线", ((android.widget.TextView) s.view(ViewIds.row_pick_file)).getText().toString());

        Uri other = file(s, "other.hx");
        // A container with only an unrelated key is neither kind and gets the unsupported-type
        // toast.
        HXConfigIO.writeContainerTagged(s.activity, other, new HXConfigIO.HxContainer().putInt("x", 1), "HX14");
        ShadowToast.reset();
        pick(s, ViewIds.row_read_home, 49377, other);
        MainScreen.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不支持的配置文件类型。", ShadowToast.getTextOfLatestToast());

        Uri broken = file(s, "broken.hx");                     // not a container: the read error is shown
        // Three raw bytes do not form a container, so the toast shows the read-failure prefix
        // followed by the error.
        java.nio.file.Files.write(new File(broken.getPath()).toPath(), new byte[] {1, 2, 3});
        ShadowToast.reset();
        pick(s, ViewIds.row_read_home, 49377, broken);
        MainScreen.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("读取失败："));
    }
}
