package common;

import com.lab.hxaudio.R;

public final class DialogLayoutIds {
    public static int activitySplash = R.layout.acui_splash;
}
