package common;

import com.lab.hxaudio.R;

public final class ViewIds {
    public static int splashRoot = R.id.splash_root;
    public static int splashIcon = R.id.splash_icon;
}
