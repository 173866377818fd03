/*
 * Draws a frequency-response chart as an Android view: a legend bar across the top and, below it,
 * a rounded plot panel with a log-frequency x axis (20 Hz to 20 kHz) and a symmetric dB y axis
 * whose half-range follows the data. On every frame onDraw rebuilds one path per curve array by
 * sampling it with a slope-limited Hermite interpolation and mapping each value through valueToY.
 * The preview path is the pointwise sum of the preset, response and standard arrays.
 * setResponseCurve and setStandardEqPreview replace data, and every change moves the target of
 * computeTargetRange, toward which displayRange eases frame by frame. Touches inside the plot arm
 * a delayed long-press runnable; while dragging is set, moves update previewFraction and onDraw
 * adds a crosshair, dots and a value card.
 */
package com.lab.hxaudio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.lab.hxaudio.R;

import java.util.Arrays;
import java.util.Locale;

import common.ColorAlphaUtils;
import common.CurveEndListener;
import common.CurveSource;
import common.CurveUpdateListener;
import common.LongPressRunnable;
import common.ServiceBootstrap;
import common.SpeakerResponseRepository;

public class SpeakerResponseGraphView extends View {
    /**
     * 255 × 0.35 = 89.25, which rounds to 89; applied to the panel fill colour when liquidGlass is
     * on.
     */
    public static final int LIQUID_GLASS_ALPHA = Math.round(255f * 0.35f);

    /**
     * Limits in dB for the half-range of the y axis; valueToY and the grid clamp displayRange into
     * [12, 64] before use.
     */
    private static final float MIN_DISPLAY_RANGE = 12f;
    private static final float MAX_DISPLAY_RANGE = 64f;
    /**
     * End points of the log-scaled x axis, shared by frequencyToX and the frequency readout in the
     * drag card.
     */
    private static final float AXIS_FREQ_MIN = 20f;
    private static final float AXIS_FREQ_MAX = 20000f;

    private static final float ANIM_DURATION_MS = 220f;
    /**
     * Time constants for easing displayRange in onDraw: the short one applies when the range must
     * grow, the long one when it shrinks.
     */
    private static final float RANGE_ATTACK_MS = 55f;
    private static final float RANGE_RELEASE_MS = 180f;
    /**
     * Headroom added above the measured peak once the peak exceeds MIN_DISPLAY_RANGE.
     */
    private static final float RANGE_PADDING_DB = 1.5f;

    /**
     * bounds holds the legend bar, plotRect the chart area (both recomputed at the start of each
     * onDraw) and previewRect the drag card, which drawLegendItem positions against.
     */
    public final RectF bounds = new RectF();
    public final RectF plotRect = new RectF();
    public final RectF previewRect = new RectF();
    public final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridFaintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path presetPath = new Path();
    public final Path compensationPath = new Path();
    public final Path standardPath = new Path();
    public final Path previewPath = new Path();

    /**
     * The preset array comes from the repository for a fixed model name, and its length sets the
     * sizes of presetStart and presetEnd.
     */
    public float[] presetCurve = SpeakerResponseRepository.curveForModel("Xiaomi 13");
    public float[] compensationCurve = new float[64];
    /**
     * The response and standard arrays hold 128 points, matching the length checks in
     * setResponseCurve and setStandardEqPreview.
     */
    public float[] responseCurve = new float[128];
    public float[] standardCurve = new float[128];
    /**
     * Start/end snapshots for curve transitions; computeTargetRange and the sweep check in onDraw
     * also read presetEnd and responseEnd, so the range and highlight account for where a running
     * transition is heading.
     */
    public float[] presetStart = Arrays.copyOf(presetCurve, presetCurve.length);
    public float[] presetEnd = Arrays.copyOf(presetCurve, presetCurve.length);
    public float[] compensationStart = Arrays.copyOf(compensationCurve, compensationCurve.length);
    public float[] compensationEnd = Arrays.copyOf(compensationCurve, compensationCurve.length);
    public float[] responseStart = Arrays.copyOf(responseCurve, responseCurve.length);
    public float[] responseEnd = Arrays.copyOf(responseCurve, responseCurve.length);
    public ValueAnimator curveAnimator;
    public ValueAnimator refreshAnimator;
    public ValueAnimator settleAnimator;
    /**
     * Posted after the long-press timeout on a down inside the plot; removed on a move beyond
     * touch slop, on up/cancel and on detach.
     */
    public final LongPressRunnable longPressRunnable = new LongPressRunnable(
            12,
            this);
    /**
     * Current y half-range in dB; onDraw eases it toward computeTargetRange, while the setters
     * assign it directly when the view has no width yet.
     */
    public float displayRange = MIN_DISPLAY_RANGE;
    /**
     * Zero means no previous frame, so onDraw assumes a 16 ms step; the setters reset it whenever
     * they assign displayRange directly.
     */
    public long lastFrameTime;
    /**
     * Cleared on up/cancel; while true, moves update previewFraction and onDraw draws the
     * inspection overlay.
     */
    public boolean dragging;
    public boolean liquidGlass;
    /**
     * Horizontal position of the inspection line as a 0–1 share of the plot width.
     */
    public float previewFraction = 0.36f;
    public float touchDownX;
    public float touchDownY;
    public float touchDownFraction;
    public boolean touchMoved;
    /**
     * True when the current gesture began outside plotRect; the rest of that gesture goes to the
     * default View handling.
     */
    private boolean baseGesture;

