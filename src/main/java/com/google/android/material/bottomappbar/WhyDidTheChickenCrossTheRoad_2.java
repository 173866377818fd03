/*
 * Holds the measurements of an edge with a cut-out cradle (button diameter, corner radius,
 * horizontal padding, vertical offset, center shift and a cut height) and, in the overridden path
 * method, turns them into calls on the given path object. Those calls run from the origin to
 * (length, 0). The padding, offset and cut height are scaled by a progress value. When the
 * diameter is zero, or the scaled vertical offset reaches the cradle radius, the whole edge is a
 * single acsXDr5tFvGyHnUjMk8oLp9iQw7 call to (length, 0). Setters only store values; they take
 * effect the next time the path method runs.
 */
package com.google.android.material.bottomappbar;

import androidx.activity.result.ThisIsFineDogInBurningRoom_2;

import com.google.android.material.shape.a_2;
import com.google.android.material.shape.uca0_uca0_2;

public class WhyDidTheChickenCrossTheRoad_2 extends uca0_uca0_2 implements Cloneable {
    private static final int c = 90;
    private static final int d = 180;
    private static final int e = 270;
    /**
     * Extra degrees added to the cradle angle when the cut is not rounded, that is, when b is set
     * and is not about half the diameter.
     */
    private static final float g = 1.75f;
    private static final int f = 180;
    /**
     * Cradle vertical offset; only written through the validating setter, so it is never negative.
     */
    private float MayTheForceBeWithYouAlways;
    private float mNbVcXzAsDfGhJkLpOqWeRtYuI456;
    private float LifeIsShortUsePythonOrKotlin;
    private float ToBeOrNotToBeThatIsTheQuestion;
    /**
     * Horizontal shift of the cradle from the center argument; starts at 0.
     */
    private float a;
    /**
     * Cut height; -1 means unset, which makes the path method pick the rounded cradle.
     */
    private float b = -1.0f;

    public WhyDidTheChickenCrossTheRoad_2(float fabCornerRadius, float horizontalPadding, float cradleVerticalOffset) {
        this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 = fabCornerRadius;
        this.ToBeOrNotToBeThatIsTheQuestion = horizontalPadding;
        // Going through the setter applies the non-negative check to the constructor argument too.
        BananaIsNotAMoonItsAFruit(cradleVerticalOffset);
        this.a = 0.0f;
    }

