/*
 * Draws a one-row toggle control: a bold title and an optional smaller summary line are painted by
 * hand in onDraw, and the only child view is a MaterialSwitch placed at the right padding edge.
 * Measuring sizes the row from the switch plus padding, with a minimum height, and layout centres
 * the switch vertically; the text area is whatever lies left of the switch minus switchGap. A
 * summary wider than that area scrolls: an endless ValueAnimator writes marqueeOffset and onDraw
 * keeps asking for the next frame while scrolling. Taps on the row flip the switch, and the
 * switch's checked-change callback is what reaches the SummarySwitchListener, so row taps and
 * direct switch taps report the same way.
 */
package com.lab.hx.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.lab.hxaudio.DimenIds;

import anim.InterpolatorFactory;

/**
 * SummarySwitch
 * - No ImageView/icon, no MaterialDivider.
 * - Left title; optional second-line summary; Material 3 Switch on the right.
 * - Ripple background when none is set.
 */
public class SummarySwitchRow extends ViewGroup{

	// ---------- Defaults ----------
	private static final int DEF_MIN_HEIGHT_DP = 55;
	/**
	 * Converted once to switchGap in initView; it sits between the right end of the text area and
	 * the switch's left edge.
	 */
	private static final int DEF_SWITCH_GAP_DP = 12;

	// ---------- Child ----------
	private MaterialSwitch switchView;

	// ---------- Layout params ----------
	private int startPadding;    // start/end padding for content
	private int endPadding;
	private int switchGap;       // reserved gap before the switch

	// ---------- Title ----------
	private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence titleText = "";
	private float titleTextSize;

	// ---------- Summary ----------
	private final Paint summaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The summary is drawn only when summaryShown is true and this text is non-empty; the setters
	 * and initView recompute summaryTopOffset from exactly that pair.
	 */
	private CharSequence summaryText = null;
	private boolean summaryShown = false;
	private float summaryTextSize;
	private float summaryLineHeight;
	private float lineSpacing;                 // extra vertical spacing
	private float summaryTopOffset = 0f;       // added only when summary is shown (and not empty)

	// Marquee (only when summary is too long)
	private boolean summaryScrolling = false;
	/**
	 * Null whenever no marquee runs; stopMarquee cancels it and clears the reference, and
	 * startMarquee creates a new one only when this is null or stopped.
	 */
	private ValueAnimator marqueeAnimator;
	/**
	 * Latest animated value, from 0 up to the text width plus marqueeGap; onDraw reduces it modulo
	 * that period before shifting the text.
	 */
	private float marqueeOffset = 0f;

	/**
	 * Floor on one scroll cycle, so short overflows do not jump past in a blink.
	 */
	private static final long MIN_MARQUEE_DURATION_MS = 1500L;

	/**
	 * Cached by drawMarqueeSummary and updateMarquee; startMarquee reads it to size the scroll
	 * distance, so it must be measured before a marquee starts.
	 */
	private float summaryTextWidth;
	private float marqueeGap;                  // px

	// Interpolator helpers (falls back to linear on failure)
	private TimeInterpolator interpolator = createInterpolator();

	private static TimeInterpolator createLinearInterpolator() {
		return new LinearInterpolator();
	}

	private static TimeInterpolator createInterpolator() {
		try {
			return InterpolatorFactory.create(1);
		} catch (Throwable t) {
			return createLinearInterpolator();
		}
	}

	// ---------- Styling ----------
	private int textColor;           // title color (also used as base for summary)
	private int thumbCheckedColor;
	private int thumbColor;
	private int rippleColor;
	private int trackCheckedColor;
	private int trackUncheckedColor;
	/**
	 * Default 0.55 gives a paint alpha of round(0.55 × 255) = 140.
	 */
	private float summaryAlpha = 0.55f;

	// ---------- Reusable ----------
	private final Rect bounds = new Rect();

	// ---------- Listener ----------
	private SummarySwitchListener toggleListener;

	// ---------- Constructors ----------
	public SummarySwitchRow(Context context) {
		this(context, null);
	}

	public SummarySwitchRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SummarySwitchRow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	// ---------- Public API ----------
	public boolean isChecked() {
		// Reports false while no switch exists instead of failing.
		return switchView != null && switchView.isChecked();
	}

