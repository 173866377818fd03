/*
 * Keeps one shared instance of each animator from the framework package and can cancel them by
 * type, and it also runs a margin animation of its own. cancelAnimations maps each AnimationType
 * constant to one of the static animator fields. animateMargins starts a ValueAnimator that runs
 * from 0 to 1, and each frame then passes through ValueAnimatorUpdater and updateMargins into
 * setMargins. setMargins moves the four margins of the view in a straight line from their start
 * values to their end values.
 */
package com.lab.hx.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lab.hx.ui.framework.MarginAnimator;
import com.lab.hx.ui.framework.CardRadiusAnimator;
import com.lab.hx.ui.framework.RotationAnimator;
import com.lab.hx.ui.framework.ScaleAnimator;
import com.lab.hx.ui.framework.ScaleYAnimator;
import com.lab.hx.ui.framework.SeekBarProgressAnimator;
import com.lab.hx.ui.framework.SliderValueAnimator;
import com.lab.hx.ui.framework.TranslationAnimator;
import com.lab.hx.ui.framework.PositionSlideAnimator;
import com.lab.hx.ui.framework.TranslationYAnimator;
import com.lab.hx.ui.framework.TranslationZAnimator;
import com.lab.hx.ui.framework.ViewAlphaAnimator;
import com.lab.hx.ui.framework.ViewHeightAnimator;
import com.lab.hx.ui.framework.ViewScaleAnimator;
import com.lab.hx.ui.framework.ViewTranslationAnimator;
import com.lab.hx.ui.framework.ViewWidthAnimator;

public class AnimatorManager {
    /**
     * The fields are public and not final, so other code can replace them or set them to null;
     * this is why every cancel call below checks for null first.
     */
    public static ViewAlphaAnimator alphaAnimator = new ViewAlphaAnimator();
    public static ScaleAnimator scaleAnimator = new ScaleAnimator();
    public static ViewScaleAnimator scaleXAnimator = new ViewScaleAnimator();
    public static ScaleYAnimator scaleYAnimator = new ScaleYAnimator();
    public static RotationAnimator rotationAnimator = new RotationAnimator();
    public static CardRadiusAnimator radiusAnimator = new CardRadiusAnimator();
    public static TranslationAnimator slideAnimator = new TranslationAnimator();
    public static PositionSlideAnimator translationXAnimator = new PositionSlideAnimator();
    public static ViewWidthAnimator widthAnimator = new ViewWidthAnimator();
    public static ViewHeightAnimator heightAnimator = new ViewHeightAnimator();
    public static SliderValueAnimator sliderAnimator = new SliderValueAnimator();
    public static SeekBarProgressAnimator seekBarAnimator = new SeekBarProgressAnimator();
    public static MarginAnimator marginAnimator = new MarginAnimator();
    public static ViewTranslationAnimator tranXPointAnimator = new ViewTranslationAnimator();
    public static TranslationYAnimator translationYAnimator = new TranslationYAnimator();
    public static TranslationZAnimator translationZAnimator = new TranslationZAnimator();

    /**
     * Each margin moves by start + (end - start) * fraction and is cut to an int by the cast,
     * which rounds toward zero. For example, left 0 to 100 at a fraction of 0.333 gives 33, and
     * left 100 to 0 at a fraction of 0.25 gives 75.
     */
    private static void setMargins(View view, int leftStart, int leftTo, int topStart, int topTo, int rightStart, int rightTo, int bottomStart, int bottomTo, ValueAnimator valueAnimator) {
        // The animator runs from 0 to 1, so this fraction is already the interpolated progress
        // that the interpolator in animateMargins produced.
        float fraction = valueAnimator.getAnimatedFraction();
        // The cast depends on the instanceof check in animateMargins; layout params of any other
        // type would throw ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) (leftStart + (leftTo - leftStart) * fraction);
        layoutParams.topMargin = (int) (topStart + (topTo - topStart) * fraction);
        layoutParams.rightMargin = (int) (rightStart + (rightTo - rightStart) * fraction);
        layoutParams.bottomMargin = (int) (bottomStart + (bottomTo - bottomStart) * fraction);
        // The params are set again so that the view asks for a new layout; changing the margin
        // fields alone does not move it.
        view.setLayoutParams(layoutParams);
    }

