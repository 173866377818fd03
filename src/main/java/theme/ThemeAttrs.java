package theme;

import com.lab.hxaudio.R;

/**
 * Theme attributes the card widgets take their default style from.
 */
public final class ThemeAttrs {
    public static int cardViewStyle = R.attr.materialCardViewStyle;

    private ThemeAttrs() {
    }
}
