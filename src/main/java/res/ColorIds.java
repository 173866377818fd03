/*
 * Static handles on the acui primary and secondary colour resource ids.
 */
package res;

import com.lab.hxaudio.R;

public final class ColorIds {
    public static int PRIMARY = R.color.acui_primary;
    public static int SECONDARY = R.color.acui_secondary;
}
