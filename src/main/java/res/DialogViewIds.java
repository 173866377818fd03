/*
 * Static handles on the reset card and balance slider view ids.
 */
package res;

import com.lab.hxaudio.R;

public final class DialogViewIds {
    public static int CARD = R.id.slider_reset_card;
    public static int SLIDER = R.id.balance_slider;
}