	@Override
	public boolean checkLayoutParams(LayoutParams p) {
		// Returning false for plain LayoutParams makes addView convert the switch's params through
		// generateLayoutParams(LayoutParams), which onMeasure relies on because
		// measureChildWithMargins reads MarginLayoutParams.
		return p instanceof MarginLayoutParams;
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	public MaterialSwitch getSwitchView() {
		return switchView;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the endlessly repeating animator so it stops updating a view that is no longer
		// shown.
		stopMarquee();
	}

	// ---------- Drawing ----------
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int width = getWidth();
		final int height = getHeight();
		final int start = getPaddingLeft();

		// Available width for title + summary (before the switch)
		final int switchLeft = switchView.getLeft();
		// The text area ends switchGap before the switch, and Math.max keeps it at 0 when the row
		// is too narrow, which then suppresses both text draws.
		final int rightLimit = switchLeft - switchGap;
		final int textLimit = Math.max(0, rightLimit - start);

		// Vertical anchor for title baseline
		final Paint.FontMetricsInt m = titlePaint.getFontMetricsInt();
		// top is negative and bottom positive, so this is the middle of the glyph box relative to
		// the baseline; e.g. top −40 and bottom 10 give −15, and a 110 px row puts the baseline at
		// 55 + 15 = 70.
		final float titleVOffset = (m.top + m.bottom) * 0.5f;

		// Baseline center, nudged up when summary is present
		float baseline = height * 0.5f - titleVOffset;
		if (summaryShown && !TextUtils.isEmpty(summaryText)) {
			baseline -= summaryTopOffset;
		}

		// Title
		if (!TextUtils.isEmpty(titleText) && textLimit > 0) {
			float titleEllipsizeWidthF = (float) textLimit;
			// Truncates with an ellipsis at the text limit, so a long title never runs under the
			// switch.
			CharSequence ct = TextUtils.ellipsize(titleText, titlePaint, titleEllipsizeWidthF, TextUtils.TruncateAt.END);
			canvas.drawText(ct, 0, ct.length(), start, baseline, titlePaint);
		}

		// Summary (manual anchor, fixed gap), with optional marquee
		if (summaryShown && !TextUtils.isEmpty(summaryText) && textLimit > 0) {
			drawMarqueeSummary(canvas, start, textLimit, baseline, m);
		}
	}

	private void drawMarqueeSummary(Canvas canvas, int start, int maxWidth, float baseline, Paint.FontMetricsInt m) {
		// Manual anchor: summary baseline = title baseline + titleDesc + lineSpacing + 0.85 * summary size
		final float summaryBaseline = baseline + m.descent + lineSpacing + summaryTextSize * 0.85f;

		final String s = summaryText.toString();
		// Re-measured on every draw, so the scroll decision follows the current width and text
		// size even when no setter ran.
		summaryTextWidth = summaryPaint.measureText(s);
		summaryScrolling = summaryTextWidth > maxWidth;

		if (!summaryScrolling) {
			// No marquee needed -> static draw, stop animator if any
			canvas.drawText(s, start, summaryBaseline, summaryPaint);
			stopMarquee();
			return;
		}

		// Start marquee if needed
		startMarquee();

		// Draw twice with a small gap
		final float period = summaryTextWidth + marqueeGap;
		// The modulo keeps the shift inside one period even if the cached width changed since the
		// animator started with a different travel.
		final float offset = marqueeOffset % period;

		float x = start - offset;
		canvas.save();
		// Clipping to the text area hides the parts of both copies that scroll past the left
		// padding or into the switch gap.
		canvas.clipRect(start, 0, start + maxWidth, getHeight());
		canvas.drawText(s, x, summaryBaseline, summaryPaint);
		// A second copy one period to the right fills the space the first copy leaves as it
		// scrolls out, so the text loops with a marqueeGap-wide blank between repeats.
		canvas.drawText(s, x + period, summaryBaseline, summaryPaint);
		// The animator's update callback only stores the offset, so the frame loop relies on the
		// postInvalidateOnAnimation call that follows.
		canvas.restore();

		// Request a redraw for next frame
		postInvalidateOnAnimation();
	}

