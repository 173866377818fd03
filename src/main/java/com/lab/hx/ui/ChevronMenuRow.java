/*
 * A single-line clickable row that expands and collapses a separate content view, animating its
 * height and alpha while turning an end chevron from 0 to 90 degrees. onDraw paints the chevron,
 * the ellipsized main text and an optional smaller summary line itself; the summary loops as a
 * marquee whenever it is wider than the space left of the chevron. Expand and collapse do nothing
 * until setExpandedView supplies a view. Animator starts are posted through MainActivity.eqGraph,
 * and AnimationUpdateListener routes their frames back into the private handlers.
 */
package com.lab.hx.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.RotateDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.lab.hxaudio.MainActivity;

public class ChevronMenuRow extends androidx.appcompat.widget.AppCompatTextView {

	/**
	 * Minimum row height, applied both through setMinHeight and by forcing the height spec in
	 * onMeasure.
	 */
	private static final int DEFAULT_MIN_HEIGHT_DP = 55;

	private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
	public ChevronMenuRow(Context c) { super(c); initAttributes(c, null); }

	public ChevronMenuRow(Context c, AttributeSet a) { super(c, a); initAttributes(c, a); }

	public ChevronMenuRow(Context c, AttributeSet a, int b) { super(c, a, b); initAttributes(c, a); }

	/**
	 * Content view driven by expand and collapse; while it is null, both calls return without
	 * changing anything.
	 */
	private View expandedView;
	/**
	 * Shared by the chevron and height animators; setAnimationDuration only replaces it with a
	 * positive value.
	 */
	private long animationDuration = 280L;
	private android.animation.TimeInterpolator interpolator = defaultInterpolator();

	/**
	 * Flipped before any animation starts, so a second click mid-animation reverses from the
	 * view's current height and the chevron's current level.
	 */
	private boolean expanded = false;

	private Drawable chevronDrawable; // drawable as provided
	private RotateDrawable chevronRotate; // wrapper for rotation
	/**
	 * Gap between the text area and the chevron, 12dp, taken out of the text width in onDraw and
	 * updateSummaryState.
	 */
	private int drawablePadding;

	private ObjectAnimator chevronAnimator;
	private ValueAnimator heightAnimator;

	private boolean summaryShown = false;
	private CharSequence summaryText = null;
	/**
	 * Kept within 0..1 and applied as paint alpha Math.round(alpha * 255), so the default 0.7
	 * gives 179.
	 */
	private float summaryAlpha = 0.7f;
	private float summaryTextSize;
	private final android.graphics.Paint summaryPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
	/**
	 * How far the main text baseline is lifted while a summary is shown: 0.7 times the summary
	 * text size, otherwise 0.
	 */
	private float summaryMarginTop;
	private float summaryBaselineOffset;
	private final android.graphics.Rect textBounds = new android.graphics.Rect();

	/**
	 * Scroll distance in the range 0..cycle, written each frame by the marquee animator and read
	 * by drawMarqueeSummary.
	 */
	private float marqueeOffset;
	private android.animation.ValueAnimator marqueeAnimator;
	private boolean summaryOverflowing;
	private float summaryTextWidth;

	private float marqueeGap; // gap between looped text (px)
	private float summaryGap; // gap between main text and summary (px)

	private ExpandListener expandListener;
	private CollapseListener collapseListener;

	// Falls back to a linear interpolator if the shared one cannot be created
	private static TimeInterpolator defaultInterpolator() {
		try {
			return anim.InterpolatorFactory.create(1);
		} catch (Throwable e) {
			return new LinearInterpolator();
		}
	}

