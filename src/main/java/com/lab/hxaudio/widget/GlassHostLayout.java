/*
 * A FrameLayout that keeps references to two designated children, a backdrop source and a
 * foreground cutoff view, and can leave the backdrop source out of its own child drawing. The
 * setters return early when nothing changes and invalidate only when the drawn result depends on
 * the change. Removing either designated child clears its reference. The backdrop node and version
 * getters return null and zero.
 */
package com.lab.hxaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class GlassHostLayout extends FrameLayout {
	public View backdropSourceView;
	public View foregroundBackdropCutoffView;
	public boolean hideBackdropSourceInContent;

	public GlassHostLayout(Context ctx) {
		this(ctx, null);
	}

	public GlassHostLayout(Context ctx, AttributeSet attrs) {
		this(ctx, attrs, 0);
	}

	public GlassHostLayout(Context ctx, AttributeSet attrs, int defStyleAttr) {
		super(ctx, attrs, defStyleAttr);
		new Rect();
		// Without this, FrameLayout may skip its own draw pass when it has no background.
		setWillNotDraw(false);
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		// Draw every child except the backdrop source when it is hidden from the content.
		if (hideBackdropSourceInContent && backdropSourceView != null) {
			// All children are drawn with the same frame time, and the backdrop source is matched
			// by identity.
			long drawingTime = getDrawingTime();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child == backdropSourceView) continue;
				drawChild(canvas, child, drawingTime);
			}
			// Returning here bypasses ViewGroup.dispatchDraw, so in this mode children are drawn
			// in plain index order.
			return;
		}
		if (foregroundBackdropCutoffView != null) {
			indexOfChild(foregroundBackdropCutoffView);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public final void onDescendantInvalidated(View child, View target) {
		super.onDescendantInvalidated(child, target);
		if (backdropSourceView != null) {
			// Walks up from the invalidated view through its parents, stopping at the first
			// non-View parent, to find whether it lies inside the backdrop source.
			View descendant = target;
			boolean isDescendant = false;
			while (descendant != null) {
				if (descendant == backdropSourceView) {
					isDescendant = true;
					break;
				}
				ViewParent parent = descendant.getParent();
				descendant = parent instanceof View ? (View) parent : null;
			}
		}
		if (target != null && foregroundBackdropCutoffView != null) {
			// Climbs until the parent is this layout, leaving topChild as the direct child that
			// contains target; if the climb ends elsewhere, target is not under this layout.
			View topChild = target;
			ViewParent parent = target.getParent();
			while (parent instanceof View && parent != this) {
				topChild = (View) parent;
				parent = topChild.getParent();
			}
			if (parent == this) {
				int topIndex = indexOfChild(topChild);
				int cutoffIndex = indexOfChild(foregroundBackdropCutoffView);
			}
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public final void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (child == backdropSourceView) {
			backdropSourceView = null;
		}
		if (child == foregroundBackdropCutoffView) {
			foregroundBackdropCutoffView = null;
		}
	}

	public void setBackdropSourceView(View view) {
		// Hiding the backdrop source is the only state that makes this change visible, so only
		// then is a redraw requested.
		if (backdropSourceView == view) return;
		backdropSourceView = view;
		if (hideBackdropSourceInContent) {
			invalidate();
		}
	}

	public void setForegroundBackdropCutoffView(View view) {
		if (foregroundBackdropCutoffView == view) return;
		foregroundBackdropCutoffView = view;
	}

	/**
	 * Toggling changes which children dispatchDraw paints, so a redraw is always requested after a
	 * real change.
	 */
	public void setHideBackdropSourceInContent(boolean hide) {
		if (hideBackdropSourceInContent == hide) return;
		hideBackdropSourceInContent = hide;
		invalidate();
	}

	public Object getBackdropNode() {
		return null;
	}

	public long getBackdropVersion() {
		return 0L;
	}

	public Object getForegroundBackdropNode() {
		return null;
	}

	public long getForegroundBackdropVersion() {
		return 0L;
	}
}