	/**
	 * Recomputes the overflow flag outside drawing and starts or stops the animator to match; the
	 * width limit excludes padding, the switch's measured width and the gap.
	 */
	private void updateMarquee() {
		if (TextUtils.isEmpty(summaryText) || !summaryShown) {
			stopMarquee();
			summaryScrolling = false;
			return;
		}
		final String s = summaryText.toString();
		summaryTextWidth = summaryPaint.measureText(s);
		// Before the first layout getWidth() is 0, so the limit clamps to 0 and any non-empty
		// summary counts as overflowing until onDraw re-measures against the laid-out switch.
		final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight()
			- (switchView != null ? switchView.getMeasuredWidth() + switchGap : 0);
		final int limit = contentWidth < 0 ? 0 : contentWidth;
		summaryScrolling = summaryTextWidth > limit;
		if (summaryScrolling) {
			startMarquee();
		} else {
			stopMarquee();
		}
	}

	/**
	 * Returns a when v is below a and b when v is above b, otherwise v unchanged; callers pass a ≤
	 * b.
	 */
	private static float clamp(float v, float a, float b) {
		if (v < a) return a;
		if (v > b) return b;
		return v;
	}

	// ---------- Layout & measure ----------
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// The switch must have been measured already; its measured size fixes its right-aligned,
		// vertically centred slot.
		final int switchWidth = switchView.getMeasuredWidth();
		final int switchHeight = switchView.getMeasuredHeight();

		final int right = r - l - getPaddingRight();
		// Centres on the full row height, ignoring top and bottom padding; e.g. a 110 px row with
		// a 64 px switch puts its top at 23.
		final int top = (b - t - switchHeight) / 2;
		final int left = right - switchWidth;

		switchView.layout(left, top, right, top + switchHeight);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure child switch
		measureChildWithMargins(switchView, widthMeasureSpec, 0, heightMeasureSpec, 0);

		// Min touch target
		final int minHeight = dpToPx(getContext(), DEF_MIN_HEIGHT_DP);