	/**
	 * Order matters here: the summary paint copies the main paint only after text setup, and
	 * summaryMarginTop is computed only after the attributes have decided summaryShown.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		int defaultMinPx = dpToPx(context, DEFAULT_MIN_HEIGHT_DP);
		setMinHeight(defaultMinPx);

		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
		setGravity(Gravity.CENTER_VERTICAL);
		int horizontalPx = dpToPx(context, 50f);
		setPadding(horizontalPx, 0, horizontalPx, 0);
		applyDefaultBackground();
		setClickable(true);
		setFocusable(true);

		drawablePadding = dpToPx(context, 12f);
		setCompoundDrawablePadding(drawablePadding);
		// Looks up the drawable by name in the app's resources; a null result leaves the row with
		// no chevron, and every rotation call becomes a no-op.
		setChevronDrawable(loadChevronDrawable(context, "chevron_right_day"));
		// Registered through super so each click calls toggle(true).
		super.setOnClickListener(this::onClick);

		summaryTextSize = spToPx(context, 10f);
		summaryPaint.set(getPaint());
		summaryPaint.setTextSize(summaryTextSize);
		summaryPaint.setColor(android.graphics.Color.BLACK);
		summaryPaint.setAlpha(Math.round(summaryAlpha * 255));
		summaryPaint.setTypeface(getTypeface());

		// gaps
		marqueeGap = dpToPx(context, 24f);
		summaryGap  = dpToPx(context, 3f);

		if (attrs != null) {
			try {
				// The styleable array and its two indices are read by reflection from the app
				// package's generated R$styleable class.
				int[] set = (int[]) Class.forName(getContext().getPackageName()+".R$styleable").getField("ChevronMenuRow").get(null);
				int summaryIdx = Class.forName(getContext().getPackageName()+".R$styleable").getField("ChevronMenuRow_cmrSummary").getInt(null);
				int shownIdx = Class.forName(getContext().getPackageName()+".R$styleable").getField("ChevronMenuRow_cmrSummaryShown").getInt(null);

				android.content.res.TypedArray ta = context.obtainStyledAttributes(attrs, set);
				CharSequence cs = ta.getText(summaryIdx);
				boolean shown = ta.getBoolean(shownIdx, false);
				ta.recycle();

				if (!android.text.TextUtils.isEmpty(cs)) summaryText = cs;
				summaryShown = shown;
			} catch (Throwable ignored) {
				CharSequence h = getHint();
				if (!android.text.TextUtils.isEmpty(h)) summaryText = h;
			}
		}

		summaryMarginTop = summaryShown ? summaryTextSize * 0.7f : 0f;
		summaryBaselineOffset = summaryTextSize * 0.95f;
		updateSummaryState();
	}

	private static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
										 sp,
										 context.getResources().getDisplayMetrics());
	}

	public void setInterpolator(android.animation.TimeInterpolator interpolator) {
		if (interpolator != null) this.interpolator = interpolator;
	}

	public void setAnimationDuration(long ms) {
		if (ms > 0) this.animationDuration = ms;
	}

	public void setOnExpandListener(ExpandListener l) { }

	public void setOnCollapseListener(CollapseListener l) { }

	/**
	 * A null or empty text stops the marquee; otherwise overflow is re-checked against the current
	 * width.
	 */
	public void setSummaryText(CharSequence cs) {
		summaryText = cs;
		updateSummaryState();
		invalidate();
	}

	public void setSummaryShown(boolean shown) {
		if (summaryShown == shown) return;
		summaryShown = shown;
		summaryMarginTop = shown ? summaryTextSize * 0.7f : 0f;
		updateSummaryState();
		invalidate();
	}

	public void setSummaryAlpha(float alpha) {
		if (alpha < 0f) alpha = 0f;
		else if (alpha > 1f) alpha = 1f;
		summaryAlpha = alpha;
		summaryPaint.setAlpha(Math.round(alpha * 255));
		invalidate();
	}

	public void setSummaryTextSizeSp(float sp) {
		float s = sp <= 0f ? 10f : sp;
		summaryTextSize = spToPx(getContext(), s);
		summaryPaint.setTextSize(summaryTextSize);
		summaryMarginTop = summaryShown ? summaryTextSize * 0.7f : 0f;
		summaryBaselineOffset = summaryTextSize * 0.95f;
		updateSummaryState();
		requestLayout();
		invalidate();
	}

