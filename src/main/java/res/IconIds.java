/*
 * Static handles on drawable ids that come in pairs, one for the day theme and one for the night
 * theme: the app icon, the left and right band images and three about images. The fields are not
 * final, so each can be reassigned at run time.
 */
package res;

import com.lab.hxaudio.R;

public final class IconIds {
    public static int ICON_DAY = R.drawable.acui_icon_day;
    public static int ICON_NIGHT = R.drawable.acui_icon_night;
    public static int BAND_LEFT_DAY = R.drawable.acui_band_left_day;
    public static int BAND_LEFT_NIGHT = R.drawable.acui_band_left_night;
    public static int BAND_RIGHT_DAY = R.drawable.acui_band_right_day;
    public static int BAND_RIGHT_NIGHT = R.drawable.acui_band_right_night;
    public static int ABOUT_ONE_DAY = R.drawable.acui_about_one_day;
    public static int ABOUT_ONE_NIGHT = R.drawable.acui_about_one_night;
    public static int ABOUT_TWO_DAY = R.drawable.acui_about_two_day;
    public static int ABOUT_TWO_NIGHT = R.drawable.acui_about_two_night;
    public static int ABOUT_THREE_DAY = R.drawable.acui_about_three_day;
    public static int ABOUT_THREE_NIGHT = R.drawable.acui_about_three_night;
}
