/*
 * Routes each frame of a ValueAnimator to one of two card update routines, chosen by the kind
 * value fixed at construction. Kind 0 goes to MarginAnimationHelper.updateCard, and any other
 * value goes to MainActivity.updateCardAnimation.
 */
package com.lab.hx.anim.framework;

import android.animation.ValueAnimator;

import androidx.cardview.widget.CardView;

import com.lab.hxaudio.MainActivity;

/**
 * CardView 动画更新监听器，按类型分派
 */
public final class CardAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CardView view;

    public CardAnimationListener(CardView cardView, int i) {
        kind = i;
        view = cardView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                MarginAnimationHelper.updateCard(view, valueAnimator);
                break;
            // Any kind other than 0, including negative values, lands here.
            default:
                MainActivity.updateCardAnimation(view, valueAnimator);
                break;
        }
    }
}
