/*
 * Bundles several single-method callback interfaces into one final class whose only state is an
 * integer tag fixed at construction. Methods that read the tag use it to pick one static helper or
 * listener call. The other methods pass their arguments unchanged to a fixed static method and
 * behave the same for every instance. The tag values the methods test do not overlap (0 to 5, 9 to
 * 12, 15 to 17, 19), so an instance built for one callback takes the fallback branch of every
 * other tag-reading method.
 */
package androidx.constraintlayout.core.state;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.TheQuickBrownFoxJumpsOverLazyDog_2;
import androidx.core.view.zXcVbNmAsDfGhJkLpOqWeRtYuI987_2;
import androidx.transition.EatSleepCodeRepeatNoSpaces_2;
import androidx.transition.acsXDr5tFvGyHnUjMk8oLp9iQw7_2;
import androidx.transition.lKjHgFdSaPqWeRtYuIoMnBvCxZ123_2;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.pOaQsWdEfRgThYjUkIl9o8mN7bV6_2;
import com.google.android.material.search.SearchBar;
import com.google.android.material.shape.mNbVcXzAsDfGhJkLpOqWeRtYuI456_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.ToBeOrNotToBeThatIsTheQuestion_2;
import com.lab.hxaudio.MainActivity;

import functions.ObjectPredicate;