    /**
     * 取消指定的动画
     *
     * @param types 动画类型数组
     */
    public static void cancelAnimations(AnimationType... types) {
        // 未指定类型时取消全部动画
        if (types == null || types.length == 0) {
            // With no types given, or with a null array, this branch cancels every field,
            // radiusAnimator included; its result is the same as passing ALL.
            if (alphaAnimator != null) alphaAnimator.cancelAnimation();
            if (scaleAnimator != null) scaleAnimator.cancelAnimation();
            if (scaleXAnimator != null) scaleXAnimator.cancelAnimation();
            if (scaleYAnimator != null) scaleYAnimator.cancelAnimation();
            if (rotationAnimator != null) rotationAnimator.cancelAnimation();
            if (radiusAnimator != null) radiusAnimator.cancelAnimation();
            if (slideAnimator != null) slideAnimator.cancelAnimation();
            if (translationXAnimator != null) translationXAnimator.cancelAnimation();
            if (widthAnimator != null) widthAnimator.cancelAnimation();
            if (heightAnimator != null) heightAnimator.cancelAnimation();
            if (sliderAnimator != null) sliderAnimator.cancelAnimation();
            if (seekBarAnimator != null) seekBarAnimator.cancelAnimation();
            if (marginAnimator != null) marginAnimator.cancelAnimation();
            if (tranXPointAnimator != null) tranXPointAnimator.cancelAnimation();
            if (translationYAnimator != null) translationYAnimator.cancelAnimation();
            if (translationZAnimator != null) translationZAnimator.cancelAnimation();
            return;
        }

        // Each element must not be null, because a switch on a null enum throws
        // NullPointerException. Repeating a type just calls cancelAnimation on it again.
        for (AnimationType type : types) {
            switch (type) {
                case ALPHA:
                    if (alphaAnimator != null) alphaAnimator.cancelAnimation();
                    break;
                case SCALE:
                    if (scaleAnimator != null) scaleAnimator.cancelAnimation();
                    break;
                case SCALE_X:
                    if (scaleXAnimator != null) scaleXAnimator.cancelAnimation();
                    break;
                case SCALE_Y:
                    if (scaleYAnimator != null) scaleYAnimator.cancelAnimation();
                    break;
                case ROTATION:
                    if (rotationAnimator != null) rotationAnimator.cancelAnimation();
                    break;
                // TRANSLATION cancels slideAnimator, while TRANSLATION_T cancels
                // translationXAnimator, which is a PositionSlideAnimator; the enum names do not
                // match the field names one to one.
                case TRANSLATION:
                    if (slideAnimator != null) slideAnimator.cancelAnimation();
                    break;
                case TRANSLATION_T:
                    if (translationXAnimator != null) translationXAnimator.cancelAnimation();
                    break;
                case WIDTH:
                    if (widthAnimator != null) widthAnimator.cancelAnimation();
                    break;
                case HEIGHT:
                    if (heightAnimator != null) heightAnimator.cancelAnimation();
                    break;
                case SLIDER:
                    if (sliderAnimator != null) sliderAnimator.cancelAnimation();
                    break;
                case SEEKBAR:
                    if (seekBarAnimator != null) seekBarAnimator.cancelAnimation();
                    break;
                case MARGIN:
                    if (marginAnimator != null) marginAnimator.cancelAnimation();
                    break;
                // TRAN_X_POINT is mapped to tranXPointAnimator and TRAN_Y_POINT to
                // translationYAnimator.
                case TRAN_X_POINT:
                    if (tranXPointAnimator != null) tranXPointAnimator.cancelAnimation();
                    break;
                case TRAN_Y_POINT:
                    if (translationYAnimator != null) translationYAnimator.cancelAnimation();
                    break;
                case TRANSLATION_Z_ANIMATOR:
                    if (translationZAnimator != null) translationZAnimator.cancelAnimation();
                    break;
                // No constant other than ALL cancels radiusAnimator, so the only ways to stop it
                // are this case and the call with no arguments.
                case ALL:
                    if (alphaAnimator != null) alphaAnimator.cancelAnimation();
                    if (scaleAnimator != null) scaleAnimator.cancelAnimation();
                    if (scaleXAnimator != null) scaleXAnimator.cancelAnimation();
                    if (scaleYAnimator != null) scaleYAnimator.cancelAnimation();
                    if (rotationAnimator != null) rotationAnimator.cancelAnimation();
                    if (radiusAnimator != null) radiusAnimator.cancelAnimation();
                    if (slideAnimator != null) slideAnimator.cancelAnimation();
                    if (translationXAnimator != null) translationXAnimator.cancelAnimation();
                    if (widthAnimator != null) widthAnimator.cancelAnimation();
                    if (heightAnimator != null) heightAnimator.cancelAnimation();
                    if (sliderAnimator != null) sliderAnimator.cancelAnimation();
                    if (seekBarAnimator != null) seekBarAnimator.cancelAnimation();
                    if (marginAnimator != null) marginAnimator.cancelAnimation();
                    if (tranXPointAnimator != null) tranXPointAnimator.cancelAnimation();
                    if (translationYAnimator != null) translationYAnimator.cancelAnimation();
                    if (translationZAnimator != null) translationZAnimator.cancelAnimation();
                    // The method returns here, so any types listed after ALL are skipped; ALL has
                    // already cancelled all of them.
                    return;
            }
        }
    }

