/*
 * Draws and edits an equalizer curve in one of two modes. The graphic mode shows ten gains spaced
 * evenly across the plot. The parametric mode shows bands that each have a frequency, gain and Q,
 * placed on a logarithmic 20 Hz to 20 kHz axis. onDraw rebuilds the grid, curve, fill and knobs on
 * every frame from the gain arrays and the mode flags, and it resolves theme colors as it goes.
 * Touch drags, wheel scrolls and key presses each resolve to a band index and then call setGain or
 * setPeqBand, which snap the value, redraw and notify the matching listener. The coordinate
 * helpers read plotRect, which updatePlotRect refreshes before drawing and before touch handling.
 */
package com.lab.hxaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lab.hxaudio.R;

import java.util.Arrays;

import common.EffectUtils;
import common.ColorAlphaUtils;
import common.OnBandChangeListener;
import common.OnPeqBandChangeListener;
import common.ServiceBootstrap;

public class EqCurveView extends View {
    /**
     * Labels for the graphic-mode axis, paired index by index with AXIS_LABEL_INDICES, so both
     * arrays must keep the same length of five.
     */
    public static final String[] DEFAULT_AXIS_LABELS = new String[]{"B1", "B3", "B5", "B8", "B10"};
    /**
     * Band positions in gains where the five axis labels are centred. With ten gains, index 9
     * lands on the right edge of the plot.
     */
    public static final int[] AXIS_LABEL_INDICES = new int[]{0, 2, 4, 7, 9};
    /**
     * In parametric mode these are only used to draw the vertical grid lines. Band positions come
     * from bandFrequencies.
     */
    public static final float[] CENTER_FREQUENCIES =
            new float[]{31f, 63f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f};
    /**
     * Log bounds of the frequency axis. For 1000 Hz, freqToX computes (3 − 1.301) / (4.301 −
     * 1.301) ≈ 0.566 of the plot width.
     */
    public static final float MIN_LOG_FREQ = (float) Math.log10(20.0);
    public static final float MAX_LOG_FREQ = (float) Math.log10(20000.0);
    /**
     * Divisor that turns a natural-log frequency ratio into octaves inside eqResponseDb.
     */
    public static final float LN_2 = (float) Math.log(2d);
    /**
     * Rounds to 89. This is the background alpha used in liquid-glass mode.
     */
    public static final int GLASS_ALPHA = Math.round(89.25f);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint responsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path curvePath = new Path();
    public final Path responsePath = new Path();
    public final Path fillPath = new Path();
    public final Path clipPath = new Path();
    public final RectF plotRect = new RectF();
    /**
     * Graphic-mode gains in dB. The array length fixes the band count for indexToX, the grid and
     * key navigation, and it is never reassigned.
     */
    public final float[] gains = new float[]{1.0f, 1.0f, 0.5f, 0.0f, -0.5f, 0.0f, 0.5f, 1.0f, 1.5f, 1.5f};
    /**
     * A private copy, so that setAxisLabels can overwrite entries without touching
     * DEFAULT_AXIS_LABELS.
     */
    public final String[] axisLabels = Arrays.copyOf(DEFAULT_AXIS_LABELS, 5);
    public OnBandChangeListener bandChangeListener;
    public OnPeqBandChangeListener peqBandChangeListener;
    /**
     * The three parametric arrays are read in parallel by index. setBandArrays replaces them
     * together and trims them to one common length.
     */
    public float[] bandFrequencies = new float[]{80f, 320f, 1200f, 6500f};
    public float[] bandGains = new float[]{1.0f, -0.5f, 0.5f, 1.5f};
    public float[] bandQs = new float[]{0.75f, 1.1f, 1.0f, 0.9f};
    public boolean postEq;
    public boolean peqMode;
    public boolean bypassed;
    public boolean liquidGlassPanel;
    /**
     * Index of the highlighted band. Its meaning depends on peqMode: an index into gains in
     * graphic mode and into bandFrequencies in parametric mode.
     */
    public int selectedBand = 4;
    /**
     * Band being dragged, or -1 when no drag is in progress. Only onTouchEvent and setSelectedBand
     * change it.
     */
    public int activeBand = -1;