    /**
     * setWillNotDraw(false) makes sure onDraw runs; clickable and long-clickable keep the view
     * receiving the whole gesture so performClick can fire from ACTION_UP.
     */
    public SpeakerResponseGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        setLongClickable(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
    }

    public SpeakerResponseGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakerResponseGraphView(Context context) {
        this(context, null);
    }

    /**
     * If min exceeds max the result is min. Example: clamp(70, 12, 64) → min(64, 70) = 64, then
     * max(12, 64) = 64.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Always signed with one decimal, e.g. 1.24 → "+1.2dB", -2 → "-2.0dB", 0 → "+0.0dB".
     */
    public static String formatDecibels(float value) {
        return String.format(Locale.US, "%+.1fdB", value);
    }

    /**
     * Returns the largest absolute value among current and the array; a null array leaves current
     * unchanged, so the nested calls in computeTargetRange can pass any of the arrays.
     */
    public static float maxAbs(float current, float[] values) {
        if (values == null) return current;
        for (float value : values) {
            current = Math.max(current, Math.abs(value));
        }
        return current;
    }

    /**
     * 相邻斜率同号时取平均斜率，并限制在较小斜率的三倍以内；否则为 0。
     */
    public static float limitedTangent(float left, float right) {
        if (Math.abs(left) < 0.0001f || Math.abs(right) < 0.0001f || Math.signum(left) != Math.signum(right)) {
            return 0f;
        }
        // Example: left 1, right 5 gives average 3 and limit 3, so 3; left 1, right 10 gives
        // average 5.5 but limit 3, so 3. Capping at three times the smaller slope keeps a steep
        // neighbour from producing overshoot.
        float average = (left + right) * 0.5f;
        float limit = Math.min(Math.abs(left), Math.abs(right)) * 3f;
        return Math.min(Math.abs(average), limit) * Math.signum(average);
    }

    /**
     * 按 0~1 的位置对曲线做三次 Hermite 插值。
     */
    public static float interpolateCurve(float fraction, float[] values) {
        // Empty or null arrays give 0 and a single point gives that point, so callers never see an
        // index error.
        if (values == null || values.length == 0) return 0f;
        if (values.length == 1) return values[0];
        // Maps the fraction onto sample indices. Example with 128 points: fraction 0.5 → position
        // 63.5, index 63, t 0.5, blending samples 63 and 64.
        float position = clamp(fraction, 0f, 1f) * (values.length - 1);
        int index = Math.max(0, Math.min(values.length - 1, (int) Math.floor(position)));
        // Fraction 1 lands exactly on the last index, where index + 1 would be out of range, so
        // the last sample is returned directly.
        if (index >= values.length - 1) return values[values.length - 1];
        float t = position - index;
        // Neighbour indices are clamped at the ends, so p0 equals p1 on the first segment (and p3
        // equals p2 on the last); limitedTangent then returns 0, giving a flat slope at both ends.
        float p0 = values[Math.max(0, index - 1)];
        float p1 = values[index];
        float p2 = values[index + 1];
        float p3 = values[Math.min(values.length - 1, index + 2)];
        float delta = p2 - p1;
        float tangent1 = limitedTangent(p1 - p0, delta);
        float tangent2 = limitedTangent(delta, p3 - p2);
        float s = clamp(t, 0f, 1f);
        float s2 = s * s;
        float s3 = s2 * s;
        float threeS2 = 3f * s2;
        // Cubic Hermite basis: h11·m2 + h01·p2 + h10·m1 + h00·p1. At s = 0 it yields p1 and at s =
        // 1 it yields p2, so the curve passes through every sample.
        return (s3 - s2) * tangent2
                + ((-2f * s3 + threeS2) * p2 + ((s3 - 2f * s2 + s) * tangent1 + (s3 * 2f - threeS2 + 1f) * p1));
    }