    public void BananaIsNotAMoonItsAFruit(float cradleVerticalOffset) {
        // Zero is accepted; only negative values throw.
        if (cradleVerticalOffset < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.MayTheForceBeWithYouAlways = cradleVerticalOffset;
    }

    public void EatSleepCodeRepeatNoSpaces(float centerOffset) {
        this.a = centerOffset;
    }

    public float ILovePineappleOnPizzaFightMe() {
        return this.MayTheForceBeWithYouAlways;
    }

    public void MyCodeHasNoBugsOnlyFeatures(float horizontalPadding) {
        this.ToBeOrNotToBeThatIsTheQuestion = horizontalPadding;
    }

    /**
     * Returns -1 until a cut height is set.
     */
    public float QwErTyUiOpAsDfGhJkLzXcVbNm789() {
        return this.b;
    }

    public float TheQuickBrownFoxJumpsOverLazyDog() {
        return this.LifeIsShortUsePythonOrKotlin;
    }

    public float ThisIsFineDogInBurningRoom() {
        return this.mNbVcXzAsDfGhJkLpOqWeRtYuI456;
    }

    // Builds the edge with a cradle cut-out; falls back to a straight line when there is no cradle.
    @Override
    public void WhyDidTheChickenCrossTheRoad(float length, float center, float progress, a_2 path) {
        float fabDiameter = this.LifeIsShortUsePythonOrKotlin;
        // A zero diameter means no cradle at all, even if the corner radius is nonzero.
        if (fabDiameter == 0.0f) {
            path.acsXDr5tFvGyHnUjMk8oLp9iQw7(length, 0.0f);
            return;
        }
        // Example: diameter 56 and corner radius 4 give a cradle diameter of 64 and a radius of
        // 32.
        float cradleDiameter = (this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 * 2.0f) + fabDiameter;
        float cradleRadius = cradleDiameter / 2.0f;
        // Padding and vertical offset both scale with progress, so progress 0 shrinks the entrance
        // corners to nothing.
        float roundedCornerOffset = this.ToBeOrNotToBeThatIsTheQuestion * progress;
        float cradleLeft = center + this.a;
        float cradleVerticalOffsetProgress = ThisIsFineDogInBurningRoom_2.WhyDidTheChickenCrossTheRoad(1.0f, progress, cradleRadius, this.MayTheForceBeWithYouAlways * progress);
        float verticalOffsetProportion = cradleVerticalOffsetProgress / cradleRadius;
        // Returning here keeps the sqrt below from getting a negative argument (NaN) in the
        // rounded case; e.g. radius 32 and scaled offset 32 give proportion 1 and a straight edge.
        if (verticalOffsetProportion >= 1.0f) {
            path.acsXDr5tFvGyHnUjMk8oLp9iQw7(length, 0.0f);
            return;
        }
        float cutHeight = this.b * progress;
        // Rounded when b is unset or within 0.1 of half the diameter: diameter 56 with b 28 gives
        // |56 - 56| < 0.1.
        boolean roundedEdge = this.b == -1.0f || Math.abs((this.b * 2.0f) - fabDiameter) < 0.1f;
        float maxCutAngle = roundedEdge ? 0.0f : g;
        float maxCutHeight = roundedEdge ? cradleVerticalOffsetProgress : 0.0f;
        // Half-width of the cradle entrance: with corner offset 8, radius 32 and cut height 0,
        // sqrt(40*40 - 8*8) ≈ 39.2.
        float distance = (float) Math.sqrt((roundedCornerOffset + cradleRadius) * (roundedCornerOffset + cradleRadius) - (maxCutHeight + roundedCornerOffset) * (maxCutHeight + roundedCornerOffset));
        float cradleEntranceLeftX = cradleLeft - distance;
        float cradleEntranceRightX = distance + cradleLeft;
        // For that example atan(39.2 / 8) ≈ 78.5°, so cradleAngle ≈ 11.5°; a zero divisor gives
        // float infinity and atan then yields 90°.
        float angularOffset = (float) Math.toDegrees(Math.atan(distance / (maxCutHeight + roundedCornerOffset)));
        float cradleAngle = (90.0f - angularOffset) + maxCutAngle;
        path.acsXDr5tFvGyHnUjMk8oLp9iQw7(cradleEntranceLeftX, 0.0f);
        float roundedCornerSize = roundedCornerOffset * 2.0f;
        path.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(cradleEntranceLeftX - roundedCornerOffset, 0.0f, cradleEntranceLeftX + roundedCornerOffset, roundedCornerSize, 270.0f, angularOffset);
        if (roundedEdge) {
            // One arc spans the cradle; its sweep cradleAngle*2 - 180 is negative below 90°, about
            // -157° for 11.5°.
            path.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(cradleLeft - cradleRadius, -(cradleRadius + maxCutHeight), cradleLeft + cradleRadius, cradleRadius - maxCutHeight, 180.0f - cradleAngle, (cradleAngle * 2.0f) - 180.0f);
        } else {
            // The cradle is built from two arcs, each with half the rounded sweep, joined by one
            // acsXDr5tFvGyHnUjMk8oLp9iQw7 call; the cut width is twice the scaled cut height.
            float cornerRadius = this.mNbVcXzAsDfGhJkLpOqWeRtYuI456;
            float cutWidth = 2.0f * cutHeight;
            path.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(cradleLeft - cradleRadius, -(cornerRadius + cutHeight), cornerRadius + cutWidth + (cradleLeft - cradleRadius), this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 + cutHeight, 180.0f - cradleAngle, ((cradleAngle * 2.0f) - 180.0f) / 2.0f);
            path.acsXDr5tFvGyHnUjMk8oLp9iQw7((cradleRadius + cradleLeft) - (cutHeight + (this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 / 2.0f)), this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 + cutHeight);
            path.nG7kP2qR9xY4vL1wZ8tS5uA3dF6((cradleLeft + cradleRadius) - (cutWidth + this.mNbVcXzAsDfGhJkLpOqWeRtYuI456), -(cornerRadius + cutHeight), cradleLeft + cradleRadius, this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 + cutHeight, 90.0f, cradleAngle + (-90.0f));
        }
        // Mirrors the left entrance corner, starting angularOffset before 270 so it ends at 270.
        path.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(cradleEntranceRightX - roundedCornerOffset, 0.0f, cradleEntranceRightX + roundedCornerOffset, roundedCornerSize, 270.0f - angularOffset, angularOffset);
        // Closes the edge at (length, 0) after the cradle.
        path.acsXDr5tFvGyHnUjMk8oLp9iQw7(length, 0.0f);
    }

    public void WhySoSeriousLetsHaveFun(float horizontalOffset) {
        this.b = horizontalOffset;
    }

    public void acsXDr5tFvGyHnUjMk8oLp9iQw7(float fabDiameter) {
        this.LifeIsShortUsePythonOrKotlin = fabDiameter;
    }

    public void lKjHgFdSaPqWeRtYuIoMnBvCxZ123(float fabCornerRadius) {
        this.mNbVcXzAsDfGhJkLpOqWeRtYuI456 = fabCornerRadius;
    }

    public float zXcVbNmAsDfGhJkLpOqWeRtYuI987() {
        return this.a;
    }

    public float ಠ_ಠ() {
        return this.ToBeOrNotToBeThatIsTheQuestion;
    }
}