	/**
	 * Before the first layout getWidth() is 0, so available clamps to 0 and any non-empty summary
	 * counts as overflowing; drawing later re-measures against the real width. Example: width
	 * 1080, paddings 150 each, chevron 72 and drawablePadding 36 leave 672px.
	 */
	private void updateSummaryState() {
		if (TextUtils.isEmpty(summaryText) || !summaryShown) {
			stopSummaryMarquee();
			summaryOverflowing = false;
			return;
		}
		String s = summaryText.toString();
		summaryTextWidth = summaryPaint.measureText(s);
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		Drawable chev = (chevronRotate != null) ? chevronRotate
												: getCompoundDrawablesRelative()[2];
		int chevWidth = chev != null ? Math.max(0, chev.getIntrinsicWidth()) : 0;
		available -= Math.max(0, chevWidth + drawablePadding);
		if (available < 0) available = 0;
		summaryOverflowing = summaryTextWidth > available;
		if (summaryOverflowing) startSummaryMarquee();
		else stopSummaryMarquee();
	}

	/**
	 * Runs on every overflowing draw, so it stops when the summary no longer qualifies and returns
	 * while an animator is already running.
	 */
	private void startSummaryMarquee() {
		if (!summaryShown || TextUtils.isEmpty(summaryText) || !summaryOverflowing) {
			stopSummaryMarquee();
			return;
		}
		if (marqueeAnimator != null && marqueeAnimator.isRunning()) return;

		final float cycle = summaryTextWidth + marqueeGap;
		float speed = 40f;
		// Scrolls at 40dp per second with a 1500ms floor. Example at 3x density: a 672px cycle at
		// 120px/s gives 5600ms; a 150px cycle would give 1250ms and is raised to 1500ms.
		long duration = (long) Math.max(1500f, (cycle / dpToPx(getContext(), speed)) * 1000f);

		marqueeAnimator = ValueAnimator.ofFloat(0f, cycle);
		// Linear and repeating from 0 to cycle: when it wraps to 0, the second drawn copy sits
		// exactly where the first began, so the loop shows no jump.
		marqueeAnimator.setRepeatCount(ValueAnimator.INFINITE);

		marqueeAnimator.setInterpolator(new LinearInterpolator());

		marqueeAnimator.setDuration(duration);
		// Kind 0 only stores the offset; redraws come from postInvalidateOnAnimation in
		// drawMarqueeSummary.
		marqueeAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
		final ValueAnimator pendingMarquee = marqueeAnimator;
		// Until the posted start runs, isRunning is false and another draw may build a new
		// animator; the identity check starts only the one still current, and none after
		// stopSummaryMarquee clears it.
		MainActivity.eqGraph.post(new Runnable() {
			@Override public void run() { if (marqueeAnimator == pendingMarquee) pendingMarquee.start(); }
		});
	}

	public static void dispatchMarqueeTick(ChevronMenuRow row, ValueAnimator animation) {
		row.onMarqueeTick(animation);
	}

	public static void dispatchMarqueeOffset(ChevronMenuRow row, ValueAnimator animation) {
		row.updateMarqueeOffset(animation);
	}

	/**
	 * Used by the chevron animator: onDraw paints the chevron itself, so each level change needs a
	 * redraw.
	 */
	private void onMarqueeTick(ValueAnimator animation) {
		invalidate();
	}

	private void updateMarqueeOffset(ValueAnimator animation) {
		marqueeOffset = (Float) animation.getAnimatedValue();
	}