    /**
     * 两轮三点平滑，首尾两点保持不变。
     */
    public static float[] smoothCurve(float[] values) {
        // Null gives an empty array; arrays shorter than 5 are returned as an unchanged copy.
        if (values == null) return new float[0];
        float[] result = Arrays.copyOf(values, values.length);
        if (result.length >= 5) {
            for (int pass = 0; pass < 2; pass++) {
                // Each pass reads a snapshot so updated neighbours do not feed back within the
                // same pass. The weights 0.22 + 0.56 + 0.22 sum to 1, so a constant curve is
                // unchanged; a lone spike of 10 among zeros becomes 5.6 with neighbours 2.2 after
                // one pass.
                float[] source = Arrays.copyOf(result, result.length);
                for (int i = 1; i < result.length - 1; i++) {
                    result[i] = (source[i - 1] + source[i + 1]) * 0.22f + source[i] * 0.56f;
                }
            }
        }
        return result;
    }

    public final void buildCurvePath(Path path, CurveSource source) {
        path.reset();
        // The outer max means at least 640 samples; the width term only adds more once plotRect is
        // wider than 640 × 1.5 dp = 960 dp, and the inner 64 never wins.
        int steps = Math.max(640, Math.max(64, (int) (plotRect.width() / dp(1.5f))));
        for (int i = 0; i < steps; i++) {
            // Fractions run from 0 to exactly 1, so the path spans the full plot width.
            float fraction = (float) i / Math.max(1, steps - 1);
            float x = plotRect.width() * fraction + plotRect.left;
            float value;
            // kind picks the source array; kind 3 and any other value draw the sum of preset,
            // response and standard, the same total shown in the drag card.
            switch (source.kind) {
                case 0:
                    value = interpolateCurve(fraction, source.view.presetCurve);
                    break;
                case 1:
                    value = interpolateCurve(fraction, source.view.compensationCurve);
                    break;
                case 2:
                    value = interpolateCurve(fraction, source.view.standardCurve);
                    break;
                default: {
                    SpeakerResponseGraphView view = source.view;
                    float presetValue = interpolateCurve(fraction, view.presetCurve);
                    float withResponse = interpolateCurve(fraction, view.responseCurve) + presetValue;
                    value = interpolateCurve(fraction, view.standardCurve) + withResponse;
                    break;
                }
            }
            float y = valueToY(value);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
    }

    /**
     * Linear map where -range sits on the bottom edge and +range on the top edge; out-of-range
     * values are pinned to the edge. Example: range 12, value 6 → fraction 18 / 24 = 0.75 → y =
     * bottom − 0.75·height.
     */
    public final float valueToY(float value) {
        float range = clamp(displayRange, MIN_DISPLAY_RANGE, MAX_DISPLAY_RANGE);
        float fraction = (clamp(value, -range, range) + range) / (range * 2f);
        return plotRect.bottom - plotRect.height() * fraction;
    }

    /**
     * Takes the peak magnitude over each curve, including the animation targets, and over the
     * pointwise sums; the loops use the shortest length so arrays of different sizes never
     * overrun.
     */
    public final float computeTargetRange() {
        float peak = maxAbs(maxAbs(maxAbs(maxAbs(maxAbs(maxAbs(maxAbs(0f, presetCurve), presetEnd),
                compensationCurve), compensationEnd), responseCurve), responseEnd), standardCurve);
        int count = Math.min(Math.min(presetCurve.length, responseCurve.length), standardCurve.length);
        for (int i = 0; i < count; i++) {
            peak = Math.max(peak, Math.abs(presetCurve[i] + responseCurve[i] + standardCurve[i]));
        }
        int endCount = Math.min(Math.min(presetEnd.length, responseEnd.length), standardCurve.length);
        for (int i = 0; i < endCount; i++) {
            peak = Math.max(peak, Math.abs(presetEnd[i] + responseEnd[i] + standardCurve[i]));
        }
        // Examples: peak 10 → 12; peak 20 → 21.5; peak 70 → 71.5, clamped to 64.
        return clamp(peak <= MIN_DISPLAY_RANGE ? MIN_DISPLAY_RANGE : peak + RANGE_PADDING_DB,
                MIN_DISPLAY_RANGE, MAX_DISPLAY_RANGE);
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Clipping to plotRect inside save/restore keeps round stroke caps and wide strokes inside the
     * plot panel without affecting later drawing.
     */
    public final void drawCurveStroke(Canvas canvas, Path path, int color, float widthDp, int alpha) {
        canvas.save();
        canvas.clipRect(plotRect);
        int strokeColor = ColorAlphaUtils.withAlpha(color, alpha);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(dp(widthDp));
        canvas.drawPath(path, strokePaint);
        canvas.restore();
    }

    /**
     * Fills with the surface colour first so the ring looks hollow over the curves, and leaves
     * dotPaint in FILL style for the legend code that reuses it.
     */
    public final void drawDot(Canvas canvas, float x, float y, int color) {
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurface));
        canvas.drawCircle(x, y, dp(5.3f), dotPaint);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(dp(1.6f));
        dotPaint.setColor(color);
        canvas.drawCircle(x, y, dp(5.3f), dotPaint);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * cy lifts the marker from the baseline to the visual middle of the text; the caller sets
     * textPaint's size, colour and LEFT alignment beforehand.
     */
    public final void drawLegendItem(Canvas canvas, String text, float y, int color) {
        float boxLeft = previewRect.left + dp(22f);
        float cy = y + (textPaint.descent() + textPaint.ascent()) / 2f;
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ColorAlphaUtils.withAlpha(color, 225));
        canvas.drawCircle(boxLeft, cy, dp(3.4f), dotPaint);
        canvas.drawText(text, previewRect.left + dp(34f), y, textPaint);
    }