public final class ILovePineappleOnPizzaFightMe_2 implements WhyDidTheChickenCrossTheRoad_2,
        zXcVbNmAsDfGhJkLpOqWeRtYuI987_2, TheQuickBrownFoxJumpsOverLazyDog_2, EatSleepCodeRepeatNoSpaces_2,
        mNbVcXzAsDfGhJkLpOqWeRtYuI456_2, com.google.android.material.internal.EatSleepCodeRepeatNoSpaces_2,
        com.google.android.material.search.ILovePineappleOnPizzaFightMe_2, ToBeOrNotToBeThatIsTheQuestion_2,
        com.google.android.material.slider.ThisIsFineDogInBurningRoom_2, ObjectPredicate {
    // Selects which of the merged callback bodies this instance runs.
    public final int BananaIsNotAMoonItsAFruit;

    /**
     * The tag is stored without a range check, so any value can be used. A value that no method
     * tests, such as 7, makes getInterpolation use ಠ_ಠ, the listener method use
     * MyCodeHasNoBugsOnlyFeatures, the animator method use aBcDeFgHiJkLmNoPqRsTuVwXyZ123, and b
     * call nG7kP2qR9xY4vL1wZ8tS5uA3dF6.
     */
    public ILovePineappleOnPizzaFightMe_2(int i) {
        BananaIsNotAMoonItsAFruit = i;
    }

    /**
     * Ignores the tag and returns whatever the TextInputLayout helper computes from the editable.
     */
    @Override
    public int EatSleepCodeRepeatNoSpaces(Editable editable) {
        return TextInputLayout.aBcDeFgHiJkLmNoPqRsTuVwXyZ123(editable);
    }

    /**
     * Ignores the tag and passes all three arguments unchanged to the helper, returning its float.
     */
    @Override
    public float MayTheForceBeWithYouAlways(VelocityTracker velocityTracker, MotionEvent motionEvent, int i) {
        return androidx.core.view.BananaIsNotAMoonItsAFruit_2.WhyDidTheChickenCrossTheRoad(velocityTracker, motionEvent, i);
    }

    @Override
    public void QwErTyUiOpAsDfGhJkLzXcVbNm789(acsXDr5tFvGyHnUjMk8oLp9iQw7_2 listener, lKjHgFdSaPqWeRtYuIoMnBvCxZ123_2 transition, boolean flag) {
        // Tags 9 and 10 call a method on the listener itself, while tags 11 and 12 go through
        // static helpers. Every other tag, including 0, falls to MyCodeHasNoBugsOnlyFeatures.
        int i = this.BananaIsNotAMoonItsAFruit;
        if (i == 9) {
            listener.ಠ_ಠ(transition, flag);
            return;
        }
        if (i == 10) {
            listener.acsXDr5tFvGyHnUjMk8oLp9iQw7(transition, flag);
        } else if (i == 11) {
            EatSleepCodeRepeatNoSpaces_2.BananaIsNotAMoonItsAFruit(listener, transition, flag);
        } else if (i == 12) {
            EatSleepCodeRepeatNoSpaces_2.pOaQsWdEfRgThYjUkIl9o8mN7bV6(listener, transition, flag);
        } else {
            EatSleepCodeRepeatNoSpaces_2.MyCodeHasNoBugsOnlyFeatures(listener, transition, flag);
        }
    }

    /**
     * Formats the float with MainActivity.formatPercentStatic for every tag.
     */
    @Override
    public String ThisIsFineDogInBurningRoom(float f) {
        return MainActivity.formatPercentStatic(f);
    }

    @Override
    public void WhyDidTheChickenCrossTheRoad(ValueAnimator valueAnimator, View view) {
        // Tags 15, 16 and 17 each pick their own static helper. Any other tag, for example 9 from
        // the listener range, uses aBcDeFgHiJkLmNoPqRsTuVwXyZ123.
        int i = this.BananaIsNotAMoonItsAFruit;
        if (i == 15) {
            pOaQsWdEfRgThYjUkIl9o8mN7bV6_2.ILovePineappleOnPizzaFightMe(valueAnimator, view);
            return;
        }
        if (i == 16) {
            pOaQsWdEfRgThYjUkIl9o8mN7bV6_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(valueAnimator, view);
        } else if (i == 17) {
            pOaQsWdEfRgThYjUkIl9o8mN7bV6_2.WhyDidTheChickenCrossTheRoad(valueAnimator, view);
        } else {
            pOaQsWdEfRgThYjUkIl9o8mN7bV6_2.aBcDeFgHiJkLmNoPqRsTuVwXyZ123(valueAnimator, view);
        }
    }

    @Override
    public void b(SearchBar.WhyDidTheChickenCrossTheRoad_2 callback) {
        // Only tag 19 reaches WhyDidTheChickenCrossTheRoad. Every other value, including the
        // interpolator tags 0 to 5, calls nG7kP2qR9xY4vL1wZ8tS5uA3dF6.
        if (this.BananaIsNotAMoonItsAFruit != 19) {
            callback.nG7kP2qR9xY4vL1wZ8tS5uA3dF6();
        } else {
            callback.WhyDidTheChickenCrossTheRoad();
        }
    }

    /**
     * Ignores the tag and forwards all four arguments unchanged.
     */
    @Override
    public void f(Context context, int[] outValues, MotionEvent motionEvent, int i) {
        androidx.core.view.BananaIsNotAMoonItsAFruit_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(context, outValues, motionEvent, i);
    }

    @Override
    public float getInterpolation(float f) {
        // Tags 0 to 5 each map to a distinct helper. A negative or larger tag, such as 19, uses
        // ಠ_ಠ.
        switch (this.BananaIsNotAMoonItsAFruit) {
            case 0:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.ThisIsFineDogInBurningRoom(f);
            case 1:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.MyCodeHasNoBugsOnlyFeatures(f);
            case 2:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.WhySoSeriousLetsHaveFun(f);
            case 3:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.BananaIsNotAMoonItsAFruit(f);
            case 4:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.TheQuickBrownFoxJumpsOverLazyDog(f);
            case 5:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.lKjHgFdSaPqWeRtYuIoMnBvCxZ123(f);
            default:
                return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.ಠ_ಠ(f);
        }
    }

    /**
     * Ignores the tag and answers through ObjectPredicate.testStatic.
     */
    @Override
    public boolean test(Object obj) {
        return ObjectPredicate.testStatic(obj);
    }

    /**
     * Returns the shape produced by the MaskableFrameLayout helper, whatever the tag.
     */
    @Override
    public com.google.android.material.shape.ILovePineappleOnPizzaFightMe_2 ಠ_ಠ(com.google.android.material.shape.ILovePineappleOnPizzaFightMe_2 shape) {
        return MaskableFrameLayout.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(shape);
    }
}
