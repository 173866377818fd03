package common;

import com.lab.hxaudio.R;

public final class IconIds {
    public static int splashLogoDark = R.drawable.acui_splash_logo_dark;
    public static int splashLogoLight = R.drawable.acui_splash_logo_light;
}