		// Width
		int desiredWidth;
		int outWidth;
		int outHeight;
		// Only EXACTLY uses the given width as is; otherwise the row asks for padding plus switch
		// width plus an 80 dp allowance for text.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			outWidth = widthSize;
		} else {
			final int padX = getPaddingStart() + getPaddingEnd();
			// Example at density 2 with 100 px padding on each side and a 104 px switch: 200 + 104
			// + 160 = 464 px, capped by the spec size under AT_MOST.
			desiredWidth = padX + switchView.getMeasuredWidth() + dpToPx(getContext(), 80); // pad buffer
			outWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, widthSize) : desiredWidth;
		}

		// Height
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			outHeight = heightSize;
		} else {
			final int contentH = switchView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// Height is the larger of the 55 dp minimum and the switch plus vertical padding, then
			// capped under AT_MOST; e.g. density 2 gives max(110, 64) = 110.
			outHeight = heightMode == MeasureSpec.AT_MOST ? Math.min(Math.max(minHeight, contentH), heightSize)
				: Math.max(minHeight, contentH);
		}

		setMeasuredDimension(outWidth, outHeight);
	}

	private void startMarquee() {
		// Only run when layout allows and summary actually overflows
		if (!summaryShown || TextUtils.isEmpty(summaryText) || !summaryScrolling) {
			stopMarquee();
			return;
		}
		// A running animator is left alone. setSummaryText stops it first, so a text change
		// restarts it with the new travel.
		if (marqueeAnimator != null && marqueeAnimator.isRunning()) return;

		final float travel = summaryTextWidth + marqueeGap;
		// Scrolls at 40 dp per second: at density 2 a 400 px summary plus a 48 px gap travels 448
		// px, 448 / 80 × 1000 = 5600 ms, never below 1500 ms.
		final long duration = (long) Math.max(MIN_MARQUEE_DURATION_MS, (travel / dpToPx(getContext(), 40f)) * 1000f);

		// One animator cycle moves exactly one text-plus-gap period, matching the modulo and
		// second copy in drawMarqueeSummary so the restart at 0 is seamless.
		marqueeAnimator = ValueAnimator.ofFloat(0f, travel);
		marqueeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		marqueeAnimator.setInterpolator(new LinearInterpolator());
		marqueeAnimator.setDuration(duration);
		marqueeAnimator.addUpdateListener(animation -> onMarqueeUpdate(this, animation));
		marqueeAnimator.start();
	}

	/**
	 * Safe to call repeatedly; resetting the offset to 0 makes the next static or scrolling draw
	 * start from the left edge.
	 */
	private void stopMarquee() {
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
			marqueeAnimator = null;
		}
		marqueeOffset = 0f;
	}

	/**
	 * Goes through the switch, so its checked-change listener fires and the toggle listener is
	 * notified as for a tap.
	 */
	public void setChecked(boolean checked) {
		if (switchView != null) switchView.setChecked(checked);
	}

	// ---------- Listeners & toggling ----------
	public void setOnToggleListener(SummarySwitchListener listener) {
		// Receives every checked change, whether from a row tap, a direct switch tap or
		// setChecked; null disables notification.
		this.toggleListener = listener;
	}

	public void setSummaryAlpha(float alpha) {
		this.summaryAlpha = clamp(alpha, 0f, 1f);
		// Only the paint's alpha changes, so the summary keeps the title colour's RGB.
		summaryPaint.setAlpha(Math.round(summaryAlpha * 255f));
		invalidate();
	}

	public void setSummaryShown(boolean show) {
		// Setting the current value again returns early, skipping relayout and marquee checks.
		if (this.summaryShown == show) return;
		this.summaryShown = show;
		// LOCK: fixed offset only when visible and not empty; otherwise 0
		this.summaryTopOffset = show && !TextUtils.isEmpty(summaryText) ? summaryTextSize * 0.70f : 0f;
		// Kill any running marquee when hidden
		updateMarquee();
		requestLayout();
		invalidate();
	}

	public void setSummaryText(CharSequence text) {
		// Null or empty text makes the offset 0, so the title returns to vertical centre.
		this.summaryText = text;
		// LOCK: if text becomes empty => reset offset to 0
		this.summaryTopOffset = summaryShown && !TextUtils.isEmpty(text) ? summaryTextSize * 0.70f : 0f;
		// Stopping first throws away a running animator sized for the old text; updateMarquee then
		// starts a new one if the new text overflows.
		stopMarquee();
		updateMarquee();
		requestLayout();
		invalidate();
	}

	public void setSummaryTextSizeSp(float sp) {
		// Zero or negative sizes fall back to 10 sp.
		final float sizePx = spToPx(getContext(), sp <= 0f ? 10f : sp);
		this.summaryTextSize = sizePx;
		summaryPaint.setTextSize(sizePx);
		// Inherit title color
		summaryPaint.setColor(ColorUtils.setAlphaComponent(textColor, Math.round(summaryAlpha * 255f)));
		summaryPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		this.summaryTopOffset = summaryShown && !TextUtils.isEmpty(summaryText) ? summaryTextSize * 0.70f : 0f;
		// The colour is rebuilt from textColor with the current summaryAlpha, so an earlier
		// setSummaryAlpha value carries over.
		this.summaryLineHeight = sizePx * 0.95f;
		updateMarquee();
		requestLayout();
		invalidate();
	}

	public void setSwitchEnabled(boolean enabled) {
		if (switchView != null) switchView.setEnabled(enabled);
		invalidate();
	}

	public void setTitleText(CharSequence text) {
		// Null becomes an empty title, which onDraw then skips.
		this.titleText = text == null ? "" : text;
		invalidate();
	}

	public void setTitleTextSizeSp(float sp) {
		// Zero or negative sizes fall back to 16 sp.
		final float sizePx = spToPx(getContext(), sp <= 0f ? 16f : sp);
		this.titleTextSize = sizePx;
		titlePaint.setTextSize(sizePx);
		titlePaint.setColor(textColor);
		titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		requestLayout();
		invalidate();
	}

	/**
	 * The cast truncates, e.g. 12 dp at density 2.625 gives 31.5 and returns 31.
	 */
	private static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	private static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Static bridge for row clicks.
	 */
	public static void handleRowClick(SummarySwitchRow row, View v) {
		// Bridges the row's click listener to toggleFromRow.
		row.toggleFromRow(v);
	}

	public static void dispatchCheckedChange(SummarySwitchRow row, CompoundButton btn, boolean checked) {
		row.notifyToggle(btn, checked);
	}

	/**
	 * Static bridge for marquee updates.
	 */
	public static void onMarqueeUpdate(SummarySwitchRow row, ValueAnimator valueAnimator) {
		row.updateMarqueeOffset(valueAnimator);
	}

	private void updateMarqueeOffset(ValueAnimator valueAnimator) {
		// Only stores the value; the redraw comes from the draw loop.
		marqueeOffset = (float) valueAnimator.getAnimatedValue();
	}

	// ---------- Private helpers ----------
	private void initView(Context context, AttributeSet attrs) {
		// A ViewGroup skips onDraw by default; clearing this flag is what lets the title and
		// summary be painted.
		setWillNotDraw(false);
		setClickable(true);
		setFocusable(true);

		// Colors
		loadColors(context);

		// Ripple background (if none set)
		applyRippleBackground();

		// Padding / min height
		setMinimumHeight(dpToPx(context, DEF_MIN_HEIGHT_DP));
		// 50 dp on both sides, applied relative so start and end follow layout direction.
		startPadding = dpToPx(context, 50);
		endPadding = dpToPx(context, 50);
		setPaddingRelative(startPadding, 0, endPadding, 0);
		switchGap = dpToPx(context, DEF_SWITCH_GAP_DP);

		// Title paint
		titleTextSize = spToPx(context, 16f);
		titlePaint.setTextSize(titleTextSize);
		// The title colour is fixed to black here, and the summary paint derives its colour from
		// it.
		textColor = Color.BLACK;
		titlePaint.setColor(textColor);
		titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		titlePaint.setTextAlign(Paint.Align.LEFT);

		// Summary paint (inherit title color)
		summaryTextSize = spToPx(context, 10f);
		// Copies flags, typeface and alignment from the title paint before the size and
		// translucent colour are overridden.
		summaryPaint.set(titlePaint);
		summaryPaint.setTextSize(summaryTextSize);
		summaryPaint.setColor(ColorUtils.setAlphaComponent(textColor, Math.round(summaryAlpha * 255f)));
		summaryPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		// Marquee metrics
		marqueeGap = dpToPx(context, 24);
		lineSpacing = dpToPx(context, 2);
		summaryLineHeight = summaryTextSize * 0.95f;

		// Attributes
		if (attrs != null) {
			// The indices 0 and 1 follow the order of this array: android:text feeds the title,
			// android:hint an initial summary.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
			CharSequence at = a.getText(0);
			CharSequence ah = a.getText(1);
			a.recycle();
			if (!TextUtils.isEmpty(at)) titleText = at;
			if (!TextUtils.isEmpty(ah)) summaryText = ah;

			try {
				// The app's own styleable array and indices are looked up by name through
				// reflection, so a missing field or class lands in the catch below.
				int[] styleable = (int[]) Class.forName(getContext().getPackageName() + ".R$styleable")
					.getField("SummarySwitch").get(null);
				int idxSummary = Class.forName(getContext().getPackageName() + ".R$styleable")
					.getField("SummarySwitch_ssSummary").getInt(null);
				int idxSummaryShown = Class.forName(getContext().getPackageName() + ".R$styleable")
					.getField("SummarySwitch_ssSummaryShown").getInt(null);
				int idxChecked = Class.forName(getContext().getPackageName() + ".R$styleable")
					.getField("SummarySwitch_ssChecked").getInt(null);

				TypedArray ss = context.obtainStyledAttributes(attrs, styleable);
				CharSequence summaryAttr = ss.getText(idxSummary);
				boolean showSummary = ss.getBoolean(idxSummaryShown, false);
				boolean initialChecked = ss.getBoolean(idxChecked, false);
				ss.recycle();

				if (!TextUtils.isEmpty(summaryAttr)) summaryText = summaryAttr;
				this.summaryShown = showSummary;
				ensureSwitch(context);
				switchView.setChecked(initialChecked);
			} catch (Throwable ignored) {
				// On any failure the switch is still created, but summaryShown stays false and no
				// initial checked state is applied.
				ensureSwitch(context);
			}
		} else {
			ensureSwitch(context);
		}

		// LOCK: default offset depends on both flag and non-empty text
		summaryTopOffset = summaryShown && !TextUtils.isEmpty(summaryText) ? summaryTextSize * 0.70f : 0f;

		// Let the row itself capture taps and delegate
		super.setOnClickListener(v -> handleRowClick(this, v));
	}

	private void applyRippleBackground() {
		// A background set from the layout or style is kept; the theme's selectable-item
		// background is tried first, then a plain ripple in rippleColor.
		if (getBackground() != null) return;
		TypedValue tv = new TypedValue();
		if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
			setBackgroundResource(tv.resourceId);
		} else {
			setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
		}
	}

	private void toggleFromRow(View v) {
		// A disabled switch also makes row taps do nothing.
		if (switchView == null || !switchView.isEnabled()) return;
		boolean newChecked = !switchView.isChecked();
		switchView.setChecked(newChecked); // triggers checkedChange
	}

	private void ensureSwitch(Context context) {
		if (switchView != null) return;
		switchView = new MaterialSwitch(context);
		// Plain params here are converted to MarginLayoutParams on addView because
		// checkLayoutParams rejects them.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switchView.setLayoutParams(lp);
		// The row itself takes focus, so keyboard focus does not land on the switch separately.
		switchView.setFocusable(false);
		switchView.setClickable(true);
		applySwitchTint();
		switchView.setOnCheckedChangeListener((btn, checked) -> dispatchCheckedChange(this, btn, checked));
		addView(switchView);
	}

	private void notifyToggle(CompoundButton btn, boolean isChecked) {
		// Passes this row rather than the switch, so a listener can tell rows apart.
		if (toggleListener != null) toggleListener.onToggle(this, isChecked);
	}

	// ---------- Colors ----------
	private void loadColors(Context context) {
		// Must run before ensureSwitch and applyRippleBackground, which read these colours.
		this.trackUncheckedColor = resolveColor(context, DimenIds.trackOffColor);
		this.thumbCheckedColor = resolveColor(context, DimenIds.thumbOnColor);
		this.thumbColor = resolveColor(context, DimenIds.thumbColor);
		this.rippleColor = resolveColor(context, DimenIds.rippleColor);
		this.trackCheckedColor = resolveColor(context, DimenIds.trackOnColor);
	}

	private static int resolveColor(Context context, int id) {
		// Reads a colour resource, with theme resolution as done by Context.getColor.
		return context.getColor(id);
	}

	private void applySwitchTint() {
		if (switchView == null) return;
		// ColorStateList uses the first matching entry, so each combination of enabled and checked
		// is listed explicitly; negative ids match the state being absent.
		final int[][] states = new int[][]{
			new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
			new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
			new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
			new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
		};
		final int trackOn = trackCheckedColor;
		final int trackOff = trackUncheckedColor;
		final int thumbOn = thumbCheckedColor;
		// Disabled tints
		final int disabledTrackOn = ColorUtils.setAlphaComponent(trackOn, 102);
		// Alpha 102 is 40 % of 255, so disabled track and thumb keep their hue at reduced opacity.
		final int disabledTrackOff = ColorUtils.setAlphaComponent(trackOff, 102);
		final int disabledThumbOn = ColorUtils.setAlphaComponent(thumbOn, 102);
		// Enabled thumbs use thumbOn whether checked or not, and both disabled thumb entries share
		// one colour.
		final int disabledThumbOff = disabledThumbOn;
		ColorStateList trackTint = new ColorStateList(states, new int[]{
			trackOn, trackOff, disabledTrackOn, disabledTrackOff});
		ColorStateList thumbTint = new ColorStateList(states, new int[]{
			thumbOn, thumbOn, disabledThumbOn, disabledThumbOff});
		ColorStateList rippleTint = ColorStateList.valueOf(rippleColor);

		// Only track and thumb tints are set on the switch.
		switchView.setTrackTintList(trackTint);
		switchView.setThumbTintList(thumbTint);
	}
}
