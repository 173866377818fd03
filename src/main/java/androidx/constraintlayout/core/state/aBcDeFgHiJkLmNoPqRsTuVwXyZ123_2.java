/*
 * Pairs an integer tag with one captured object and implements several single-method interfaces on
 * top of them. Each method casts the captured object to the type it needs and passes it, with the
 * call's own arguments, to a static helper. The object must therefore match the type expected by
 * whichever method is called, or the cast throws a ClassCastException. Only test and ಠ_ಠ read the
 * tag; the rest depend on the object alone.
 */
package androidx.constraintlayout.core.state;

import android.app.SharedElementCallback;
import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.StaticLayout;
import android.view.View;

import androidx.core.app.l_2;
import androidx.core.view.accessibility.TheQuickBrownFoxJumpsOverLazyDog_2;
import androidx.core.view.accessibility.pOaQsWdEfRgThYjUkIl9o8mN7bV6_2;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.d_2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.function.Predicate;

import callbacks.Callback;
import functions.ObjectPredicate;

public final class aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2 implements WhyDidTheChickenCrossTheRoad_2, l_2,
        ObjectPredicate, androidx.core.view.inputmethod.aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2,
        pOaQsWdEfRgThYjUkIl9o8mN7bV6_2, com.google.android.material.shape.BananaIsNotAMoonItsAFruit_2,
        Callback, d_2 {
    // Selects which of the merged callback bodies this instance runs.
    public final int BananaIsNotAMoonItsAFruit;
    // Captured object the selected body works on.
    public final Object WhySoSeriousLetsHaveFun;

    /**
     * The constructor takes the target first and the tag second. Nothing checks that the target's
     * type fits the tag.
     */
    public aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2(Object target, int i) {
        this.BananaIsNotAMoonItsAFruit = i;
        this.WhySoSeriousLetsHaveFun = target;
    }

    @Override
    public void BananaIsNotAMoonItsAFruit(StaticLayout.Builder builder) {
        TextInputLayout.WhyDidTheChickenCrossTheRoad((TextInputLayout) this.WhySoSeriousLetsHaveFun, builder);
    }

    @Override
    public void QwErTyUiOpAsDfGhJkLzXcVbNm789(float f) {
        // Requires a MaterialButton target and forwards the float unchanged.
        MaterialButton.WhyDidTheChickenCrossTheRoad((MaterialButton) this.WhySoSeriousLetsHaveFun, f);
    }

    @Override
    public boolean ThisIsFineDogInBurningRoom(androidx.core.view.inputmethod.ILovePineappleOnPizzaFightMe_2 info, int i, Bundle bundle) {
        // Any View subclass is accepted as the target here.
        return androidx.core.view.inputmethod.WhyDidTheChickenCrossTheRoad_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((View) this.WhySoSeriousLetsHaveFun, info, i, bundle);
    }

    @Override
    public boolean WhyDidTheChickenCrossTheRoad(View view, TheQuickBrownFoxJumpsOverLazyDog_2 arguments) {
        return BottomSheetDragHandleView.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((BottomSheetDragHandleView) this.WhySoSeriousLetsHaveFun, view, arguments);
    }

    @Override
    public float getInterpolation(float f) {
        // The target is used as a String, and the tag is not read, so an instance with any tag and
        // a String target works here.
        return QwErTyUiOpAsDfGhJkLzXcVbNm789_2.zXcVbNmAsDfGhJkLpOqWeRtYuI987((String) this.WhySoSeriousLetsHaveFun, f);
    }

    @Override
    public void onSharedElementsReady() {
        androidx.core.app.nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2.TheQuickBrownFoxJumpsOverLazyDog_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((SharedElementCallback.OnSharedElementsReadyListener) this.WhySoSeriousLetsHaveFun);
    }

    @Override
    public boolean test(Object value) {
        // Tag 2 treats the target as a Predicate and casts value to ClipData.Item, so a value that
        // is not an Item throws. Tag 9 passes the target uncast to testAgainst. Any other tag
        // requires an ObjectPredicate target.
        int i = this.BananaIsNotAMoonItsAFruit;
        if (i == 2) {
            return ((Predicate) this.WhySoSeriousLetsHaveFun).test((ClipData.Item) value);
        }
        if (i == 9) {
            return ObjectPredicate.testAgainst(this.WhySoSeriousLetsHaveFun, value);
        }
        return ObjectPredicate.testDelegate((ObjectPredicate) this.WhySoSeriousLetsHaveFun, value);
    }

    @Override
    public void ಠ_ಠ(Canvas canvas) {
        // Only tag 6 draws through MaskableFrameLayout. Every other tag, including 2 and 9 used by
        // test, casts the target to NavigationView.
        int i = this.BananaIsNotAMoonItsAFruit;
        if (i == 6) {
            MaskableFrameLayout.WhyDidTheChickenCrossTheRoad((MaskableFrameLayout) this.WhySoSeriousLetsHaveFun, canvas);
        } else {
            NavigationView.zXcVbNmAsDfGhJkLpOqWeRtYuI987((NavigationView) this.WhySoSeriousLetsHaveFun, canvas);
        }
    }
}
