/*
 * Static handles on the acui main screen's layout and its two dialogs' layouts.
 */
package res;

import com.lab.hxaudio.R;

public final class DialogLayoutIds {
    public static int MAIN = R.layout.acui_main;
    public static int ACTIVATE_DIALOG = R.layout.acui_activate_dialog;
    public static int SLIDER_DIALOG = R.layout.acui_slider_dialog;
}
