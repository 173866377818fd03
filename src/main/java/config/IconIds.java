package config;

import com.lab.hxaudio.R;

public final class IconIds {
    public static int notificationIcon = R.drawable.acui_notification_icon;
}
