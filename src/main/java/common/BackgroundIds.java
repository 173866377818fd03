package common;

import com.lab.hxaudio.R;

public final class BackgroundIds {
    public static int splashBackgroundDark = R.drawable.acui_splash_background_dark;
    public static int splashBackgroundLight = R.drawable.acui_splash_background_light;
}
