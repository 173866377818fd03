/*
 * Holds one shared instance of each view animator as static fields, created when the class first
 * loads, so every screen reuses the same animator objects instead of making its own.
 */
package motion;

import com.lab.hx.ui.framework.PositionSlideAnimator;
import com.lab.hx.ui.framework.ScaleAnimator;
import com.lab.hx.ui.framework.ScaleYAnimator;
import com.lab.hx.ui.framework.TranslationYAnimator;
import com.lab.hx.ui.framework.ViewAlphaAnimator;
import com.lab.hx.ui.framework.ViewHeightAnimator;
import com.lab.hx.ui.framework.ViewScaleAnimator;
import com.lab.hx.ui.framework.ViewTranslationAnimator;

/**
 * The shared animators of the acui screens.
 */
public final class Animators {
    public static final ViewAlphaAnimator alphaAnimator = new ViewAlphaAnimator();
    /**
     * Holds a ViewScaleAnimator; scaleAnimator and scaleYAnimator below are separate animator
     * types.
     */
    public static final ViewScaleAnimator scaleXAnimator = new ViewScaleAnimator();
    public static final ViewTranslationAnimator translationAnimator = new ViewTranslationAnimator();
    public static final ViewHeightAnimator heightAnimator = new ViewHeightAnimator();
    /**
     * Holds a TranslationYAnimator, a different type from slideAnimator's PositionSlideAnimator.
     */
    public static final TranslationYAnimator positionAnimator = new TranslationYAnimator();
    public static final ScaleAnimator scaleAnimator = new ScaleAnimator();
    public static final ScaleYAnimator scaleYAnimator = new ScaleYAnimator();
    public static final PositionSlideAnimator slideAnimator = new PositionSlideAnimator();
}