    /**
     * Log10 mapping: 20 Hz → left edge, 20 kHz → right edge. Example 2000 Hz: (3.301 − 1.301) / 3
     * = 0.667 of the width.
     */
    public final float frequencyToX(float hertz) {
        float logMin = (float) Math.log10(AXIS_FREQ_MIN);
        float logMax = (float) Math.log10(AXIS_FREQ_MAX);
        float fraction = ((float) Math.log10(hertz) - logMin) / (logMax - logMin);
        return plotRect.width() * fraction + plotRect.left;
    }

    /**
     * 设置 128 点的内部校准曲线。
     * animate=true 且视图已布局时从当前曲线过渡到目标曲线；动画进行中只更新目标曲线。
     */
    public final void setResponseCurve(float[] gains, boolean animate) {
        // Any length other than 128 is ignored without change.
        if (gains.length != 128) return;
        float[] next = Arrays.copyOf(gains, gains.length);
        // Without animation, or before layout, the new data is applied at once. The displayed
        // curve is smoothed, while the start/end snapshots keep the raw input.
        if (!animate || getWidth() == 0) {
            if (curveAnimator != null) {
                curveAnimator.cancel();
                curveAnimator = null;
            }
            responseCurve = smoothCurve(next);
            responseStart = Arrays.copyOf(next, next.length);
            responseEnd = Arrays.copyOf(next, next.length);
            lastFrameTime = 0L;
            displayRange = computeTargetRange();
            invalidate();
            return;
        }
        responseEnd = next;
        // A running transition keeps its start, so a new target set mid-flight only changes where
        // it ends.
        if (curveAnimator != null && curveAnimator.isRunning()) return;
        // The transition starts from the curve currently drawn, not from the previous target.
        responseStart = Arrays.copyOf(responseCurve, responseCurve.length);
        curveAnimator = ValueAnimator.ofFloat(0f, 1f);
        curveAnimator.setDuration((long) ANIM_DURATION_MS);
        curveAnimator.setInterpolator(new PathInterpolator(0.2f, 0f, 0f, 1f));
        curveAnimator.addUpdateListener(new CurveUpdateListener(this, 2));
        curveAnimator.addListener(new CurveEndListener(this, 2));
        curveAnimator.start();
    }

