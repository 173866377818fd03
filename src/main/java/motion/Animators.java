package motion;

import com.lab.hx.ui.framework.PositionSlideAnimator;
import com.lab.hx.ui.framework.ViewAlphaAnimator;
import com.lab.hx.ui.framework.ViewScaleAnimator;
import com.lab.hx.ui.framework.ViewTranslationAnimator;
import com.lab.hxaudio.anim.framework.HeightAnimator;
import com.lab.hxaudio.anim.framework.PositionAnimator;
import com.lab.hxaudio.anim.framework.ScaleAnimator;
import com.lab.hxaudio.anim.framework.ScaleYAnimator;

/**
 * The shared animators of the acui screens.
 */
public final class Animators {
    public static final ViewAlphaAnimator alphaAnimator = new ViewAlphaAnimator();
    public static final ViewScaleAnimator scaleXAnimator = new ViewScaleAnimator();
    public static final ViewTranslationAnimator translationAnimator = new ViewTranslationAnimator();
    public static final HeightAnimator heightAnimator = new HeightAnimator();
    public static final PositionAnimator positionAnimator = new PositionAnimator();
    public static final ScaleAnimator scaleAnimator = new ScaleAnimator();
    public static final ScaleYAnimator scaleYAnimator = new ScaleYAnimator();
    public static final PositionSlideAnimator slideAnimator = new PositionSlideAnimator();
}
