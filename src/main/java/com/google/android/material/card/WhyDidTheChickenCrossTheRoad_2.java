/*
 * Serves as one update listener for many animators. Each instance pairs a target object with an
 * integer chosen at construction. On every animation frame, the switch uses that integer to pick
 * one of thirteen branches. The branch casts the target to the type its static handler expects and
 * passes it along with the animator. Both fields are final, so an instance always forwards to the
 * same handler and target. This means callers must pair each id with a target of the matching
 * type.
 */
package com.google.android.material.card;

import android.animation.ValueAnimator;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.internal.zXcVbNmAsDfGhJkLpOqWeRtYuI987_2;
import com.google.android.material.motion.TheQuickBrownFoxJumpsOverLazyDog_2;
import com.google.android.material.progressindicator.uca0_uca0_2;
import com.google.android.material.search.acsXDr5tFvGyHnUjMk8oLp9iQw7_2;
import com.google.android.material.slider.QwErTyUiOpAsDfGhJkLzXcVbNm789_2;
import com.lab.hx.ui.SummarySwitchRow;
import com.lab.hx.ui.VerticalSeekBarGroup;
import com.lab.hx.ui.framework.CardViewAnimations;

public final class WhyDidTheChickenCrossTheRoad_2 implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the switch branch; fixed once set by the constructor.
     */
    public final int nG7kP2qR9xY4vL1wZ8tS5uA3dF6;
    /**
     * Handed to the selected handler; the cast in each branch throws ClassCastException on the
     * first frame if the type does not match.
     */
    public final Object WhyDidTheChickenCrossTheRoad;

    public WhyDidTheChickenCrossTheRoad_2(Object target, int dispatchId) {
        this.nG7kP2qR9xY4vL1wZ8tS5uA3dF6 = dispatchId;
        this.WhyDidTheChickenCrossTheRoad = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Each branch forwards the target and the animator to a static handler and then returns.
        switch (nG7kP2qR9xY4vL1wZ8tS5uA3dF6) {
            case 0:
                aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 1:
                TheQuickBrownFoxJumpsOverLazyDog_2.ಠ_ಠ((ClippableRoundedCornerLayout) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 2:
                com.google.android.material.navigation.WhyDidTheChickenCrossTheRoad_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((DrawerLayout) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 3:
                uca0_uca0_2.g((uca0_uca0_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 4:
                acsXDr5tFvGyHnUjMk8oLp9iQw7_2.TheQuickBrownFoxJumpsOverLazyDog((uca0_uca0.WhyDidTheChickenCrossTheRoad_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 5:
                acsXDr5tFvGyHnUjMk8oLp9iQw7_2.QwErTyUiOpAsDfGhJkLzXcVbNm789((zXcVbNmAsDfGhJkLpOqWeRtYuI987_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 6:
                acsXDr5tFvGyHnUjMk8oLp9iQw7_2.WhyDidTheChickenCrossTheRoad((acsXDr5tFvGyHnUjMk8oLp9iQw7_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 7:
                acsXDr5tFvGyHnUjMk8oLp9iQw7_2.ThisIsFineDogInBurningRoom((ImageButton) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 8:
                QwErTyUiOpAsDfGhJkLzXcVbNm789_2.WhyDidTheChickenCrossTheRoad((QwErTyUiOpAsDfGhJkLzXcVbNm789_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 9:
                com.google.android.material.textfield.zXcVbNmAsDfGhJkLpOqWeRtYuI987_2.c((com.google.android.material.textfield.zXcVbNmAsDfGhJkLpOqWeRtYuI987_2) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 10:
                SummarySwitchRow.applyAnimatedValue((SummarySwitchRow) WhyDidTheChickenCrossTheRoad, animation);
                return;
            case 11:
                VerticalSeekBarGroup.applyAnimatedValue((VerticalSeekBarGroup) WhyDidTheChickenCrossTheRoad, animation);
                return;
            // Any id outside 0 to 11, negatives included, lands here and is treated as a CardView.
            default:
                CardViewAnimations.applyAnimatedValue((CardView) WhyDidTheChickenCrossTheRoad, animation);
                return;
        }
    }
}