    /**
     * All values are in pixels and are applied as layout margins, not as translation. The animator
     * is a local variable and is never stored, so cancelAnimations(MARGIN) reaches only
     * marginAnimator and cannot stop this one.
     */
    public static void animateMargins(View view, int leftStart, int leftEnd, int topStart,
                                      int topEnd, int rightStart, int rightEnd, int bottomStart,
                                      int bottomEnd, long duration, TimeInterpolator interpolator) {

        // instanceof is false for null layout params too, so if the view has no layout params yet,
        // or they do not support margins, nothing runs and nothing is reported.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        // The range 0 to 1 makes the animated value act as a plain progress fraction; setMargins
        // turns it into pixel values.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        // In ValueAnimator, a null interpolator means linear timing.
        valueAnimator.setInterpolator(interpolator);
        // ValueAnimatorUpdater hands the eight values on to updateMargins in this order.
        valueAnimator.addUpdateListener(new ValueAnimatorUpdater(view, leftStart, leftEnd,
                topStart, topEnd, rightStart, rightEnd, bottomStart, bottomEnd));
        // start() must run on a thread with a Looper, normally the main thread, because each frame
        // changes the layout params of the view.
        valueAnimator.start();

    }

    /**
     * This public method lets the listener reach the private setMargins. Its parameter order puts
     * the view and the animator last, which differs from setMargins.
     */
    public static void updateMargins(int leftStart, int leftEnd, int topStart, int topEnd, int rightStart, int rightEnd, int bottomStart, int bottomEnd, View view, ValueAnimator valueAnimator) {
        setMargins(view, leftStart, leftEnd, topStart, topEnd, rightStart, rightEnd, bottomStart, bottomEnd, valueAnimator);
    }

    /**
     * 动画类型枚举
     */
    public enum AnimationType {
        /**
         * Each constant selects one animator field in cancelAnimations. ALL selects every field
         * and ends the loop, and MARGIN selects marginAnimator, not animators made by
         * animateMargins.
         */
        ALPHA, SCALE, SCALE_X, SCALE_Y, ROTATION, TRANSLATION, TRANSLATION_T,
        WIDTH, HEIGHT, SLIDER, SEEKBAR, MARGIN, TRAN_X_POINT,TRAN_Y_POINT,TRANSLATION_Z_ANIMATOR, ALL
    }
}
