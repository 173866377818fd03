/*
 * Carries eight int parameters and a View into an animator update callback and forwards every
 * frame, together with the ValueAnimator, to a static update method. The constructor overload
 * decides the target: the View-last form selects ViewAnimationHelper.update and the View-first
 * form selects AnimationHelper.update. Both targets receive the same arguments in the same order,
 * ownerId through curveId followed by the view and animator.
 */
package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;

import animations.AnimationHelper;

public final class OwnerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final int ownerId;
    public final int fromA;
    public final int fromB;
    public final int toA;
    public final int toB;
    public final int duration;
    public final int extraB;
    public final int curveId;
    public final View view;

    /**
     * View-last overload sets kind 0 and maps i to ownerId and so on through i8 to curveId.
     */
    public OwnerAnimatorListener(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, View view) {
        kind = 0;
        this.ownerId = i;
        this.fromA = i2;
        this.fromB = i3;
        this.toA = i4;
        this.toB = i5;
        this.duration = i6;
        this.extraB = i7;
        this.curveId = i8;
        this.view = view;
    }

    /**
     * View-first overload sets kind 1 and keeps the same int-to-field mapping as the other
     * constructor.
     */
    public OwnerAnimatorListener(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.kind = 1;
        this.view = view;
        this.ownerId = i;
        this.fromA = i2;
        this.fromB = i3;
        this.toA = i4;
        this.toB = i5;
        this.duration = i6;
        this.extraB = i7;
        this.curveId = i8;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                int i = this.duration;
                int i2 = this.extraB;

                ViewAnimationHelper.update(this.ownerId, this.fromA, this.fromB, this.toA, this.toB, i, i2, this.curveId, this.view, valueAnimator);
                return;
            // The constructors only ever set kind 0 or 1, so this default handles exactly the
            // View-first case.
            default:
                View view = this.view;
                int i3 = this.toB;
                int i4 = this.duration;
                AnimationHelper.update(this.ownerId, this.fromA, this.fromB, this.toA, i3, i4, this.extraB, this.curveId, view, valueAnimator);
        }
    }
}
