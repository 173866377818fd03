package com.lab.hxaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HXConfigIOTest {
    @Test
    public void writtenContainerReadsBackWithItsTag() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Uri uri = Uri.fromFile(new File(ctx.getCacheDir(), "curve.hx"));
        float[] left = {1f, -2f, 3.5f};
        float[] right = {0f, 4f, -6f};
        HXConfigIO.HxContainer c = new HXConfigIO.HxContainer();
        c.putBoolean("hx14ui.pregain", true);
        HXConfigIO.writeAllGainsTagged(ctx, uri, left, right, new float[] {1f, 1f, -1f}, Boolean.TRUE, "HX14");
        HXConfigIO.HxContainer back = HXConfigIO.readContainer(ctx, uri);
        assertEquals("HX14", HXConfigIO.getExtraTag());
        assertArrayEquals(right, back.getRightGains(), 0f);
        assertTrue(HXConfigIO.readGainSwitch(ctx, uri, false));
    }
}
