package com.lab.hxaudio.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeakerResponseGraphViewTest {

    @Test
    public void responseCurveTakesOnly128PointsAndAnimationSettlesOnTheSmoothedTarget() {
        SpeakerResponseGraphView view = new SpeakerResponseGraphView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        float[] gains = new float[128];
        gains[64] = 6f;
        gains[100] = -4f;

        view.setResponseCurve(new float[127], true);
        assertArrayEquals(new float[128], view.responseCurve, 0f);

        view.setResponseCurve(gains, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(view.curveAnimator.isRunning());
        assertArrayEquals(SpeakerResponseGraphView.smoothCurve(gains), view.responseCurve, 1e-5f);
    }
}