    /**
     * Skips the redraw when the flag is unchanged.
     */
    public void setLiquidGlassPanel(boolean enabled) {
        if (liquidGlass == enabled) return;
        liquidGlass = enabled;
        invalidate();
    }

    /**
     * 标准 EQ 预览：平滑后叠加到型号图表。
     */
    public void setStandardEqPreview(float[] gains) {
        // Null or wrong-length input resets the overlay to a flat zero curve.
        if (gains != null && gains.length == 128) {
            standardCurve = smoothCurve(gains);
        } else {
            standardCurve = new float[128];
        }
        // Before layout no frames run to ease the range, so it is set directly; once laid out,
        // onDraw eases toward the new target.
        if (getWidth() == 0) {
            lastFrameTime = 0L;
            displayRange = computeTargetRange();
        }
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the pending long press and all three animators so none keeps driving this view
        // after it leaves the window.
        removeCallbacks(longPressRunnable);
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            refreshAnimator = null;
        }
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        if (curveAnimator != null) {
            curveAnimator.cancel();
            curveAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero padding both panels span the full width; the legend bar is 56 dp tall and the
        // plot starts at 78 dp, leaving a 22 dp gap.
        float pad = dp(0f);
        bounds.set(pad, pad, getWidth() - pad, dp(56f));
        plotRect.set(pad, dp(78f), getWidth() - pad, getHeight() - dp(0f));
        // A view shorter than 78 dp gives an empty plot, so nothing is drawn and onTouchEvent
        // falls back to default handling.
        if (plotRect.right <= plotRect.left || plotRect.bottom <= plotRect.top) {
            plotRect.setEmpty();
        }
        if (plotRect.isEmpty()) return;

        float targetRange = computeTargetRange();
        long now = SystemClock.uptimeMillis();
        // Frame step clamped to 1–48 ms, so a long pause cannot make the range jump in one frame.
        long dt = lastFrameTime == 0L ? 16L : Math.min(48L, Math.max(1L, now - lastFrameTime));
        lastFrameTime = now;
        float diff = targetRange - displayRange;
        // Exponential easing with alpha = 1 − e^(−dt/tau). At 16 ms, growing uses 55 ms → alpha ≈
        // 0.252; shrinking uses 180 ms → alpha ≈ 0.085. Frames keep being requested until the gap
        // is under 0.015 dB, then the value snaps to the target.
        if (Math.abs(diff) < 0.015f) {
            displayRange = targetRange;
        } else {
            float tau = diff > 0f ? RANGE_ATTACK_MS : RANGE_RELEASE_MS;
            float alpha = 1f - (float) Math.exp(-dt / tau);
            displayRange = clamp(displayRange + diff * alpha, MIN_DISPLAY_RANGE, MAX_DISPLAY_RANGE);
            postInvalidateOnAnimation();
        }

        int primary = ServiceBootstrap.resolveColor(this, R.attr.colorPrimary);
        int tertiary = ServiceBootstrap.resolveColor(this, R.attr.colorTertiary);
        int muted = ServiceBootstrap.resolveColor(this, R.attr.colorOnSurfaceVariant);
        // The colour stored in preset is used for the standard EQ curve, its legend dot and its
        // inspection dot.
        int preset = ColorAlphaUtils.blend(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerHighest), muted, 0.34f);
        if (liquidGlass) {
            int glassGray = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow), LIQUID_GLASS_ALPHA);
            panelPaint.setColor(glassGray);
        } else {
            panelPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow));
        }
        canvas.drawRoundRect(bounds, dp(28f), dp(28f), panelPaint);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Baseline that centres the text vertically in the legend bar.
        float legendBaseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        String[] labels = new String[]{"预设", "低频等响", "标准 EQ", "预览"};
        int[] colors = new int[]{muted, tertiary, preset, primary};
        // The first loop measures the whole row so it can be centred; the second loop must advance
        // by the same 14 dp + text + 18 dp per item or the row drifts off centre.
        float legendWidth = 0f;
        for (int i = 0; i < labels.length; i++) {
            legendWidth += dp(14f) + textPaint.measureText(labels[i]) + dp(18f);
        }
        float legendX = bounds.centerX() - legendWidth / 2f;
        for (int i = 0; i < labels.length; i++) {
            dotPaint.setColor(colors[i]);
            canvas.drawCircle(legendX + dp(7f), bounds.centerY(), dp(6f), dotPaint);
            textPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurface));
            canvas.drawText(labels[i], legendX + dp(18f), legendBaseline, textPaint);
            legendX += dp(14f) + textPaint.measureText(labels[i]) + dp(18f);
        }

        if (liquidGlass) {
            int glassGray = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow), LIQUID_GLASS_ALPHA);
            panelPaint.setColor(glassGray);
        } else {
            panelPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow));
        }
        canvas.drawRoundRect(plotRect, dp(26f), dp(26f), panelPaint);
        canvas.save();
        canvas.clipRect(plotRect);
        int strongGrid = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant), 128);
        gridPaint.setColor(strongGrid);
        gridPaint.setStrokeWidth(dp(1f));
        int faintGrid = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant), 58);
        gridFaintPaint.setColor(faintGrid);
        gridFaintPaint.setStrokeWidth(dp(1f));
        // Nine lines at eighths of the full span. Example r = 12: a line every 3 dB from −12 to
        // +12, with even ones (−12, −6, 0, +6, +12) drawn stronger.
        float r = clamp(displayRange, MIN_DISPLAY_RANGE, MAX_DISPLAY_RANGE);
        for (int i = 0; i <= 8; i++) {
            float value = -r + (r * 2f * i / 8f);
            float y = valueToY(value);
            Paint paint = i % 2 == 0 ? gridPaint : gridFaintPaint;
            canvas.drawLine(plotRect.left, y, plotRect.right, y, paint);
        }
        // Shares its order and length with xLabels below; both arrays must change together.
        float[] freqs = new float[]{20f, 100f, 500f, 1000f, 3000f, 10000f, AXIS_FREQ_MAX};
        for (int i = 0; i < freqs.length; i++) {
            float x = frequencyToX(freqs[i]);
            canvas.drawLine(x, plotRect.top, x, plotRect.bottom, gridPaint);
        }
        canvas.restore();

        // Paths are rebuilt every frame because displayRange, and so every y value, can change
        // between frames.
        buildCurvePath(presetPath, new CurveSource(this, 0));
        buildCurvePath(compensationPath, new CurveSource(this, 1));
        buildCurvePath(standardPath, new CurveSource(this, 2));
        buildCurvePath(previewPath, new CurveSource(this, 3));
        // Later strokes paint over earlier ones, so the preview curve is drawn last, widest and
        // fully opaque.
        drawCurveStroke(canvas, standardPath, preset, 2.2f, 175);
        drawCurveStroke(canvas, compensationPath, tertiary, 2.0f, 130);
        drawCurveStroke(canvas, presetPath, muted, 2.2f, 220);
        drawCurveStroke(canvas, previewPath, primary, 2.8f, 255);

        // The sweep runs when any point of the summed curve, current or target, exceeds 0.01 dB; a
        // flat preview gets no sweep and no extra frames.
        boolean hasPreviewTraffic = false;
        for (int i = 0, n = Math.min(Math.min(presetCurve.length, responseCurve.length), standardCurve.length); i < n; i++) {
            if (Math.abs(presetCurve[i] + responseCurve[i] + standardCurve[i]) > 0.01f) {
                hasPreviewTraffic = true;
                break;
            }
        }
        for (int i = 0, n = Math.min(Math.min(presetEnd.length, responseEnd.length), standardCurve.length); !hasPreviewTraffic && i < n; i++) {
            if (Math.abs(presetEnd[i] + responseEnd[i] + standardCurve[i]) > 0.01f) {
                hasPreviewTraffic = true;
            }
        }
        if (hasPreviewTraffic) {
            // The bright band travels from chipWidth left of the plot to chipWidth right of it
            // every 3000 ms, timed by the clock rather than frame count. At 1500 ms the centre is
            // left − w + (W + 2w)·0.5 = left + W/2.
            float chipWidth = Math.max(dp(96f), plotRect.width() * 0.32f);
            float chipCenter = plotRect.left - chipWidth + (plotRect.width() + chipWidth * 2f)
                    * ((SystemClock.uptimeMillis() % 3000L) / 3000f);
            LinearGradient trafficGradient = new LinearGradient(
                    chipCenter - chipWidth,
                    0f,
                    chipCenter + chipWidth,
                    0f,
                    new int[]{
                            ColorAlphaUtils.withAlpha(primary, 0),
                            ColorAlphaUtils.withAlpha(primary, 92),
                            ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorOnPrimary), 210),
                            ColorAlphaUtils.withAlpha(primary, 92),
                            ColorAlphaUtils.withAlpha(primary, 0)
                    },
                    new float[]{0f, 0.38f, 0.5f, 0.62f, 1f},
                    Shader.TileMode.CLAMP
            );
            canvas.save();
            canvas.clipRect(plotRect);
            highlightPaint.setShader(trafficGradient);
            highlightPaint.setStrokeWidth(dp(4.4f));
            canvas.drawPath(previewPath, highlightPaint);
            highlightPaint.setShader(null);
            canvas.restore();
            // Requests the next frame while the sweep is visible, so onDraw runs continuously in
            // that state.
            postInvalidateOnAnimation();
        }

        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics()));
        textPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurfaceVariant));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Five labels at quarters of the span, rounded. Example r = 12: −12, −6, 0, +6, +12;
        // positive values get a plus sign and zero gets none.
        float r2 = clamp(displayRange, MIN_DISPLAY_RANGE, MAX_DISPLAY_RANGE);
        for (int i = 0; i <= 4; i++) {
            float value = -r2 + (r2 * 2f * i / 4f);
            float y = valueToY(value) - (textPaint.descent() + textPaint.ascent()) / 2f;
            String text = Math.round(value) > 0 ? "+" + Math.round(value) : String.valueOf(Math.round(value));
            canvas.drawText(text, plotRect.left + dp(8f), y, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        // x labels sit 8 dp above the bottom edge, inside the plot panel.
        float xLabelBaseline = plotRect.bottom - dp(8f) - textPaint.descent();
        String[] xLabels = new String[]{"20", "100", "500", "1k", "3k", "10k", "20k"};
        for (int i = 0; i < freqs.length; i++) {
            canvas.drawText(xLabels[i], frequencyToX(freqs[i]), xLabelBaseline, textPaint);
        }
        textPaint.setColor(ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurfaceVariant), 178));
        // Percent labels mark the 0–1 scale of previewFraction, matching the percentage in the
        // drag card.
        float percentBaseline = plotRect.top + dp(18f) - textPaint.descent();
        String[] percentLabels = new String[]{"0%", "25%", "50%", "75%", "100%"};
        for (int i = 0; i < percentLabels.length; i++) {
            canvas.drawText(percentLabels[i], plotRect.left + plotRect.width() * (i / 4f), percentBaseline, textPaint);
        }

        if (dragging) {
            float x = plotRect.left + plotRect.width() * previewFraction;
            float logMin = (float) Math.log10(AXIS_FREQ_MIN);
            float logSpan = (float) Math.log10(AXIS_FREQ_MAX) - logMin;
            // Inverse of frequencyToX. Example: fraction 0.5 → 10^(1.301 + 1.5) ≈ 632 Hz, shown as
            // "632Hz · 50%".
            float hertz = (float) Math.pow(10.0, clamp(previewFraction, 0f, 1f) * logSpan + logMin);
            float presetGain = interpolateCurve(previewFraction, presetCurve);
            float compensationGain = interpolateCurve(previewFraction, compensationCurve);
            float responseGain = interpolateCurve(previewFraction, responseCurve);
            float standardValue = interpolateCurve(previewFraction, standardCurve);
            // Same sum as the preview path; the compensation value is shown separately and is not
            // included.
            float totalGain = presetGain + responseGain + standardValue;
            float presetDotY = valueToY(presetGain);
            float compensationDotY = valueToY(compensationGain);
            float standardDotY = valueToY(standardValue);
            float totalDotY = valueToY(totalGain);
            dotPaint.setColor(ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurfaceVariant), 120));
            dotPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(x, plotRect.top, x, plotRect.bottom, dotPaint);
            drawDot(canvas, x, presetDotY, muted);
            drawDot(canvas, x, compensationDotY, tertiary);
            drawDot(canvas, x, standardDotY, preset);
            drawDot(canvas, x, totalDotY, primary);
            // Card width is capped at 232 dp and kept 18 dp inside the plot sides. It starts 28 dp
            // below the highest of the four dots; if that would pass 18 dp above the bottom, it
            // moves to the lower of top + 170 dp and the highest position that still fits.
            float cardWidth = Math.min(dp(232f), plotRect.width() - dp(32f));
            float cardHeight = dp(150f);
            float cardX = clamp(x - cardWidth / 2f, plotRect.left + dp(18f), plotRect.right - cardWidth - dp(18f));
            float cardY = valueToY(Math.max(Math.max(Math.max(presetGain, compensationGain), standardValue), totalGain)) + dp(28f);
            if (cardY + cardHeight > plotRect.bottom - dp(18f)) {
                cardY = Math.min(plotRect.top + dp(170f), plotRect.bottom - cardHeight - dp(18f));
            }
            previewRect.set(cardX, cardY, cardX + cardWidth, cardY + cardHeight);
            int surfaceGray = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorSurface), 218);
            previewPaint.setColor(surfaceGray);
            canvas.drawRoundRect(previewRect, dp(24f), dp(24f), previewPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
            textPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurface));
            // At 10 kHz and above the label has no decimals (15000 → "15kHz"), from 1 to 10 kHz it
            // has one (2500 → "2.5kHz"), and below that it shows whole hertz.
            String hz = (hertz >= 1000f ? hertz / 1000f >= 10f
                    ? String.format(Locale.US, "%.0fkHz", hertz / 1000f)
                    : String.format(Locale.US, "%.1fkHz", hertz / 1000f)
                    : String.format(Locale.US, "%.0fHz", hertz)) + " · " + Math.round(previewFraction * 100f) + "%";
            canvas.drawText(hz, previewRect.centerX(), previewRect.top + dp(28f), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
            textPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurfaceVariant));
            // Five rows 22 dp apart; the right-aligned values below reuse the same baselines,
            // pairing rows with preset, compensation, response, standard and total in that order.
            drawLegendItem(canvas, "预设频响", previewRect.top + dp(53f), muted);
            drawLegendItem(canvas, "等响曲线", previewRect.top + dp(75f), tertiary);
            drawLegendItem(canvas, "当前补偿", previewRect.top + dp(97f), tertiary);
            drawLegendItem(canvas, "标准 EQ", previewRect.top + dp(119f), preset);
            drawLegendItem(canvas, "预览结果", previewRect.top + dp(141f), primary);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            textPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOnSurface));
            canvas.drawText(formatDecibels(presetGain), previewRect.right - dp(18f), previewRect.top + dp(53f), textPaint);
            canvas.drawText(formatDecibels(compensationGain), previewRect.right - dp(18f), previewRect.top + dp(75f), textPaint);
            canvas.drawText(formatDecibels(responseGain), previewRect.right - dp(18f), previewRect.top + dp(97f), textPaint);
            canvas.drawText(formatDecibels(standardValue), previewRect.right - dp(18f), previewRect.top + dp(119f), textPaint);
            canvas.drawText(formatDecibels(totalGain), previewRect.right - dp(18f), previewRect.top + dp(141f), textPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (plotRect.isEmpty()) return super.onTouchEvent(event);
        // Everything after an outside down goes to default handling until the next down.
        if (baseGesture && event.getActionMasked() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                baseGesture = !plotRect.contains(event.getX(), event.getY());
                if (baseGesture) return super.onTouchEvent(event);
                // Still lets a parent intercept, so a scrolling container can take the gesture
                // until dragging begins.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchMoved = false;
                touchDownFraction = clamp((event.getX() - plotRect.left) / plotRect.width(), 0f, 1f);
                removeCallbacks(longPressRunnable);
                // Schedules the long-press runnable after the system long-press timeout.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = event.getX() - touchDownX;
                    float dy = event.getY() - touchDownY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Squared distance against squared slop avoids a square root. Once moved, the
                    // long press is cancelled and the event is reported unhandled.
                    if (dx * dx + dy * dy > slop * slop) {
                        touchMoved = true;
                        removeCallbacks(longPressRunnable);
                        return false;
                    }
                    return true;
                }
                // While dragging, parents may not intercept, so a scrolling container cannot take
                // over the scrub.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The inspection line follows the finger, clamped to the plot width.
                previewFraction = clamp((event.getX() - plotRect.left) / plotRect.width(), 0f, 1f);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                boolean wasDragging = dragging;
                dragging = false;
                invalidate();
                // A click fires only on ACTION_UP when there was no drag and no movement past
                // slop; a cancel never clicks.
                if (!wasDragging && !touchMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    super.performClick();
                }
                touchMoved = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

}