	private void stopSummaryMarquee() {
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
			marqueeAnimator = null;
		}
		marqueeOffset = 0f;
	}

	/**
	 * Draws two copies one cycle apart, shifted left by the offset. Example: if the text shrank so
	 * cycle is 672 while the offset reached 700, 700 % 672 = 28 puts the copies at textLeft - 28
	 * and textLeft + 644.
	 */
	private void drawMarqueeSummary(Canvas canvas, int textLeft, int maxWidth, float summaryBaselineY) {
		String drawText = summaryText.toString();
		summaryTextWidth = summaryPaint.measureText(drawText);
		summaryOverflowing = summaryTextWidth > maxWidth;
		if (!summaryOverflowing) {
			canvas.drawText(drawText, textLeft, summaryBaselineY, summaryPaint);
			stopSummaryMarquee();
			return;
		}
		startSummaryMarquee();
		float cycle = summaryTextWidth + marqueeGap;
		float x1 = textLeft - (marqueeOffset % cycle);
		canvas.drawText(drawText, x1, summaryBaselineY, summaryPaint);
		canvas.drawText(drawText, x1 + cycle, summaryBaselineY, summaryPaint);
		postInvalidateOnAnimation();
	}

	/**
	 * Alpha follows the same interpolated fraction as the height: going from 0 to 1 at fraction
	 * 0.5 gives 0.5.
	 */
	private void onHeightAnimatedUpdate(View v, float fromAlpha, float toAlpha, ValueAnimator animation) {
		setViewHeight(v, (Integer) animation.getAnimatedValue());
		float fraction = animation.getAnimatedFraction();
		v.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction);
	}

	private void setChevronDegreesImmediate(float deg) {
		if (chevronRotate == null) return;
		chevronRotate.setLevel(degreesToLevel(clampFloat(deg, 0f, 360f)));
		invalidate();
	}

	private void onClick(View unused) {
		toggle(true);
	}

	public void toggle() { toggle(true); }

	public void toggle(boolean animate) {
		if (expanded) collapse(animate);
		else expand(animate);
	}

	public void expand(boolean animate) {
		if (expandedView == null || expanded) return;
		expanded = true;
		animateContent(expandedView, true, animate);
		animateChevron(90f, animate);
	}

	public void collapse(boolean animate) {
		if (expandedView == null || !expanded) return;
		expanded = false;
		animateContent(expandedView, false, animate);
		animateChevron(0f, animate);
	}

	public boolean isExpanded() { return expanded; }

	/**
	 * Snaps the view and chevron to the current state without animation: WRAP_CONTENT, opaque and
	 * visible at 90 degrees, or height 0, transparent and GONE at 0 degrees.
	 */
	public void setExpandedView(View v) {
		expandedView = v;
		if (v == null) return;
		if (expanded) {
			measureIfNeeded(v);
			setViewHeight(expandedView, ViewGroup.LayoutParams.WRAP_CONTENT);
			expandedView.setAlpha(1f);
			expandedView.setVisibility(View.VISIBLE);
			setChevronDegreesImmediate(90f);
		} else {
			setViewHeight(v, 0);
			expandedView.setAlpha(0f);
			expandedView.setVisibility(View.GONE);
			setChevronDegreesImmediate(0f);
		}
	}

	/**
	 * UNSPECIFIED and AT_MOST specs become exactly the minimum, and a smaller EXACTLY spec is
	 * raised to it. Example at 3x density: AT_MOST 400 becomes EXACTLY 165, so the text never
	 * grows the row.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ensure minimum height even if parent grants less
		int minPx = dpToPx(getContext(), DEFAULT_MIN_HEIGHT_DP);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		if (hMode == MeasureSpec.UNSPECIFIED || hMode == MeasureSpec.AT_MOST) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(minPx, MeasureSpec.EXACTLY);
		} else if (hSize < minPx) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(minPx, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Targets are levels, not degrees: 90 maps to 5000 and 0 to 0. Animating from the drawable's
	 * current level lets a reversal continue from the present angle.
	 */
	private void animateChevron(float targetDeg, boolean animate) {
		if (chevronRotate == null) return;
		int targetLevel = degreesToLevel(clampFloat(targetDeg, 0f, 360f));
		if (!animate) {
			chevronRotate.setLevel(targetLevel);
			invalidate();
			return;
		}
		cancelChevronAnimation();
		chevronAnimator = ObjectAnimator.ofInt(chevronRotate, "level", chevronRotate.getLevel(), targetLevel);
		chevronAnimator.setInterpolator(interpolator);
		chevronAnimator.setDuration(animationDuration);
		chevronAnimator.addUpdateListener(new AnimationUpdateListener(ChevronMenuRow.this, 1));
		MainActivity.eqGraph.post(new Runnable() {
			@Override public void run() { chevronAnimator.start(); }
		});
	}

	private void cancelChevronAnimation() {
		if (chevronAnimator != null) {
			chevronAnimator.cancel();
			chevronAnimator = null;
		}
	}

	private void cancelHeightAnimation() {
		if (heightAnimator != null) {
			heightAnimator.cancel();
			heightAnimator = null;
		}
	}

	private void animateContent(View v, boolean expand, boolean animate) {
		// A started animator cancelled here still reports onAnimationEnd, so its end listener
		// applies its final state before this new run is set up.
		cancelHeightAnimation();
		if (!animate) {
			if (expand) {
				measureIfNeeded(v);
				setViewHeight(v, ViewGroup.LayoutParams.WRAP_CONTENT);
				v.setAlpha(1f);
				v.setVisibility(View.VISIBLE);
			} else {
				setViewHeight(v, 0);
				v.setAlpha(0f);
				v.setVisibility(View.GONE);
			}
			return;
		}
		// Visible in both directions; a collapse hides it again only in the end listener.
		v.setVisibility(View.VISIBLE);
		int start; int end; float fromA; float toA;
		if (expand) {
			int measured = measureViewHeight(v);
			// Expansion runs from the current height to the freshly measured content height;
			// collapse starts from at least 1px, so it always has a range to animate.
			start = Math.max(0, v.getHeight());
			end = Math.max(1, measured);
			fromA = v.getAlpha();
			toA = 1f;
		} else {
			start = Math.max(1, v.getHeight());
			end = 0;
			fromA = v.getAlpha();
			toA = 0f;
		}
		heightAnimator = ValueAnimator.ofInt(start, end);
		heightAnimator.setDuration(animationDuration);
		heightAnimator.setInterpolator(interpolator);
		heightAnimator.addUpdateListener(animation -> onHeightAnimatedUpdate(v, fromA, toA, animation));
		heightAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A collapse ends GONE at height 0; an expansion ends at WRAP_CONTENT, so later
				// content changes still resize the view.
				if (!expand) {
					v.setVisibility(View.GONE);
					setViewHeight(v, 0);
				} else {
					setViewHeight(v, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		});
		// Only the newest animator starts: one replaced or cancelled before the post runs fails
		// the identity check.
		final ValueAnimator pendingHeight = heightAnimator;
		MainActivity.eqGraph.post(new Runnable() {
			@Override public void run() { if (heightAnimator == pendingHeight) pendingHeight.start(); }
		});
	}

	/**
	 * Measures under an AT_MOST width and an UNSPECIFIED height, taking the width from the parent,
	 * else this row, else the screen when that width is 0; returns at least 1.
	 */
	private int measureViewHeight(View v) {
		int width = v.getParent() != null ? ((View) v.getParent()).getWidth() : getWidth();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width > 0 ? width : getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		return Math.max(1, v.getMeasuredHeight());
	}

	private void measureIfNeeded(View v) {
		if (v.getMeasuredHeight() == 0) measureViewHeight(v);
	}

	private void setViewHeight(View v, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
			return;
		}
		lp.height = h;
		v.setLayoutParams(lp);
	}

	/**
	 * getIdentifier returns 0 for an unknown name; then any end compound drawable already set is
	 * reused, else null.
	 */
	private Drawable loadChevronDrawable(Context context, String name) {
		try {
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) return context.getDrawable(resId);
		} catch (Throwable ignored) {}
		if (getCompoundDrawablesRelative()[2] != null) return getCompoundDrawablesRelative()[2];
		return null;
	}

	/**
	 * A null drawable clears the end drawable and leaves chevronRotate null.
	 */
	public void setChevronDrawable(Drawable d) {
		chevronDrawable = d; // keep original for reference
		chevronRotate = createRotateDrawable(d);
		// Use rotating drawable as END drawable
		setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, chevronRotate, null);
		// Initialize level according to expansion state
		setChevronDegreesImmediate(expanded ? 90f : 0f);
	}

	private RotateDrawable createRotateDrawable(Drawable base) {
		if (base == null) return null;
		RotateDrawable r = new RotateDrawable();
		r.setPivotXRelative(true);
		r.setPivotYRelative(true);
		r.setPivotX(0.5f);
		r.setPivotY(0.5f);
		// Map level 0..10000 to 0..180 degrees
		r.setFromDegrees(0f);
		r.setToDegrees(180f);
		r.setDrawable(base);
		r.setLevel(0);
		r.setBounds(0, 0, base.getIntrinsicWidth(), base.getIntrinsicHeight());
		return r;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopSummaryMarquee();
	}

	/**
	 * super.onDraw is not called: the chevron, main text and summary are all painted here.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		Drawable chev = (chevronRotate != null) ? chevronRotate : getCompoundDrawablesRelative()[2];
		int chevWidth = 0;
		if (chev != null) {
			chevWidth = chev.getIntrinsicWidth();
			int chevHeight = chev.getIntrinsicHeight();
			int left = w - paddingRight - chevWidth;
			int top = (h - chevHeight) / 2;
			chev.setBounds(left, top, left + chevWidth, top + chevHeight);
			chev.draw(canvas);
		}
		// Available width for text
		int textLeft = paddingLeft;
		int textRight = w - paddingRight - (chevWidth > 0 ? chevWidth + drawablePadding : 0);
		int available = Math.max(0, textRight - textLeft);

		TextPaint tp = getPaint();
		Paint.FontMetricsInt fm = tp.getFontMetricsInt();
		float centerY = h * 0.5f;
		// Centers the text's top-to-bottom box vertically. Example: height 165, fm.top -50 and
		// fm.bottom 13 give 82.5 + 18.5 = 101.
		float textBaseline = centerY - (fm.top + fm.bottom) * 0.5f;
		if (summaryShown && !android.text.TextUtils.isEmpty(summaryText)) textBaseline -= summaryMarginTop;

		CharSequence main = getText();
		if (!android.text.TextUtils.isEmpty(main) && available > 0) {
			CharSequence toDraw = android.text.TextUtils.ellipsize(main, tp, available, android.text.TextUtils.TruncateAt.END);
			canvas.drawText(toDraw, 0, toDraw.length(), textLeft, textBaseline, tp);
		}
		if (summaryShown && !android.text.TextUtils.isEmpty(summaryText) && available > 0) {
			// The summary baseline sits below the main descent plus summaryGap, then 0.85 of the
			// summary size lower. Example: baseline 80, descent 11, gap 9 and size 30 give 125.5.
			float summaryBaselineYAdj = textBaseline + fm.descent + summaryGap;
			float summaryBaselineY = summaryBaselineYAdj + summaryTextSize * 0.85f;
			drawMarqueeSummary(canvas, textLeft, available, summaryBaselineY);
		}
	}

	private static float clampFloat(float v, float min, float max) { return v < min ? min : (v > max ? max : v); }

	/**
	 * Caps the angle at 180 degrees to match the RotateDrawable range; 90 degrees gives round(0.5
	 * * 10000) = 5000.
	 */
	private int degreesToLevel(float deg) {
		float d = clampFloat(deg, 0f, 180f); // cap rotation at 180
		return Math.round((d / 180f) * 10000f);
	}

	/**
	 * An existing background is kept; otherwise the theme's selectableItemBackground is used,
	 * falling back to a gray ripple with no content or mask.
	 */
	private void applyDefaultBackground() {
		if (getBackground() != null) return;
		TypedValue tv = new TypedValue();
		boolean found = this.getContext().getTheme()
			.resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
		if (found) {
			setBackgroundResource(tv.resourceId);
		} else {
			setBackground(new RippleDrawable(
								this.getResources().getColorStateList(android.R.color.darker_gray),
								null, null));
		}
	}

	/**
	 * The cast truncates: 3dp at density 2.625 is 7.875 and becomes 7px.
	 */
	private static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
