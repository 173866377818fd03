package com.lab.hxaudio.acui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void screenStartsTheEngineWithThePromptShown() throws Exception {
        MainActivity activity = AcuiTestSupport.startScreen().get();
        assertEquals(View.VISIBLE, MainActivity.layoutPrompt.getVisibility());
        assertEquals(View.GONE, MainActivity.layoutResult.getVisibility());
        assertNotNull(AcuiTestSupport.startEngine(activity).get());
    }
}