    public EqCurveView(Context context) {
        this(context, null);
    }

    public EqCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, the View skips onDraw and the curve never appears.
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);
        // Lets a touch give the view focus, so the focus ring and key handling work right after a
        // drag.
        setFocusableInTouchMode(true);

        // These colors are starting values only. onDraw resets the label, grid, border,
        // background, curve and knob colors on every frame according to the mode flags.
        backgroundPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerHigh));
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(1.0f));

        gridPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant));
        gridPaint.setStrokeWidth(dpToPx(1.0f));

        zeroLinePaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorPrimary));
        zeroLinePaint.setStrokeWidth(dpToPx(2.0f));

        curvePaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorPrimary));
        curvePaint.setStrokeWidth(dpToPx(3.0f));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);

        responsePaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorPrimary));
        responsePaint.setStrokeWidth(dpToPx(2.0f));
        responsePaint.setStyle(Paint.Style.STROKE);
        responsePaint.setStrokeCap(Paint.Cap.ROUND);
        responsePaint.setStrokeJoin(Paint.Join.ROUND);

        labelPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutline));
        labelPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                getResources().getDisplayMetrics()
        ));

        // Alpha 26 keeps the selected-band column a faint tint behind the grid.
        highlightPaint.setColor(ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, R.attr.colorPrimary), 26));
        highlightPaint.setStyle(Paint.Style.FILL);

        knobPaint.setStyle(Paint.Style.FILL);

        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(dpToPx(2.0f));
    }

    public void setPostEq(boolean postEq) {
        this.postEq = postEq;
        invalidate();
    }

    public void setPeqMode(boolean on) {
        peqMode = on;
        // Clamps the selection into the new mode's range. For example, band 9 in graphic mode
        // becomes band 3 when switching to parametric mode with four bands.
        selectedBand = Math.max(0, Math.min(on ? bandFrequencies.length - 1 : gains.length - 1, selectedBand));
        invalidate();
    }

    public void setBypassed(boolean bypassed) {
        this.bypassed = bypassed;
        invalidate();
    }

    public void setLiquidGlassPanel(boolean on) {
        if (liquidGlassPanel == on) return;
        liquidGlassPanel = on;
        invalidate();
    }

    /**
     * Copies only as many values as both arrays hold. Each value is snapped with the current
     * mode's range, so gains set while in parametric mode are clamped to ±15 dB.
     */
    public void setGains(float[] values) {
        for (int i = 0; i < Math.min(gains.length, values.length); i++) {
            gains[i] = snapGain(values[i]);
        }
        invalidate();
    }

    public void setSelectedBand(int bandIndex) {
        int max = peqMode ? bandFrequencies.length - 1 : gains.length - 1;
        selectedBand = Math.max(0, Math.min(max, bandIndex));
        // While a parametric drag is active, the drag follows the newly selected band.
        if (peqMode && activeBand >= 0) activeBand = selectedBand;
        invalidate();
    }

    public void setAxisLabels(String[] labels) {
        // Only an array of exactly five labels is accepted. null or any other length restores the
        // defaults.
        String[] source = labels != null && labels.length == axisLabels.length
                ? labels
                : DEFAULT_AXIS_LABELS;
        System.arraycopy(source, 0, axisLabels, 0, axisLabels.length);
        invalidate();
    }

    public void setOnBandChangeListener(OnBandChangeListener listener) {
        bandChangeListener = listener;
    }

    public void setOnPeqBandChangeListener(OnPeqBandChangeListener listener) {
        peqBandChangeListener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is recomputed every frame, so a layout change needs no separate hook. On a view
        // smaller than the margins, nothing is drawn.
        updatePlotRect();
        if (plotRect.isEmpty()) {
            return;
        }

        float radius = dpToPx(24f);
        // Zero dB sits at mid-height in both modes, because both gain ranges are symmetric.
        float zeroY = gainToY(0f);
        if (liquidGlassPanel) {
            int onSurface = ServiceBootstrap.resolveColor(this, R.attr.colorOnSurface);
            labelPaint.setColor(ColorAlphaUtils.withAlpha(onSurface, 232));
            labelPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    13f,
                    getResources().getDisplayMetrics()
            ));
            labelPaint.setFakeBoldText(true);
            gridPaint.setColor(ColorAlphaUtils.withAlpha(onSurface, 72));
            borderPaint.setColor(ColorAlphaUtils.withAlpha(onSurface, 138));
        } else {
            labelPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutline));
            labelPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    12f,
                    getResources().getDisplayMetrics()
            ));
            labelPaint.setFakeBoldText(false);
            gridPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant));
            borderPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorOutlineVariant));
        }

        int backgroundColor = ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerHigh);
        if (liquidGlassPanel) backgroundColor = ColorAlphaUtils.withAlpha(backgroundColor, GLASS_ALPHA);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRoundRect(plotRect, radius, radius, backgroundPaint);

        // Clipping to the rounded rectangle keeps the highlight, grid, fill and knobs inside the
        // rounded corners. restoreToCount below lifts the clip before the border and focus ring
        // are drawn.
        clipPath.reset();
        clipPath.addRoundRect(plotRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);

        if (!bypassed) {
            // The highlight is a 32 dp wide rounded column centred on the selected band, drawn
            // first so the grid and curve lie on top of it.
            float x = bandToX(selectedBand);
            canvas.drawRoundRect(
                    new RectF(x - dpToPx(16f), plotRect.top, x + dpToPx(16f), plotRect.bottom),
                    dpToPx(16f),
                    dpToPx(16f),
                    highlightPaint
            );
        }

        if (peqMode) {
            for (int i = 0; i < CENTER_FREQUENCIES.length; i++) {
                float freq = CENTER_FREQUENCIES[i];
                // All ten centre frequencies fall within 20 to 20000 Hz, so this check only
                // matters if the table changes.
                if (freq >= 20f && freq <= 20000f) {
                    float x = freqToX(freq);
                    canvas.drawLine(x, plotRect.top, x, plotRect.bottom, gridPaint);
                }
            }
        } else {
            // Draws one vertical line per gain, ten in total, with the first and last on the plot
            // edges.
            int bandSteps = gains.length - 1;
            for (int index = 0; index <= bandSteps; index++) {
                float x = indexToX(index);
                canvas.drawLine(x, plotRect.top, x, plotRect.bottom, gridPaint);
            }
        }
        // Five horizontal lines split the plot into quarters. In graphic mode these sit at +32,
        // +16, 0, −16 and −32 dB.
        for (int row = 0; row <= 4; row++) {
            float y = plotRect.top + plotRect.height() * row / 4f;
            canvas.drawLine(plotRect.left, y, plotRect.right, y, gridPaint);
        }
        canvas.drawLine(plotRect.left, zeroY, plotRect.right, zeroY, zeroLinePaint);

        // A copy is drawn so that bypass can flatten the displayed curve to 0 dB without changing
        // the stored gains.
        float[] visualGains = Arrays.copyOf(gains, gains.length);
        if (bypassed) {
            Arrays.fill(visualGains, 0f);
        }

        curvePath.reset();
        fillPath.reset();
        if (peqMode) {
            curvePath.reset();
            fillPath.reset();
            // Samples the summed response at evenly spaced x positions, with at least 96 segments.
            // A 1080 px wide view gives 360 segments and 361 points.
            int resolution = Math.max(96, getWidth() / 3);
            for (int step = 0; step <= resolution; step++) {
                float x = plotRect.left + plotRect.width() * step / resolution;
                float freq = xToFreq(x);
                float db = bypassed ? 0f : eqResponseDb(freq);
                float y = gainToY(db);
                if (step == 0) curvePath.moveTo(x, y);
                else curvePath.lineTo(x, y);
            }
            // The fill is the curve closed down to the zero line. Its gradient fades from the line
            // color at the top of the plot to transparent at the bottom.
            fillPath.addPath(curvePath);
            fillPath.lineTo(plotRect.right, zeroY);
            fillPath.lineTo(plotRect.left, zeroY);
            fillPath.close();
            int lineColor = ServiceBootstrap.resolveColor(this, postEq
                    ? R.attr.colorSecondary
                    : R.attr.colorPrimary);
            responsePath.reset();
            for (int step = 0; step <= resolution; step++) {
                float x = plotRect.left + plotRect.width() * step / resolution;
                float freq = xToFreq(x);
                // A second, fainter trace at half the response. It is drawn before the main curve
                // so the main curve stays on top.
                float db = bypassed ? 0f : eqResponseDb(freq) * 0.5f;
                float y = gainToY(db);
                if (step == 0) responsePath.moveTo(x, y);
                else responsePath.lineTo(x, y);
            }
            responsePaint.setColor(ColorAlphaUtils.withAlpha(lineColor, bypassed ? 45 : 92));
            canvas.drawPath(responsePath, responsePaint);
            // The zero line takes the curve color, so it switches between the primary and
            // secondary color along with postEq.
            curvePaint.setColor(lineColor);
            zeroLinePaint.setColor(lineColor);
            fillPaint.setShader(new LinearGradient(
                    0f,
                    plotRect.top,
                    0f,
                    plotRect.bottom,
                    ColorAlphaUtils.withAlpha(lineColor, bypassed ? 18 : 72),
                    ColorAlphaUtils.withAlpha(lineColor, 0),
                    Shader.TileMode.CLAMP
            ));
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(curvePath, curvePaint);
            for (int i = 0; i < bandFrequencies.length; i++) {
                float x = freqToX(bandFrequencies[i]);
                float y = gainToY(bypassed ? 0f : bandGains[i]);
                knobPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow));
                // Each knob is an outer disc in the surface color with a smaller colored dot
                // inside. The selected band gets larger radii and the full line color.
                canvas.drawCircle(x, y, dpToPx(i == selectedBand ? 8f : 5f), knobPaint);
                knobPaint.setColor(i == selectedBand
                        ? lineColor
                        : ColorAlphaUtils.withAlpha(lineColor, bypassed ? 70 : 155));
                canvas.drawCircle(x, y, dpToPx(i == selectedBand ? 4.5f : 3.0f), knobPaint);
            }
        } else {
            // Each segment is a cubic whose two control points sit at the horizontal midpoint, one
            // at each end's height. This gives an S-shaped join with a flat tangent at every knob.
            float startX = indexToX(0);
            curvePath.moveTo(startX, gainToY(visualGains[0]));
            for (int i = 0; i < visualGains.length - 1; i++) {
                float x1 = indexToX(i);
                float x2 = indexToX(i + 1);
                float y1 = gainToY(visualGains[i]);
                float y2 = gainToY(visualGains[i + 1]);
                float controlX = (x1 + x2) / 2f;
                curvePath.cubicTo(controlX, y1, controlX, y2, x2, y2);
            }

            fillPath.addPath(curvePath);
            // Closes the fill back along the zero line from the last gain to the first, so areas
            // above and below 0 dB are both shaded toward the centre.
            fillPath.lineTo(indexToX(visualGains.length - 1), zeroY);
            fillPath.lineTo(startX, zeroY);
            fillPath.close();

            int lineColor = ServiceBootstrap.resolveColor(this, postEq
                    ? R.attr.colorSecondary
                    : R.attr.colorPrimary);
            curvePaint.setColor(lineColor);
            zeroLinePaint.setColor(lineColor);
            fillPaint.setShader(new LinearGradient(
                    0f,
                    plotRect.top,
                    0f,
                    plotRect.bottom,
                    ColorAlphaUtils.withAlpha(lineColor, bypassed ? 18 : 84),
                    ColorAlphaUtils.withAlpha(lineColor, 0),
                    Shader.TileMode.CLAMP
            ));
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(curvePath, curvePaint);

            for (int i = 0; i < visualGains.length; i++) {
                float x = indexToX(i);
                float y = gainToY(visualGains[i]);
                knobPaint.setColor(ServiceBootstrap.resolveColor(this, R.attr.colorSurfaceContainerLow));
                canvas.drawCircle(x, y, dpToPx(i == selectedBand ? 7f : 5f), knobPaint);
                knobPaint.setColor(i == selectedBand
                        ? lineColor
                        : ColorAlphaUtils.withAlpha(lineColor, bypassed ? 70 : 155));
                canvas.drawCircle(x, y, dpToPx(i == selectedBand ? 4f : 3f), knobPaint);
            }
        }
        // Restores the state saved before clipping, which lets the border and the focus ring
        // extend past the clipped area.
        canvas.restoreToCount(save);
        canvas.drawRoundRect(plotRect, radius, radius, borderPaint);

        if (isFocused()) {
            int focusColor = ColorAlphaUtils.withAlpha(ServiceBootstrap.resolveColor(this, postEq
                    ? R.attr.colorSecondary
                    : R.attr.colorPrimary
            ), 180);
            focusPaint.setColor(focusColor);
            // The focus ring is a 2 dp outset of the plot rectangle, with its corner radius grown
            // by the same amount to stay concentric.
            canvas.drawRoundRect(
                    new RectF(
                            plotRect.left - dpToPx(2.0f),
                            plotRect.top - dpToPx(2.0f),
                            plotRect.right + dpToPx(2.0f),
                            plotRect.bottom + dpToPx(2.0f)
                    ),
                    radius + dpToPx(2.0f),
                    radius + dpToPx(2.0f),
                    focusPaint
            );
        }

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        // The baseline sits inside the 34 dp bottom margin that updatePlotRect reserves, 8 dp
        // above the view's bottom edge after allowing for descenders.
        float labelY = getHeight() - dpToPx(8f) - metrics.bottom;
        if (peqMode) {
            float[] axisFrequencies = {31f, 125f, 500f, 2000f, 8000f};
            for (int i = 0; i < axisFrequencies.length; i++) {
                float freq = axisFrequencies[i];
                // Values of 1000 Hz and above are shown in kilohertz. For example, 2000 becomes
                // "2k", while 500 stays "500".
                String label = freq >= 1000f
                        ? Math.round(freq / 1000f) + "k"
                        : String.valueOf(Math.round(freq));
                float labelX = freqToX(freq) - labelPaint.measureText(label) / 2f;
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
        } else {
            for (int i = 0; i < AXIS_LABEL_INDICES.length; i++) {
                int bandIndex = AXIS_LABEL_INDICES[i];
                float x = indexToX(bandIndex);
                String label = axisLabels[i];
                // Each label is centred on its band by subtracting half its measured width.
                float labelX = x - labelPaint.measureText(label) / 2f;
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or bypassed, touches are not consumed, so a parent can handle
        // them instead.
        if (!isEnabled() || bypassed) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updatePlotRect();
                float x = event.getX();
                float y = event.getY();
                // Hit test: the band whose knob centre is nearest the touch, within 22 dp, wins. A
                // touch that misses every knob returns false and starts no drag.
                activeBand = -1;
                if (!plotRect.isEmpty()) {
                    float hit = dpToPx(22f);
                    int count = peqMode ? bandFrequencies.length : gains.length;
                    float bestDistance = Float.MAX_VALUE;
                    for (int index = 0; index < count; index++) {
                        float bx = bandToX(index);
                        float by = peqMode
                                ? gainToY(bandGains[Math.max(0, Math.min(bandGains.length - 1, index))])
                                : gainToY(gains[Math.max(0, Math.min(gains.length - 1, index))]);
                        float distance = (float) Math.hypot(x - bx, y - by);
                        if (distance <= hit && distance < bestDistance) {
                            activeBand = index;
                            bestDistance = distance;
                        }
                    }
                }
                if (activeBand < 0) return false;
                requestFocus();
                // Stops a scrolling parent from taking over the gesture while a knob is being
                // dragged.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The first contact already moves the knob to the touch point, not just selects
                // it.
                moveBandTo(activeBand, event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeBand < 0) return false;
                moveBandTo(activeBand, event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (activeBand >= 0) {
                    moveBandTo(activeBand, event.getX(), event.getY());
                }
                // The drag ends here. The parent may intercept again, and a click is reported for
                // accessibility.
                activeBand = -1;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                super.performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeBand = -1;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        // Actions not handled above, such as secondary pointers, go to View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * Always reports the click as handled, after View's default processing.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if (!isEnabled() || bypassed
                || event.getAction() != MotionEvent.ACTION_SCROLL) {
            return super.onGenericMotionEvent(event);
        }

        requestFocus();
        float vertical = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        float horizontal = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
        boolean shiftHeld = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
        // Horizontal scrolling, or Shift with the wheel, moves the selection between bands.
        if (Math.abs(horizontal) > Math.abs(vertical) || shiftHeld) {
            // Positive scroll moves the selection to the previous band and negative scroll to the
            // next. Shift with the vertical wheel uses the vertical value.
            float movement = horizontal != 0f ? horizontal : vertical;
            int direction = movement > 0f ? -1 : 1;
            selectBand(selectedBand + direction);
            return true;
        }

        if (vertical == 0f) return super.onGenericMotionEvent(event);

        float x = event.getX();
        // The scroll edits the band under the pointer, not necessarily the selected one. It uses
        // plotRect as last computed by a draw or a touch.
        int bandIndex = 0;
        if (peqMode) {
            if (bandFrequencies.length != 0) {
                float frequency = xToFreq(x);
                float bestDistance = Float.MAX_VALUE;
                for (int index = 0; index < bandFrequencies.length; index++) {
                    // Distance is the absolute natural-log ratio, so 400 Hz is as far from 800 Hz
                    // as from 200 Hz.
                    float distance = Math.abs((float) Math.log(bandFrequencies[index] / frequency));
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bandIndex = index;
                    }
                }
            }
        } else {
            float fraction = (Math.max(plotRect.left, Math.min(plotRect.right, x))
                    - plotRect.left) / plotRect.width();
            // Maps the clamped x to the nearest gain index. At 55 % of the width with ten gains,
            // 0.55 × 9 = 4.95 rounds to band 5.
            bandIndex = Math.round(fraction * (gains.length - 1));
            bandIndex = Math.max(0, Math.min(gains.length - 1, bandIndex));
        }
        selectedBand = bandIndex;
        // Each wheel notch changes the gain by one 0.5 dB step in the scroll's direction.
        float gainStep = vertical > 0f ? 0.5f : -0.5f;
        if (peqMode) {
            setPeqBand(bandIndex, bandFrequencies[bandIndex], bandGains[bandIndex] + gainStep);
        } else {
            setGain(bandIndex, gains[bandIndex] + gainStep);
        }
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled() || bypassed) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                selectBand(selectedBand - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectBand(selectedBand + 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_PLUS:
                nudgeSelected(0.5f);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MINUS:
                nudgeSelected(-0.5f);
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
                nudgeSelected(1.0f);
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                nudgeSelected(-1.0f);
                return true;
            case KeyEvent.KEYCODE_MOVE_HOME:
                selectBand(0);
                return true;
            case KeyEvent.KEYCODE_MOVE_END:
                // In parametric mode, selectBand clamps this to the last parametric band.
                selectBand(gains.length - 1);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public final float indexToX(int index) {
        // Spreads the gains evenly from left to right. With ten gains, index 9 gives
        // plotRect.right.
        return plotRect.left + plotRect.width() * index / (gains.length - 1);
    }

    public final float gainToY(float gain) {
        // Graphic mode spans ±32 dB and parametric mode ±15 dB. Out-of-range gains are pinned to
        // the plot edge.
        float minimum = peqMode ? -15f : -32f;
        float maximum = peqMode ? 15f : 32f;
        float clamped = Math.max(minimum, Math.min(maximum, gain));
        // 0 at the top for the maximum and 1 at the bottom for the minimum. For example, 7.5 dB in
        // parametric mode gives (15 − 7.5) / 30 = 0.25.
        float normalized = (maximum - clamped) / (maximum - minimum);
        return plotRect.top + plotRect.height() * normalized;
    }

    public final float freqToX(float frequency) {
        // Clamping keeps frequencies outside 20 Hz to 20 kHz on the plot edges, and it keeps log10
        // away from zero or negative input.
        float clamped = Math.max(20f, Math.min(20000f, frequency));
        float fraction = ((float) Math.log10(clamped) - MIN_LOG_FREQ)
                / (MAX_LOG_FREQ - MIN_LOG_FREQ);
        return plotRect.left + plotRect.width() * fraction;
    }

    public final float xToFreq(float x) {
        float clamped = Math.max(plotRect.left, Math.min(plotRect.right, x));
        float fraction = (clamped - plotRect.left) / plotRect.width();
        // Turns the clamped x into a 0 to 1 fraction and raises 10 to the log frequency that
        // EffectUtils.interpolate derives from the two log bounds.
        return (float) Math.pow(10d, EffectUtils.interpolate(MAX_LOG_FREQ, MIN_LOG_FREQ, fraction, MIN_LOG_FREQ));
    }

    public final float yToGain(float y) {
        float minimum = peqMode ? -15f : -32f;
        float maximum = peqMode ? 15f : 32f;
        float clamped = Math.max(plotRect.top, Math.min(plotRect.bottom, y));
        float normalized = (clamped - plotRect.top) / plotRect.height();
        // Inverse of gainToY. The top edge returns the maximum gain and the bottom edge the
        // minimum, with the same mode-dependent range.
        return maximum - normalized * (maximum - minimum);
    }

    public final float bandToX(int index) {
        // The index is clamped to the active array, so an out-of-range selection still gets a
        // position on the plot.
        return peqMode
                ? freqToX(bandFrequencies[Math.max(0, Math.min(bandFrequencies.length - 1, index))])
                : indexToX(Math.max(0, Math.min(gains.length - 1, index)));
    }

    // Sums a Gaussian bell per band over the distance in octaves, clamped to the PEQ range.
    public final float eqResponseDb(float frequency) {
        float sum = 0f;
        for (int index = 0; index < bandFrequencies.length; index++) {
            // Octave distance from each band's centre. For example, twice the frequency gives 1.
            float octaveDistance = (float) (Math.log(frequency / bandFrequencies[index]) / LN_2);
            // Higher Q gives a narrower bell, with a floor of 0.12 octaves. Q 1.0 gives a width of
            // about 0.741, so one octave away a band keeps exp(−0.5 / 0.549) ≈ 0.40 of its gain.
            float width = Math.max(0.12f, 1.0f / (bandQs[index] * 1.35f));
            sum += bandGains[index]
                    * (float) Math.exp(-0.5f * octaveDistance * octaveDistance / (width * width));
        }
        // The sum of overlapping bands is clamped to the parametric range.
        return Math.max(-15f, Math.min(15f, sum));
    }

    public final void moveBandTo(int index, float x, float y) {
        updatePlotRect();
        // With no plot area, a drag position has no meaning, so nothing changes.
        if (plotRect.isEmpty()) return;
        if (peqMode) {
            float frequency = xToFreq(x);
            // A parametric drag sets both frequency and gain from the pointer. It notifies the
            // listener on every move, even when nothing has changed.
            float gain = snapGain(yToGain(y));
            selectedBand = index;
            setPeqBand(index, frequency, gain);
            return;
        }
        float gain = snapGain(yToGain(y));
        // A graphic drag notifies the listener only when the selection or the snapped gain
        // actually changes, so small moves within one 0.5 dB step stay silent.
        if (index != selectedBand || gains[index] != gain) {
            selectedBand = index;
            setGain(index, gain);
        }
    }

    public final void nudgeSelected(float gainStep) {
        if (peqMode) {
            setPeqBand(selectedBand, bandFrequencies[selectedBand],
                    bandGains[selectedBand] + gainStep);
        } else {
            // setGain snaps the sum, so nudging past the limit leaves the gain pinned at the
            // mode's edge.
            setGain(selectedBand, gains[selectedBand] + gainStep);
        }
    }

    /**
     * The index is used as given, so callers must pass one within gains. The listener receives the
     * snapped value, not the raw argument.
     */
    public final void setGain(int index, float gain) {
        float value = snapGain(gain);
        gains[index] = value;
        invalidate();
        if (bandChangeListener != null) {
            bandChangeListener.onBandChanged(index, gains[index]);
        }
    }

    public final void setPeqBand(int index, float frequency, float gain) {
        // The index is clamped and the frequency is limited to 20 Hz to 20 kHz before storing, and
        // the listener receives these adjusted values.
        int safe = Math.max(0, Math.min(bandFrequencies.length - 1, index));
        bandFrequencies[safe] = Math.max(20f, Math.min(20000f, frequency));
        bandGains[safe] = snapGain(gain);
        invalidate();
        if (peqBandChangeListener != null) {
            peqBandChangeListener.onPeqBandChanged(
                    safe,
                    bandFrequencies[safe],
                    bandGains[safe]
            );
        }
    }

    public final void selectBand(int index) {
        int max = peqMode ? bandFrequencies.length - 1 : gains.length - 1;
        int next = Math.max(0, Math.min(max, index));
        // No-op when the clamped index is unchanged, for example when pressing left on band 0, so
        // no listener fires.
        if (next == selectedBand) {
            return;
        }
        selectedBand = next;
        if (peqMode) {
            // Re-applies the band's current values, so the listener hears about the newly selected
            // band even though its value did not change.
            setPeqBand(next, bandFrequencies[next], bandGains[next]);
        } else {
            setGain(next, gains[next]);
        }
    }

    // Clamps to the current mode's gain range and snaps to 0.5 dB steps.
    public final float snapGain(float value) {
        float minimum = peqMode ? -15f : -32f;
        float maximum = peqMode ? 15f : 32f;
        float clamped = Math.max(minimum, Math.min(maximum, value));
        float step = 0.5f;
        // Rounds to the nearest 0.5 dB measured from the minimum. In graphic mode, 1.3 gives (33.3
        // / 0.5) = 66.6, which rounds to 67, and −32 + 33.5 = 1.5.
        return minimum + Math.round((clamped - minimum) / step) * step;
    }

    public final void updatePlotRect() {
        // Margins of 12 dp at each side and 10 dp at the top, plus 34 dp at the bottom for the
        // axis labels. A view too small for these leaves plotRect empty.
        float left = dpToPx(12f);
        float top = dpToPx(10f);
        float right = getWidth() - dpToPx(12f);
        float bottom = getHeight() - dpToPx(34f);
        if (right <= left || bottom <= top) {
            plotRect.setEmpty();
            return;
        }
        plotRect.set(left, top, right, bottom);
    }

    public final float dpToPx(float value) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics()
        );
    }

    public final void setBandArrays(float[] frequencies, float[] gains, float[] qs) {
        // All three arrays are trimmed to the shortest input and copied, so later changes to the
        // caller's arrays do not reach the view. An empty input leaves selectedBand at 0.
        int count = Math.min(frequencies.length, Math.min(gains.length, qs.length));
        bandFrequencies = Arrays.copyOf(frequencies, count);
        bandGains = Arrays.copyOf(gains, count);
        bandQs = Arrays.copyOf(qs, count);
        selectedBand = Math.max(0, Math.min(count - 1, selectedBand));
        invalidate();
    }
}
