package res;

import com.lab.hxaudio.R;

public final class AttrIds {
    /** Default style attribute of BandGainNestedScrollView's MaterialButtons. */
    public static int buttonStyle = R.attr.materialButtonStyle;
}
