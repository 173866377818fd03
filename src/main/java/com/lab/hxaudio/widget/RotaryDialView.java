/*
 * A circular dial control that turns finger rotation around its center into a float value kept in
 * [minValue, maxValue] and optionally snapped to stepSize. It draws a ring, a knob dot at
 * knobAngle, a title and a separate caption. configure sets the range and valuePerTurn, the number
 * of value units covered by one full 360-degree turn, and setValue positions the dial from code.
 * Drags go from onTouchEvent to setValueFromUser, which clamps, gives haptic ticks, snaps and
 * notifies the listener only when the snapped value changes. The caption is never computed from
 * the value and changes only through setValueText.
 */
package com.lab.hxaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.lab.hxaudio.R;

import common.ColorAlphaUtils;
import common.OnValueChangeListener;
import common.ServiceBootstrap;

public class RotaryDialView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textBounds = new Rect();

    public OnValueChangeListener listener;
    public String title = "";
    public String valueText = "";
    public float minValue;
    public float maxValue = 1f;
    public float stepSize;
    /**
     * The clamped, snapped value that is reported to the listener; dragValue holds the unsnapped
     * position during a drag, so small rotations keep adding up between steps.
     */
    public float value;
    public float valuePerTurn = 1f;
    /**
     * Degrees on a canvas whose y axis points down, so -90 puts minValue at the top; value v maps
     * to -90 + (v - min) / valuePerTurn * 360, e.g. min 0, valuePerTurn 1 and v 0.25 give 0, the
     * right side.
     */
    public float knobAngle = -90f;
    public float dragValue;
    public float lastTouchAngle;
    /**
     * Index of the 0.1-wide band of travel last reported with haptic feedback.
     */
    public int lastStep;
    public boolean dragging;

    public RotaryDialView(Context context) {
        this(context, null);
    }

    public RotaryDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotaryDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(dpToPx(2f));
        glowPaint.setStyle(Paint.Style.FILL);
        knobPaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,
                getResources().getDisplayMetrics()));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText == null ? "" : valueText;
        invalidate();
    }

    private void setValueFromUser(float user) {
        float clamped = Math.max(minValue, Math.min(maxValue, user));
        dragValue = clamped;
        // On overshoot the knob is pinned at the limit's angle and dragValue is reset to the
        // limit, so turning back moves the value at once instead of first unwinding the overshoot.
        if (clamped != user) {
            knobAngle = -90f + ((clamped - minValue) / valuePerTurn) * 360f;
        }
        // Haptic tick every 0.1 of travel
        int step = (int) Math.floor((clamped - minValue) / 0.1f);
        // Bands count from minValue, so with min 0 a move from 0.19 to 0.21 changes the index from
        // 1 to 2 and gives one tick; a jump across several bands still gives only one.
        if (step != lastStep) {
            lastStep = step;
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        float snapped = snapValue(dragValue);
        // Nothing is reported when the snapped value is unchanged, but the view still redraws
        // because the knob angle may have moved.
        if (snapped == value) {
            invalidate();
            return;
        }
        value = snapped;
        if (listener != null) {
            listener.onValueChanged(this, value);
        }
        invalidate();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void configure(String title, float min, float max, float stepSize, float valuePerTurn) {
        this.title = title;
        // Swapped bounds are reordered rather than rejected, and the 0.0001 floor on valuePerTurn
        // keeps the angle formula from dividing by zero.
        this.minValue = Math.min(min, max);
        this.maxValue = Math.max(min, max);
        this.stepSize = Math.max(0f, stepSize);
        this.valuePerTurn = Math.max(0.0001f, valuePerTurn);
        // Runs the current value back through setValue so it is clamped and snapped to the new
        // range and the knob is moved to match.
        setValue(this.value);
    }

    public void setValue(float next) {
        value = snapValue(next);
        // During a drag the knob follows the finger, so a value set from code changes only the
        // reported value and leaves knobAngle and dragValue alone.
        if (!dragging) {
            dragValue = value;
            knobAngle = -90f + ((value - minValue) / valuePerTurn) * 360f;
        }
        invalidate();
    }

    public final float snapValue(float value) {
        float clamped = Math.max(minValue, Math.min(maxValue, value));
        if (stepSize <= 0f) {
            return clamped;
        }
        // E.g. min 0 and step 0.25 turn 0.6 into round(2.4) * 0.25 = 0.5; the second clamp is
        // needed when max is not on a step, since max 0.9 would round to 1.0.
        float snapped = minValue + Math.round((clamped - minValue) / stepSize) * stepSize;
        return Math.max(minValue, Math.min(maxValue, snapped));
    }

    public float getValue() {
        return value;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (side <= 0f) return;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The 11dp inset keeps the glow, drawn 8dp outside the track, inside the content square.
        float radius = side / 2f - dpToPx(11f);
        int primary = ServiceBootstrap.resolveColor(this, R.attr.colorPrimary);
        int onSurface = ServiceBootstrap.resolveColor(this, R.attr.colorOnSurface);
        int outline = ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant);

        glowPaint.setColor(ColorAlphaUtils.withAlpha(primary, isEnabled() ? 22 : 10));
        canvas.drawCircle(centerX, centerY, radius + dpToPx(8f), glowPaint);

        trackPaint.setColor(ColorAlphaUtils.withAlpha(outline, isEnabled() ? 180 : 88));
        canvas.drawCircle(centerX, centerY, radius, trackPaint);

        double angleRad = (float) Math.toRadians(knobAngle);
        float knobX = centerX + (float) Math.cos(angleRad) * radius;
        float knobY = centerY + (float) Math.sin(angleRad) * radius;
        knobPaint.setColor(ColorAlphaUtils.withAlpha(primary, isEnabled() ? 255 : 110));
        canvas.drawCircle(knobX, knobY, dpToPx(5f), knobPaint);

        titlePaint.setColor(ColorAlphaUtils.withAlpha(primary, isEnabled() ? 255 : 120));
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);
        // exactCenterY is measured from the baseline and is negative for glyphs above it, so
        // subtracting it places the title's middle 2dp above center; the caption's middle goes
        // 23dp below.
        canvas.drawText(title, centerX, centerY - dpToPx(2f) - textBounds.exactCenterY(), titlePaint);

        subtitlePaint.setColor(ColorAlphaUtils.withAlpha(onSurface, isEnabled() ? 205 : 110));
        subtitlePaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        canvas.drawText(valueText, centerX, centerY + dpToPx(23f) - textBounds.exactCenterY(), subtitlePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 104dp is only the preferred size; resolveSize lets EXACTLY and AT_MOST specs override
        // it.
        int size = Math.round(dpToPx(104f));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                dragging = true;
                dragValue = value;
                // Seeding lastStep from the current value stops the first move from ticking just
                // because the dial was touched.
                lastStep = (int) Math.floor((dragValue - minValue) / 0.1f);
                // Touch angles are taken around the drawn center of the content area, inside the padding.
                lastTouchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getPaddingTop() - (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f,
                        event.getX() - getPaddingLeft() - (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f));
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the dial is
                    // being turned.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                float currentAngle = (float) Math.toDegrees(Math.atan2(
                        event.getY() - getPaddingTop() - (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f,
                        event.getX() - getPaddingLeft() - (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f));
                // Wrap the delta into [-180, 180] so crossing the atan2 seam stays continuous
                float angleDelta = currentAngle - lastTouchAngle;
                while (angleDelta > 180f) angleDelta -= 360f;
                while (angleDelta < -180f) angleDelta += 360f;
                lastTouchAngle = currentAngle;
                knobAngle += angleDelta;
                // E.g. with valuePerTurn 1, a 36-degree clockwise move adds 0.1.
                dragValue += (angleDelta / 360f) * valuePerTurn;
                setValueFromUser(dragValue);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Only a completed drag counts as a click, which keeps click and accessibility
                    // events firing.
                    super.performClick();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A cancelled drag keeps whatever value the last move set.
                return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
