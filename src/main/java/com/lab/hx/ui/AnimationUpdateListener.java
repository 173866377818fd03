/*
 * Animator update callback that forwards each frame to a ChevronMenuRow. Kind 0 stores the marquee
 * scroll offset, and any other kind only redraws the row, which is how the chevron animator's
 * level changes become visible.
 */
package com.lab.hx.ui;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final int kind;
	public final com.lab.hx.ui.ChevronMenuRow row;

	public AnimationUpdateListener(com.lab.hx.ui.ChevronMenuRow row, int kind) {
		this.kind = kind;
		this.row = row;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		switch (kind) {
			case 0 -> com.lab.hx.ui.ChevronMenuRow.dispatchMarqueeOffset(row, animation);
			default -> com.lab.hx.ui.ChevronMenuRow.dispatchMarqueeTick(row, animation);
		}
	}
}
