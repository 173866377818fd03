/*
 * Draws one or two gain-versus-frequency curves on a logarithmic frequency axis inside a rounded,
 * clipped plot, with a dB grid, an optional L/R legend, a cursor line and a multi-line hint.
 * Public setters copy and sort the input points, derive a padded frequency range, and resample
 * every curve onto POINT_COUNT log-spaced points (curveFreqs, curveGains, secondaryGains).
 * rebuildPaths then turns those arrays into pixel coordinates and smoothed Paths, which onDraw
 * strokes. Animated entry points fill the from/to arrays and range ends, and a 0-to-1
 * ValueAnimator lerps them each frame through onMorphUpdate or onStereoMorphUpdate. Peak methods
 * blend a Gaussian bump into a target curve, and the background fades to a highlight colour
 * whenever any gain reaches the top of the gain axis.
 */
package com.lab.hx.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.lab.hx.tasks.HXCore;
import com.lab.hxaudio.DimenIds;
import com.lab.hxaudio.StringIds;
import com.lab.hxaudio.ViewIds;

import java.util.Arrays;

public class EqualizerGraphView extends View {
    /**
     * Every displayed curve is resampled to this many points; the morph handlers index the from/to
     * arrays up to this count, so they must all be at least this long.
     */
    private static final int POINT_COUNT = 96;
    /**
     * Fraction of the log10 range added on each side of the data. For 20 to 20000 Hz the range is
     * 3 decades, so 0.24 decades go on each side, giving about 11.5 Hz to about 34,750 Hz.
     */
    private static final float LOG_PADDING = 0.08f;
    /**
     * Tolerance in exceedsCeiling, so a gain that lands exactly on xMax after float rounding still
     * counts as reaching the ceiling.
     */
    private static final float EPSILON = 1e-9f;
    /**
     * Fixed dB positions of the horizontal grid lines; valueToY clamps, so ticks outside a
     * narrowed xMin..xMax range are drawn on the plot edge.
     */
    private static final float[] GAIN_TICKS_DB = {-20f, -10f, 0f, 10f, 20f};
    /**
     * Parallel to GAIN_TICKS_DB by index; drawGainGrid skips the labels for the two outer ticks.
     */
    private static final String[] GAIN_TICK_LABELS = {"-20", "-10", "0", "+10", "+20"};

    /**
     * Length of the background fade between baseColor and highlightColor.
     */
    private static final long COLOR_ANIM_DURATION_MS = 200L;

    /**
     * Pixel sizes assigned once in initResources by converting dp values for the current display
     * density.
     */
    private float BORDER_STROKE_WIDTH;
    private float GRID_STROKE_WIDTH;
    private float CURVE_STROKE_WIDTH;
    private float CURSOR_STROKE_WIDTH;
    private float LABEL_INSET;
    private float TOP_PADDING;
    private float SIDE_PADDING;
    private float TEXT_BOTTOM_MARGIN;
    private float LABEL_BASELINE_OFFSET;
    private float LEGEND_LINE_LENGTH;
    private float LEGEND_GAP;
    private float LEGEND_ROW_SPACING;

    /**
     * colorAnimator fades the fill colour; transitionAnimator drives curve morphs and is cancelled
     * and replaced by each new transition.
     */
    private ValueAnimator colorAnimator;
    private ValueAnimator transitionAnimator;
    private float cornerRadius;

    /**
     * xMin and xMax bound the vertical gain axis in dB: valueToY maps xMin to the plot bottom and
     * xMax to the top, and exceedsCeiling compares gains against xMax.
     */
    private float xMin = -20f;
    private float xMax = 20f;
    /**
     * Current visible frequency range, already padded; the from/to pairs are the range ends a
     * running morph interpolates between.
     */
    private float minFreq = 20f, maxFreq = 20000f;
    private float fromMinFreq, fromMaxFreq, toMinFreq, toMaxFreq;
    /**
     * Defaults used whenever a call passes a non-positive duration or a null interpolator;
     * setAnimationConfig replaces them.
     */
    private long animDuration = 280L;
    private TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * Controls the bump width in applyBumpAt: sigma is smoothing × 0.5 octaves, so 0.4 gives 0.2
     * octaves, and 0 replaces a single point.
     */
    private float smoothing = 0.4f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curvePath = new Path();

    private final Paint secondaryCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path secondaryPath = new Path();

    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the peak methods and cleared by the plain curve setters; onDraw shows the hint text
     * only while it is true.
     */
    private boolean showHint = false;

    /**
     * Mirrors the fill colour at every step of a fade, so a reversed fade can restart from the
     * colour actually on screen.
     */
    private int currentColor;
    private int curveColor = 0xFF173E7A;
    private int baseColor = 0xFFF5F7FA;
    private int highlightColor = 0xFFFFEEEE;
    private boolean highlighted = false;

    /**
     * Sorted input frequencies from the last setter; collectSampleFreqs uses the ones inside the
     * visible range as knots of the smoothed path.
     */
    private float[] sampleFreqs = new float[0];
    private float[] sampleGains = new float[0];

    /**
     * curveFreqs/curveGains hold the POINT_COUNT-point curve that is drawn; from/to arrays are the
     * endpoints a morph lerps between, index by index.
     */
    private float[] curveFreqs = new float[0];
    private float[] curveGains = new float[0];
    private float[] fromFreqs = new float[0];
    private float[] fromGains = new float[0];
    private float[] toFreqs = new float[0];
    private float[] toGains = new float[0];

    /**
     * When true the secondary curve and legend are drawn and the gradient shader is turned off.
     */
    private boolean hasSecondCurve = false;
    private float[] secondaryGains = new float[0];

    /**
     * Morph endpoints for secondaryGains, index-matched with fromFreqs and toFreqs.
     */
    private float[] fromSecondaryGains = new float[0];
    private float[] toSecondaryGains = new float[0];

    /**
     * Frequency of the vertical cursor line; null hides it.
     */
    private Float cursorFreq = null;

    /**
     * Cache filled by recomputePixelCoords: log10 of each curve frequency, its x and y pixel, and
     * the log offset and scale that logToX and freqToX reuse afterwards.
     */
    private double[] logFreqs = new double[0];
    private float[] pixelXs = new float[0];
    private float[] pixelYs = new float[0];
    /**
     * Number of valid entries in the cache arrays, which may be longer because they only ever
     * grow.
     */
    private int pointCount = 0;
    private double logMin = 1.0;
    private double logScale = 1.0;
    private float plotLeft = 0f;
    private float plotWidth = 0f;

    /**
     * Scratch buffers reused across path rebuilds so animation frames do not allocate; the
     * ensure*Capacity methods grow them when needed.
     */
    private float[] sampleFreqsCopy = new float[0];
    private double[] sampleLogs = new double[0];
    private float[] pathXs = new float[0];
    private float[] pathYs = new float[0];
    private float[] ctrlXs = new float[0];
    private float[] ctrlYs = new float[0];

    /**
     * plotRect is the view bounds minus padding; clipPath is the rounded rectangle used for fill,
     * clip and border.
     */
    private final RectF plotRect = new RectF();
    private final Path clipPath = new Path();

    /**
     * Each constructor runs initResources, which also installs a flat 0 dB curve; no path exists
     * until onSizeChanged supplies a plot size.
     */
    public EqualizerGraphView(Context context) {
        super(context);
        initResources(context);
    }

    public EqualizerGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResources(context);
    }

    public EqualizerGraphView(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
        initResources(context);
    }

    /**
     * Straight polyline fallback using pixelXs, so recomputePixelCoords must already have run;
     * values must be index-matched with curveFreqs, and fewer than two points leave the path
     * empty.
     */
    private void fillLinearPath(Path path, float[] values) {
        int pointLength;
        if (curveFreqs != null) {
            pointLength = curveFreqs.length;
        } else {
            pointLength = 0;
        }

        if (pointLength >= 2) {
            path.moveTo(pixelXs[0], valueToY(values[0]));
            for (int index = 1; index < pointLength; index++) {
                path.lineTo(pixelXs[index], valueToY(values[index]));
            }
        }
    }

    /**
     * One full-width line per tick; labels are drawn just above their line, inset from the left
     * edge.
     */
    private void drawGainGrid(Canvas canvas) {
        for (int i = 0; i < GAIN_TICKS_DB.length; i++) {
            float gainValue = GAIN_TICKS_DB[i];
            float y = valueToY(gainValue);
            canvas.drawLine(plotRect.left, y, plotRect.right, y, gridPaint);
            // The outermost lines stay unlabelled.
            if (Math.abs(gainValue - 20f) < 1e-6f || Math.abs(gainValue + 20f) < 1e-6f) {
                continue;
            }
            canvas.drawText(GAIN_TICK_LABELS[i], plotRect.left + LABEL_INSET, y - LABEL_BASELINE_OFFSET, labelPaint);
        }
    }

    /**
     * Grows the pixel cache only; arrays are never shrunk, so callers rely on pointCount rather
     * than array length.
     */
    private void ensurePointCapacity(int size) {
        if (logFreqs.length < size) {
            logFreqs = new double[size];
        }

        if (pixelXs.length < size) {
            pixelXs = new float[size];
        }

        if (pixelYs.length < size) {
            pixelYs = new float[size];
        }
    }

    /**
     * Returns at once when the state is unchanged, so rebuildPaths can call this on every
     * animation frame without restarting the fade.
     */
    private void animateHighlight(boolean value) {
        if (highlighted == value) {
            return;
        } else {
            highlighted = value;
        }

        int targetColor;
        if (value) {
            targetColor = highlightColor;
        } else {
            targetColor = baseColor;
        }

        int startColor;
        // Reversing mid-fade starts from the running animator's current colour instead of jumping
        // back to a stored colour.
        if (colorAnimator != null && colorAnimator.isRunning()) {
            Object animatedValue = colorAnimator.getAnimatedValue();

            if (animatedValue instanceof Integer) {
                startColor = (Integer) animatedValue;
            } else {
                startColor = currentColor;
            }
            colorAnimator.cancel();
        } else {
            startColor = currentColor;
        }

        // When base and highlight colours are equal there is nothing to animate, so the colour is
        // set directly.
        if (startColor == targetColor) {
            currentColor = targetColor;
            fillPaint.setColor(targetColor);
            invalidate();
            return;
        }

        colorAnimator = ValueAnimator.ofArgb(startColor, targetColor);
        colorAnimator.setDuration(COLOR_ANIM_DURATION_MS);
        colorAnimator.setInterpolator(new LinearInterpolator());
        // Every frame stores the colour in currentColor as well as the paint, which keeps the
        // restart logic above consistent.
        colorAnimator.addUpdateListener(animation -> {
            int animatedColor = (Integer) animation.getAnimatedValue();
            currentColor = animatedColor;
            fillPaint.setColor(animatedColor);
            invalidate();
        });

        colorAnimator.start();
    }

    /**
     * Maps a non-negative value through v / (v + 0.35): 0.35 gives 0.5 and 1 gives about 0.74.
     * Values at or below 1e-6, negatives included, return 0.
     */
    private static float saturate(float value) {
        if (value <= 1e-6f) {
            return 0f;
        } else {
            value /= value + 0.35f;
        }

        if (value < 0f) {
            return 0f;
        } else if (value > 1f) {
            return 1f;
        }

        return value;
    }

    /**
     * Cancels any running transition and drives onMorphUpdate from 0 to 1, morphing only the
     * primary curve.
     */
    private void animateCurve(long duration, TimeInterpolator interpolator) {
        cancelTransition();
        transitionAnimator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator.setDuration(duration);
        transitionAnimator.setInterpolator(interpolator);
        transitionAnimator.addUpdateListener(animation -> onMorphUpdate(animation));
        transitionAnimator.start();
    }

    /**
     * Bubble sort in place by ascending frequency, swapping gains alongside so pairs stay
     * together; the binary searches in interpolateValue need this ascending order. Equal
     * frequencies keep their input order, and gains must be at least as long as freqs.
     */
    private static void sortByFreq(float[] freqs, float[] gains) {
        for (int i = 0; i < freqs.length - 1; i++) {
            for (int j = 0; j < freqs.length - i - 1; j++) {
                if (freqs[j] > freqs[j + 1]) {
                    float tempFreq = freqs[j];
                    freqs[j] = freqs[j + 1];
                    freqs[j + 1] = tempFreq;

                    float tempGain = gains[j];
                    gains[j] = gains[j + 1];
                    gains[j + 1] = tempGain;
                }
            }
        }
    }


    /**
     * Same as the single-curve version but drives onStereoMorphUpdate, which also lerps the
     * secondary gains.
     */
    private void animateCurveStereo(long duration, TimeInterpolator interpolator) {
        cancelTransition();
        transitionAnimator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator.setDuration(duration);
        transitionAnimator.setInterpolator(interpolator);
        transitionAnimator.addUpdateListener(animation -> onStereoMorphUpdate(animation));
        transitionAnimator.start();
    }

    /**
     * Grows the knot and control-point buffers used by buildSmoothPath; existing contents are not
     * kept.
     */
    private void ensurePathCapacity(int size) {
        if (pathXs.length < size) {
            pathXs = new float[size];
        }

        if (pathYs.length < size) {
            pathYs = new float[size];
        }

        if (ctrlXs.length < size) {
            ctrlXs = new float[size];
        }

        if (ctrlYs.length < size) {
            ctrlYs = new float[size];
        }
    }

    /**
     * Padded log range covering the positive frequencies of both arrays; zero and negative entries
     * are ignored, and if none are positive the range falls back to 20 to 20000 Hz before padding.
     */
    private float[] computeBounds(float[] freqsA, float[] freqsB) {
        float minFreq = Float.MAX_VALUE;
        float maxFreq = Float.MIN_VALUE;

        for (float value : freqsA) {
            if (value > 0f) {
                if (value < minFreq) {
                    minFreq = value;
                }

                if (value > maxFreq) {
                    maxFreq = value;
                }
            }
        }

        for (float value : freqsB) {
            if (value > 0f) {
                if (value < minFreq) {
                    minFreq = value;
                }

                if (value > maxFreq) {
                    maxFreq = value;
                }
            }
        }

        if (minFreq == Float.MAX_VALUE) {
            minFreq = 20f;
            maxFreq = 20000f;
        }

        // max(1, min) keeps the log finite; max(min + 1, max) keeps a single frequency from giving
        // a zero range: all points at 1000 Hz give log10(1001) − 3 ≈ 0.00043 decades before
        // padding.
        double logMin = Math.log10(Math.max(1f, minFreq));
        double logMax = Math.log10(Math.max(minFreq + 1f, maxFreq));
        double logRange = logMax - logMin;
        double paddedLogMin = logMin - logRange * LOG_PADDING;
        double paddedLogMax = logMax + logRange * LOG_PADDING;
        float adjustedMinFreq = (float) Math.pow(10.0, paddedLogMin);
        float adjustedMaxFreq = (float) Math.pow(10.0, paddedLogMax);

        // Guards the result against a collapsed range after rounding by forcing the upper end 10 %
        // above the lower.
        if (adjustedMaxFreq <= adjustedMinFreq) {
            adjustedMaxFreq = adjustedMinFreq * 1.1f;
        }

        return new float[]{adjustedMinFreq, adjustedMaxFreq};
    }

    /**
     * Sets the highlight from the target gains before the animation starts and puts a solid colour
     * on the curve paint when the gradient is off; freqs serve only the length check.
     */
    private void applyCurveData(float[] freqs, float[] gains) {
        boolean exceedsLimit = exceedsCeiling(freqs, gains);

        if (!shouldUseGradient()) {
            curvePaint.setShader(null);
            curvePaint.setColor(curveColor);
        }

        animateHighlight(exceedsLimit);
    }

    /**
     * A curve needs at least two points with matching array lengths; anything else is rejected by
     * the public setters.
     */
    private boolean isValidCurve(float[] freqs, float[] gains) {
        return freqs != null && gains != null && freqs.length >= 2 && freqs.length == gains.length;
    }

    /**
     * True when any gain is at or above xMax minus EPSILON; with the default xMax of 20, a gain of
     * exactly 20 dB triggers the highlight. Mismatched or null arrays return false.
     */
    private boolean exceedsCeiling(float[] freqs, float[] gains) {
        if (freqs == null || gains == null || freqs.length != gains.length) {
            return false;
        }

        for (int index = 0; index < freqs.length; index++) {
            if (gains[index] >= xMax - EPSILON) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called on every onDraw, so the gradient follows plotRect and switches off as soon as a
     * second curve or another view id is in play.
     */
    private void updateCurveShader() {
        if (shouldUseGradient()) {
            int[] colors = {
                    0xFFFF3B30,
                    0xFFFF9500,
                    0xFFFFCC00,
                    0xFF34C759,
                    0xFF5AC8FA,
                    0xFF007AFF,
                    0xFFAF52DE
            };

            // Desaturate each gradient stop while keeping its alpha.
            for (int index = 0; index < colors.length; index++) {
                int color = colors[index];
                int alpha = (color >>> 24) & 0xFF;
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);

                float saturation = hsv[1] * 0.47F;
                if (saturation < 0F) {
                    saturation = 0F;
                } else if (saturation > 1F) {
                    saturation = 1F;
                }

                float value = hsv[2] * 1F;
                if (value < 0F) {
                    value = 0F;
                } else if (value > 1F) {
                    value = 1F;
                }

                hsv[1] = saturation;
                hsv[2] = value;
                colors[index] = Color.HSVToColor(alpha, hsv);
            }

            // Stops are evenly spaced across the plot width: 0, 1/6, 2/6 … 1 for seven colours.
            float[] positions = new float[colors.length];
            for (int index = 0; index < positions.length; index++) {
                positions[index] = index / (float) (positions.length - 1);
            }

            // Horizontal gradient from plot left to plot right; CLAMP repeats the end colours
            // beyond it.
            LinearGradient shader = new LinearGradient(plotRect.left, plotRect.top, plotRect.right, plotRect.top, colors, positions, Shader.TileMode.CLAMP);
            curvePaint.setShader(shader);
        } else {
            if (curvePaint.getShader() != null) {
                curvePaint.setShader(null);
            }
            curvePaint.setColor(curveColor);
        }
    }

    /**
     * Returns size frequencies evenly spaced in log10 between the bounds, both ends included; for
     * 96 points over 20 to 20000 Hz each step is 3/95 ≈ 0.032 decades. Callers pass POINT_COUNT.
     */
    private float[] logSpacedFreqs(int size, float minFreq, float maxFreq) {
        float[] frequencies = new float[size];

        double logMin = Math.log10(Math.max(1f, minFreq));
        double logMax = Math.log10(Math.max(minFreq + 1f, maxFreq));

        double logRange = logMax - logMin;
        // A zero or negative log range is replaced by a tiny one so the points stay finite and
        // distinct.
        if (logRange <= 0) {
            logRange = 1e-6;
        }

        for (int index = 0; index < size; index++) {
            double logValue = logMin + (index / (double) (size - 1)) * logRange;
            frequencies[index] = (float) Math.pow(10, logValue);
        }
        return frequencies;
    }

    // Blends a Gaussian bump (width in octaves) of the given gain into the base curve.
    private float[] applyBumpAt(float freq, float gainDb, float[] baseFreqs, float[] baseGains, float smoothing) {
        // The base array is cloned, so the caller's gains are never modified.
        float[] result = baseGains.clone();
        if (baseFreqs == null || baseFreqs.length == 0) {
            return result;
        }

        // With smoothing at or near zero only the sample nearest the peak in log distance is
        // replaced; baseFreqs must be ascending for nearestIndex.
        if (smoothing <= 1e-6f) {
            int targetIndex = nearestIndex(baseFreqs, Math.max(1f, freq));
            result[targetIndex] = gainDb;
            return result;
        }

        // Weight is exp(−d²/2) with d the octave distance divided by sigma. With smoothing 0.4
        // (sigma 0.2 octaves) the peak point gets weight 1, a point 0.2 octaves away about 0.61,
        // and one octave away about 3.7e-6.
        float sigmaInOctaves = Math.max(0.001f, smoothing * 0.5f);
        for (int i = 0; i < baseFreqs.length; i++) {
            double octaves = Math.abs(Math.log(Math.max(1f, baseFreqs[i]) / Math.max(1f, freq)) / Math.log(2.0));
            float normalizedDistance = (float) octaves / sigmaInOctaves;
            float weight = (float) Math.exp(-0.5f * normalizedDistance * normalizedDistance);
            // The result is pulled toward gainDb rather than added to the base: with weight 0.61,
            // base 4 dB and peak 10 dB, the point becomes 0.61 × 10 + 0.39 × 4 ≈ 7.7 dB.
            result[i] = weight * gainDb + (1f - weight) * baseGains[i];
        }
        return result;
    }

    /**
     * Grows the knot buffers used by collectSampleFreqs; callers ask for two extra slots for the
     * range ends.
     */
    private void ensureSampleCapacity(int requiredSize) {
        if (sampleFreqsCopy.length < requiredSize) {
            sampleFreqsCopy = new float[requiredSize];
        }

        if (sampleLogs.length < requiredSize) {
            sampleLogs = new double[requiredSize];
        }
    }

    /**
     * Lerps the range ends and each of the POINT_COUNT points between the from and to arrays at
     * the animator's fraction. Frequencies are blended linearly in Hz; a blend of two ascending
     * arrays stays ascending, which the binary searches during rebuildPaths require.
     */
    private void onMorphUpdate(ValueAnimator morphValues) {
        float animatedValue = (Float) morphValues.getAnimatedValue();
        minFreq = lerp(fromMinFreq, toMinFreq, animatedValue);
        maxFreq = lerp(fromMaxFreq, toMaxFreq, animatedValue);

        if (curveFreqs == null || curveFreqs.length != POINT_COUNT) {
            curveFreqs = new float[POINT_COUNT];
        }

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        for (int index = 0; index < POINT_COUNT; index++) {
            curveFreqs[index] = lerp(fromFreqs[index], toFreqs[index], animatedValue);
            curveGains[index] = lerp(fromGains[index], toGains[index], animatedValue);
        }

        // Rebuilding here also re-evaluates the highlight against the in-between gains on each
        // frame.
        rebuildPaths();
        invalidate();
    }

    /**
     * Stereo form of onMorphUpdate: the secondary gains are lerped on the same frequency grid, so
     * fromSecondaryGains and toSecondaryGains must hold POINT_COUNT entries.
     */
    private void onStereoMorphUpdate(ValueAnimator morphValues) {
        float interpolationFactor = (Float) morphValues.getAnimatedValue();
        minFreq = lerp(fromMinFreq, toMinFreq, interpolationFactor);
        maxFreq = lerp(fromMaxFreq, toMaxFreq, interpolationFactor);

        if (curveFreqs == null || curveFreqs.length != POINT_COUNT) {
            curveFreqs = new float[POINT_COUNT];
        }

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = new float[POINT_COUNT];
        }

        for (int index = 0; index < POINT_COUNT; index++) {
            curveFreqs[index] = lerp(fromFreqs[index], toFreqs[index], interpolationFactor);
            curveGains[index] = lerp(fromGains[index], toGains[index], interpolationFactor);
            secondaryGains[index] = lerp(fromSecondaryGains[index], toSecondaryGains[index], interpolationFactor);
        }

        rebuildPaths();
        invalidate();
    }

    /**
     * Not clamped: t = 0 gives from, t = 1 gives to, and an overshooting interpolator
     * extrapolates. lerp(−20, 20, 0.75) = 10.
     */
    private static float lerp(float from, float to, float t) {
        return (to - from) * t + from;
    }

    /**
     * Uses the log offset and scale cached by the last recomputePixelCoords. With a range of about
     * 11.5 to 34,750 Hz, 1000 Hz sits at (3 − 1.061) / 3.48 ≈ 0.557 of the plot width;
     * out-of-range frequencies pin to the edges.
     */
    private float freqToX(float freq) {
        float logFreq = (float) ((Math.log10(Math.max(freq, 1f)) - logMin) * logScale);

        if (logFreq < 0f) {
            logFreq = 0f;
        } else if (logFreq > 1f) {
            logFreq = 1f;
        }
        return plotLeft + logFreq * plotWidth;
    }

    /**
     * Same mapping as freqToX for a value already in log10, used for the path knots.
     */
    private float logToX(double logValue) {
        float logPercentage = (float) ((logValue - logMin) * logScale);

        if (logPercentage < 0f) {
            logPercentage = 0f;
        } else if (logPercentage > 1f) {
            logPercentage = 1f;
        }
        return plotLeft + logPercentage * plotWidth;
    }

    /**
     * Screen y grows downward, so xMin maps to plot bottom and xMax to top. With −20 to 20 dB, 10
     * dB normalises to 0.75, three quarters of the way up; values outside the range clamp to the
     * edges.
     */
    private float valueToY(float value) {
        float normalizedValue = (value - xMin) / (xMax - xMin);

        if (normalizedValue < 0f) {
            normalizedValue = 0f;
        } else if (normalizedValue > 1f) {
            normalizedValue = 1f;
        }
        return lerp(plotRect.bottom, plotRect.top, normalizedValue);
    }

    /**
     * Index of the entry closest to targetFreq by log distance in an ascending array, ties going
     * left. For [100, 1000] and target 300, ln 3 ≈ 1.10 beats ln 3.33 ≈ 1.20, so index 0 is
     * returned.
     */
    private int nearestIndex(float[] freqs, float targetFreq) {
        if (freqs.length == 0) {
            return 0;
        }

        if (targetFreq <= freqs[0]) {
            return 0;
        }

        if (targetFreq >= freqs[freqs.length - 1]) {
            return freqs.length - 1;
        }

        int binarySearchIndex = Arrays.binarySearch(freqs, targetFreq);

        if (binarySearchIndex >= 0) {
            return binarySearchIndex;
        }

        // binarySearch returns −(insertion point) − 1 on a miss, so negating it gives insertion
        // point + 1; the neighbours are therefore at insertionIndex − 2 and insertionIndex − 1.
        int insertionIndex = -binarySearchIndex;
        int leftIndex = insertionIndex - 2;
        int rightIndex = insertionIndex - 1;
        double leftLog = Math.log(freqs[leftIndex]);
        double rightLog = Math.log(freqs[rightIndex]);
        double targetLog = Math.log(targetFreq);
        return (Math.abs(targetLog - leftLog) <= Math.abs(targetLog - rightLog)) ? leftIndex : rightIndex;
    }

    /**
     * Caches the log mapping from the current range and plot rectangle, then fills log, x and y
     * for every curve point; pointCount is set last. rebuildPaths only calls this once the plot
     * has a positive size.
     */
    private void recomputePixelCoords() {
        int pointSize = curveFreqs.length;
        ensurePointCapacity(pointSize);

        double logMin = Math.log10(Math.max(1f, this.minFreq));
        double logMax = Math.log10(Math.max(this.minFreq + 1f, this.maxFreq));
        this.logMin = logMin;
        // A collapsed range falls back to scale 1 instead of dividing by zero.
        this.logScale = logMax > logMin ? 1.0 / (logMax - logMin) : 1.0;
        this.plotLeft = plotRect.left;
        this.plotWidth = plotRect.width();

        for (int pointIndex = 0; pointIndex < pointSize; pointIndex++) {
            double logValue = Math.log10(Math.max(curveFreqs[pointIndex], 1f));
            logFreqs[pointIndex] = logValue;
        }

        for (int pointIndex = 0; pointIndex < pointSize; pointIndex++) {
            double relativeLog = logFreqs[pointIndex];
            float normalizedPosition = (float) ((relativeLog - logMin) * logScale);

            if (normalizedPosition < 0f) {
                normalizedPosition = 0f;
            } else if (normalizedPosition > 1f) {
                normalizedPosition = 1f;
            }
            pixelXs[pointIndex] = plotLeft + normalizedPosition * plotWidth;
        }

        for (int pointIndex = 0; pointIndex < pointSize; pointIndex++) {
            pixelYs[pointIndex] = valueToY(curveGains[pointIndex]);
        }
        pointCount = pointSize;
    }

    /**
     * Both paths are reset first, so an early return, such as before layout when the plot is still
     * zero-sized, leaves nothing stale on screen.
     */
    private void rebuildPaths() {
        curvePath.reset();
        secondaryPath.reset();

        if (plotRect.width() <= 0 || plotRect.height() <= 0) {
            return;
        }

        if (curveFreqs == null || curveFreqs.length < 2) {
            return;
        }

        if (curveGains == null || curveGains.length < 2) {
            return;
        }

        // Must precede buildSmoothPath: logToX reads the cached log scale, and interpolateLogGains
        // reads logFreqs and pointCount.
        recomputePixelCoords();
        buildSmoothPath(curveGains, curvePath);

        // The secondary path is built only when its gains line up index by index with curveFreqs.
        if (hasSecondCurve && secondaryGains != null && secondaryGains.length == curveFreqs.length) {
            buildSmoothPath(secondaryGains, secondaryPath);
        }

        boolean firstCurveExceeded = exceedsCeiling(curveFreqs, curveGains);
        boolean secondCurveExceeded = hasSecondCurve && secondaryGains != null && secondaryGains.length == curveFreqs.length &&
                exceedsCeiling(curveFreqs, secondaryGains);

        // Highlight turns on if either drawn curve reaches the ceiling; animateHighlight ignores
        // repeated identical states.
        animateHighlight(firstCurveExceeded || secondCurveExceeded);
    }

    /**
     * Single-array form of computeBounds with identical padding and fallbacks. The peak methods
     * feed back the current padded range here, which is why the range can only widen through them.
     */
    private float[] computeBoundsForFreqs(float[] freqs) {
        float minFreq = Float.MAX_VALUE;
        float maxFreq = Float.MIN_VALUE;

        for (float value : freqs) {
            if (value > 0) {
                minFreq = Math.min(minFreq, value);
                maxFreq = Math.max(maxFreq, value);
            }
        }

        if (minFreq == Float.MAX_VALUE) {
            minFreq = 20f;
            maxFreq = 20000f;
        }

        double logMin = Math.log10(Math.max(1f, minFreq));
        double logMax = Math.log10(Math.max(minFreq + 1f, maxFreq));
        double logRange = logMax - logMin;
        double paddedLogMin = logMin - logRange * LOG_PADDING;
        double paddedLogMax = logMax + logRange * LOG_PADDING;
        float adjustedMinFreq = (float) Math.pow(10.0, paddedLogMin);
        float adjustedMaxFreq = (float) Math.pow(10.0, paddedLogMax);

        if (adjustedMaxFreq <= adjustedMinFreq) {
            adjustedMaxFreq = adjustedMinFreq * 1.1f;
        }
        return new float[]{adjustedMinFreq, adjustedMaxFreq};
    }

    /**
     * Piecewise-linear interpolation in log frequency over an ascending array, holding the end
     * values outside it. For freqs [100, 1000] and values [0, 10], a target of about 316 Hz (log
     * 2.5) is halfway in log and returns 5.
     */
    private float interpolateValue(float[] freqs, float[] values, float targetFreq) {
        if (freqs.length == 0) {
            return 0f;
        }

        if (targetFreq <= freqs[0]) {
            return values[0];
        }

        if (targetFreq >= freqs[freqs.length - 1]) {
            return values[values.length - 1];
        }

        int binarySearchIndex = Arrays.binarySearch(freqs, targetFreq);
        if (binarySearchIndex >= 0) {
            return values[binarySearchIndex];
        }

        int insertionIndex = -binarySearchIndex;
        int leftIndex = insertionIndex - 2;
        int rightIndex = insertionIndex - 1;
        double logFreq = Math.log10(Math.max(targetFreq, 1f));
        double leftLog = Math.log10(Math.max(freqs[leftIndex], 1f));
        double rightLog = Math.log10(Math.max(freqs[rightIndex], 1f));
        float interpolationFactor = (float) ((logFreq - leftLog) / (rightLog - leftLog));
        return lerp(values[leftIndex], values[rightIndex], interpolationFactor);
    }


    /**
     * Grows the midpoint buffers; buildSmoothPath needs one entry per segment.
     */
    private void ensureCtrlCapacity(int size) {
        if (ctrlXs.length < size) {
            ctrlXs = new float[size];
        }

        if (ctrlYs.length < size) {
            ctrlYs = new float[size];
        }
    }

    /**
     * Like interpolateValue but over the resampled curve, reusing cached logFreqs for the
     * neighbours and the caller's precomputed log of the point. gains must be index-matched with
     * curveFreqs, and recomputePixelCoords must have run.
     */
    private float interpolateLogGains(float pointFreq, double logPoint, float[] gains) {
        if (pointCount == 0) {
            return 0f;
        }

        if (pointFreq <= curveFreqs[0]) {
            return gains[0];
        }

        if (pointFreq >= curveFreqs[pointCount - 1]) {
            return gains[pointCount - 1];
        }

        int binarySearchIndex = Arrays.binarySearch(curveFreqs, pointFreq);

        if (binarySearchIndex >= 0) {
            return gains[binarySearchIndex];
        }

        int insertionIndex = -binarySearchIndex;
        int leftIndex = insertionIndex - 2;
        int rightIndex = insertionIndex - 1;
        double leftLog = logFreqs[leftIndex];
        double rightLog = logFreqs[rightIndex];
        float interpolationFactor = (float) ((logPoint - leftLog) / (rightLog - leftLog));
        return lerp(gains[leftIndex], gains[rightIndex], interpolationFactor);
    }

    /**
     * Resamples a curve onto new frequencies so from and to arrays share indices for the morph;
     * invalid input yields zeros of the target length. fromFreqs must be ascending.
     */
    private float[] mapCurveToXs(float[] fromFreqs, float[] fromValues, float[] toFreqs) {
        if (fromFreqs == null || fromValues == null || toFreqs == null || fromFreqs.length != fromValues.length) {
            return new float[toFreqs != null ? toFreqs.length : 0];
        }

        float[] mappedValues = new float[toFreqs.length];

        for (int targetIndex = 0; targetIndex < toFreqs.length; targetIndex++) {
            float targetFreq = toFreqs[targetIndex];
            mappedValues[targetIndex] = interpolateValue(fromFreqs, fromValues, targetFreq);
        }
        return mappedValues;
    }

    /**
     * Same resampling as mapCurveToXs without input checks; freqs must be ascending and values
     * index-matched.
     */
    private float[] sampleCurveAt(float[] freqs, float[] values, float[] targetFreqs) {
        float[] sampledValues = new float[targetFreqs.length];
        for (int i = 0; i < targetFreqs.length; i++) {
            float target = targetFreqs[i];
            sampledValues[i] = interpolateValue(freqs, values, target);
        }
        return sampledValues;
    }


    /**
     * Converts dp sizes, resolves resource colours with fallbacks, configures all paints, then
     * installs a flat 0 dB curve. At construction time plotRect is empty, so setCurve builds no
     * path until onSizeChanged.
     */
    private void initResources(Context context) {
        cornerRadius = dpToPx(context, 14f);
        BORDER_STROKE_WIDTH = dpToPx(context, 1f);
        GRID_STROKE_WIDTH = dpToPx(context, 1f);
        CURVE_STROKE_WIDTH = dpToPx(context, 2.5f);
        CURSOR_STROKE_WIDTH = dpToPx(context, 1.5f);
        LABEL_INSET = dpToPx(context, 6f);
        TOP_PADDING = dpToPx(context, 8f);
        SIDE_PADDING = dpToPx(context, 10f);
        TEXT_BOTTOM_MARGIN = dpToPx(context, 12f);
        LABEL_BASELINE_OFFSET = dpToPx(context, 2f);
        LEGEND_LINE_LENGTH = dpToPx(context, 18f);
        LEGEND_GAP = dpToPx(context, 6f);
        LEGEND_ROW_SPACING = dpToPx(context, 4f);

        // Fallback cursor colour, kept if the resource lookup below throws.
        int hintColor = 0xFF2B79C2;

        // If a lookup throws, the remaining assignments are skipped and those fields keep their
        // defaults.
        try {
            baseColor = ContextCompat.getColor(context, DimenIds.graphBackground);
            hintColor = ContextCompat.getColor(context, DimenIds.graphAccent);
            curveColor = ContextCompat.getColor(context, DimenIds.graphAccent);
        } catch (Throwable ignored) {
        }

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(baseColor);
        currentColor = baseColor;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_STROKE_WIDTH);
        borderPaint.setColor(0xFFE6EBF2);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(GRID_STROKE_WIDTH);
        gridPaint.setColor(0xFFE6EBF2);

        labelPaint.setTextSize(dpToPx(context, 10f));
        labelPaint.setColor(0xFF8A97A8);
        labelPaint.setAntiAlias(true);

        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(CURVE_STROKE_WIDTH);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setColor(curveColor);

        secondaryCurvePaint.setStyle(Paint.Style.STROKE);
        secondaryCurvePaint.setStrokeWidth(CURVE_STROKE_WIDTH);
        secondaryCurvePaint.setStrokeCap(Paint.Cap.ROUND);

        // The secondary curve falls back to a fixed colour when its resource cannot be resolved.
        try {
            int secondColor = ContextCompat.getColor(context, DimenIds.colorSecondaryCurve);
            secondaryCurvePaint.setColor(secondColor);
        } catch (Throwable ignored) {
            secondaryCurvePaint.setColor(0xFF8AB7EF);
        }

        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(CURSOR_STROKE_WIDTH);
        cursorPaint.setColor(hintColor);

        infoPaint.setStyle(Paint.Style.FILL);
        infoPaint.setColor(0xB3000000);
        infoPaint.setTextSize(dpToPx(context, 9f));
        infoPaint.setTextAlign(Paint.Align.LEFT);

        // Eighteen default bands from 20 Hz to 20 kHz at 0 dB, which pads out to about 11.5 to
        // 34,750 Hz.
        float[] defaultFreqs = new float[]{20f, 31.5f, 50f, 80f, 125f, 200f, 315f, 500f, 800f, 1000f,
                1250f, 2000f, 3150f, 5000f, 8000f, 12500f, 16000f, 20000f};

        float[] defaultGains = new float[defaultFreqs.length];
        Arrays.fill(defaultGains, 0f);
        setCurve(defaultFreqs, defaultGains);
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics of the given context.
     */
    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The rainbow gradient applies only to single-curve mode on the view whose id equals
     * ViewIds.equalizerGraph.
     */
    private boolean shouldUseGradient() {
        return !hasSecondCurve && getId() == ViewIds.equalizerGraph;
    }

    /**
     * Same effect as the colorAnimator listener, reachable through forwardColorUpdate; the
     * animator must produce Integer values.
     */
    private void onColorUpdate(ValueAnimator animator) {
        int animatedColor = (Integer) animator.getAnimatedValue();
        currentColor = animatedColor;
        fillPaint.setColor(animatedColor);
        invalidate();
    }

    // Draws the curve through the sample frequencies using quadratic segments between midpoints.
    private void buildSmoothPath(float[] gains, Path dst) {
        // The knot count includes the two range ends, so it falls below 2 only when minFreq and
        // maxFreq are within 1e-6 of each other.
        int count = collectSampleFreqs();

        if (count < 2) {
            fillLinearPath(dst, gains);
            return;
        }

        ensurePathCapacity(count);

        // Each knot's y is read from the 96-point resampled curve at the knot frequency, so the
        // path follows the curve at input frequencies rather than at every resampled point.
        for (int i = 0; i < count; i++) {
            double logValue = sampleLogs[i];
            float x = logToX(logValue);
            float value = interpolateLogGains(sampleFreqsCopy[i], logValue, gains);
            float y = valueToY(value);
            pathXs[i] = x;
            pathYs[i] = y;
        }

        // Midpoints between neighbouring knots are the segment end points; the knots themselves
        // act as quadratic control points.
        int segmentCount = count - 1;
        ensureCtrlCapacity(segmentCount);

        for (int i = 0; i < segmentCount; i++) {
            float currentX = pathXs[i];
            float nextX = pathXs[i + 1];
            float currentY = pathYs[i];
            float nextY = pathYs[i + 1];
            float midX = lerp(currentX, nextX, 0.5f);
            float midY = lerp(currentY, nextY, 0.5f);
            ctrlXs[i] = midX;
            ctrlYs[i] = midY;
        }

        // With knots P0..P3 the path is P0, a line to the midpoint M0, a quadratic through control
        // P1 to M1, then control P2 ending on P3. It touches the first and last knots and the
        // midpoints, but passes near rather than through interior knots.
        dst.moveTo(pathXs[0], pathYs[0]);

        // Two knots give a single straight segment.
        if (segmentCount == 1) {
            dst.lineTo(pathXs[1], pathYs[1]);
            return;
        }

        dst.lineTo(ctrlXs[0], ctrlYs[0]);

        for (int i = 1; i < segmentCount; i++) {
            if (i < count - 2) {
                dst.quadTo(pathXs[i], pathYs[i], ctrlXs[i], ctrlYs[i]);
            } else {
                dst.quadTo(pathXs[i], pathYs[i], pathXs[i + 1], pathYs[i + 1]);
            }
        }
    }

    // Collects the visible range ends plus the sample frequencies inside it; returns the count.
    private int collectSampleFreqs() {
        // Two extra slots hold minFreq at the start and maxFreq at the end.
        int sampleCount = sampleFreqs != null ? sampleFreqs.length : 0;
        ensureSampleCapacity(sampleCount + 2);

        sampleFreqsCopy[0] = minFreq;
        sampleLogs[0] = Math.log10(Math.max(minFreq, 1f));

        int index = 1;

        // Input frequencies are added only when the sample set has at least two points and the
        // frequency lies inside the visible range.
        if (sampleFreqs != null && sampleFreqs.length >= 2) {
            for (int i = 0; i < sampleFreqs.length; i++) {
                float freq = sampleFreqs[i];
                if (freq >= minFreq && freq <= maxFreq) {
                    sampleFreqsCopy[index] = freq;
                    sampleLogs[index] = Math.log10(Math.max(freq, 1f));
                    index++;
                }
            }
        }

        // maxFreq is appended unless the last collected knot already equals it within 1e-6.
        if (index == 0 || Math.abs(sampleFreqsCopy[index - 1] - maxFreq) > 1e-6f) {
            sampleFreqsCopy[index] = maxFreq;
            sampleLogs[index] = Math.log10(Math.max(maxFreq, 1f));
            index++;
        }

        return index;
    }

    /**
     * Static entry points that hand an externally driven animator to the private handlers; the
     * animator must produce Integer values for colour and Float values for morphs, as the handlers
     * cast.
     */
    public static void forwardColorUpdate(EqualizerGraphView view, ValueAnimator animator) {
        view.onColorUpdate(animator);
    }

    public static void forwardMorphUpdate(EqualizerGraphView view, ValueAnimator morphValues) {
        view.onMorphUpdate(morphValues);
    }

    public static void forwardStereoMorphUpdate(EqualizerGraphView view, ValueAnimator morphValues) {
        view.onStereoMorphUpdate(morphValues);
    }

    /**
     * Cancelling leaves curveFreqs and curveGains at their in-between values, so the next
     * transition starts from what is currently on screen.
     */
    private void cancelTransition() {
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
            transitionAnimator = null;
        }
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateCurveWithPeak(float[] freqs, float peakFreq, float peakGainDb) {
        animateCurveBlendPrimary(freqs, peakFreq, peakGainDb, animDuration, this.interpolator);
    }

    /**
     * Puts a bump on the primary curve while the secondary keeps its shape remapped onto the new
     * grid. The range is recomputed from baseCurveFreqs plus the peak, so unlike the direct peak
     * methods it can shrink. Without at least two base frequencies it falls back to
     * animatePeakSimpleWithDuration.
     */
    public void animateCurveBlendPrimary(float[] baseCurveFreqs, float peakFreq, float peakGainDb, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (baseCurveFreqs == null || baseCurveFreqs.length < 2) {
            animatePeakSimpleWithDuration(peakFreq, peakGainDb, durationMs, inter);
            return;
        }

        // On the first switch to two curves the secondary starts as a copy of the primary, so both
        // begin on the same line.
        if (!hasSecondCurve) {
            hasSecondCurve = true;
            if (curveFreqs == null || curveFreqs.length == 0) {
                float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                minFreq = bounds[0];
                maxFreq = bounds[1];
                curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            }
            if (curveGains == null || curveGains.length != curveFreqs.length) {
                curveGains = new float[curveFreqs.length];
            }

            if (secondaryGains == null || secondaryGains.length != curveFreqs.length) {
                secondaryGains = curveGains.clone();
            }
        }

        // The peak frequency is added to the base frequencies so the target range contains it,
        // clamped to at least 1 Hz.
        float[] union = new float[baseCurveFreqs.length + 1];
        System.arraycopy(baseCurveFreqs, 0, union, 0, baseCurveFreqs.length);
        union[union.length - 1] = Math.max(1f, peakFreq);
        float[] bounds = computeBoundsForFreqs(union);
        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        // The current on-screen points are reused as the start grid, so an interrupted morph
        // continues from where it stopped.
        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        // Both current curves are remapped onto the target grid before the bump is applied, so
        // start and end arrays share indices.
        float[] graceMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);
        toGains = applyBumpAt(peakFreq, peakGainDb, toFreqs, graceMapped, smoothing);
        toSecondaryGains = secMapped;

        // The highlight is set from the target primary gains up front; each frame's rebuildPaths
        // then re-evaluates it with both curves.
        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animatePeak(float peakFreq, float peakGainDb) {
        animatePeakDirect(peakFreq, peakGainDb, animDuration, this.interpolator);
    }

    /**
     * Puts a bump on the secondary curve; the primary is only remapped onto the target grid. The
     * range is kept unless the peak lies outside it.
     */
    public void animatePeakDirect(float peakFreq, float peakGainDb, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (!hasSecondCurve) {
            hasSecondCurve = true;
            if (curveFreqs == null || curveFreqs.length == 0) {
                float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                minFreq = bounds[0];
                maxFreq = bounds[1];
                curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            }
            if (curveGains == null || curveGains.length != curveFreqs.length) {
                curveGains = new float[curveFreqs.length];
            }
            if (secondaryGains == null || secondaryGains.length != curveFreqs.length) {
                secondaryGains = curveGains.clone();
            }
        }

        // The current, already padded range is fed back in, so it never shrinks. It is widened
        // only when the peak lies outside it.
        float[] union = new float[]{Math.max(1f, peakFreq), minFreq, maxFreq};
        // A peak at 5 Hz with a current range of about 11.5 to 34,750 Hz gives a log range of 3.84
        // decades, padded by 0.31 each side, so the new range is about 2.5 Hz to 70,500 Hz.
        float[] bounds = (union[0] >= minFreq && union[0] <= maxFreq)
                ? new float[]{minFreq, maxFreq}
                : computeBoundsForFreqs(union);
        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        float[] graceMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);

        // The primary target is the current primary remapped unchanged, so only the secondary
        // curve moves toward the peak.
        toGains = graceMapped;
        toSecondaryGains = applyBumpAt(peakFreq, peakGainDb, toFreqs, secMapped, smoothing);

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateCurveBlendSecondary(float[] baseCurveFreqs, float peakFreq, float peakGainDb) {
        animateCurveBlendSecondaryWithDuration(baseCurveFreqs, peakFreq, peakGainDb, animDuration, this.interpolator);
    }

    /**
     * Same as animateCurveBlendPrimary but the bump goes on the secondary curve; without at least
     * two base frequencies it falls back to animatePeakDirect.
     */
    public void animateCurveBlendSecondaryWithDuration(float[] baseCurveFreqs, float peakFreq, float peakGainDb, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (baseCurveFreqs == null || baseCurveFreqs.length < 2) {
            animatePeakDirect(peakFreq, peakGainDb, durationMs, inter);
            return;
        }

        if (!hasSecondCurve) {
            hasSecondCurve = true;
            if (curveFreqs == null || curveFreqs.length == 0) {
                float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                minFreq = bounds[0];
                maxFreq = bounds[1];
                curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            }
            if (curveGains == null || curveGains.length != curveFreqs.length) {
                curveGains = new float[curveFreqs.length];
            }
            if (secondaryGains == null || secondaryGains.length != curveFreqs.length) {
                secondaryGains = curveGains.clone();
            }
        }

        float[] union = new float[baseCurveFreqs.length + 1];
        System.arraycopy(baseCurveFreqs, 0, union, 0, baseCurveFreqs.length);
        union[union.length - 1] = Math.max(1f, peakFreq);
        float[] bounds = computeBoundsForFreqs(union);
        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        float[] graceMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);

        toGains = graceMapped;
        toSecondaryGains = applyBumpAt(peakFreq, peakGainDb, toFreqs, secMapped, smoothing);

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The plot area is the view minus its padding; the cached log mapping and both paths
        // depend on it, hence the rebuild below.
        plotRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                width - getPaddingRight(),
                height - getPaddingBottom()
        );

        clipPath.reset();
        clipPath.addRoundRect(plotRect, cornerRadius, cornerRadius, Path.Direction.CW);
        plotLeft = plotRect.left;
        plotWidth = plotRect.width();

        rebuildPaths();
    }

    /**
     * Immediately replaces the display with a single curve. The hint and second-curve flags are
     * cleared before validation, so even a rejected call hides the secondary curve and legend on
     * the next draw.
     */
    public void setCurve(float[] freqs, float[] gains) {
        showHint = false;
        hasSecondCurve = false;
        if (!isValidCurve(freqs, gains)) {
            return;
        }

        cancelTransition();

        // Sorting works on copies, so the caller's arrays are left unordered as given.
        float[] freqsCopy = freqs.clone();
        float[] gainsCopy = gains.clone();

        sortByFreq(freqsCopy, gainsCopy);
        sampleFreqs = freqsCopy;
        sampleGains = gainsCopy;

        float[] bounds = computeBoundsForFreqs(freqsCopy);
        minFreq = bounds[0];
        maxFreq = bounds[1];

        // Resamples the sorted input onto POINT_COUNT log-spaced points across the new range.
        curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
        curveGains = sampleCurveAt(freqsCopy, gainsCopy, curveFreqs);
        // Emptying the secondary arrays makes rebuildPaths skip the secondary path.
        toSecondaryGains = fromSecondaryGains = secondaryGains = new float[0];

        rebuildPaths();
        invalidate();
    }

    /**
     * Immediately shows two curves on one shared grid whose range covers both inputs; either
     * invalid input rejects the whole call.
     */
    public void setStereoCurve(float[] leftFreqs, float[] leftGains, float[] rightFreqs, float[] rightGains) {
        showHint = false;

        if (!isValidCurve(leftFreqs, leftGains) || !isValidCurve(rightFreqs, rightGains)) {
            return;
        }

        cancelTransition();
        hasSecondCurve = true;

        float[] leftFreqsCopy = leftFreqs.clone();
        float[] leftGainsCopy = leftGains.clone();
        float[] rightFreqsCopy = rightFreqs.clone();
        float[] rightGainsCopy = rightGains.clone();

        sortByFreq(leftFreqsCopy, leftGainsCopy);
        sortByFreq(rightFreqsCopy, rightGainsCopy);

        float[] bounds = computeBounds(leftFreqsCopy, rightFreqsCopy);
        minFreq = bounds[0];
        maxFreq = bounds[1];

        curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
        curveGains = sampleCurveAt(leftFreqsCopy, leftGainsCopy, curveFreqs);
        secondaryGains = sampleCurveAt(rightFreqsCopy, rightGainsCopy, curveFreqs);
        // The knots of both channels are merged and sorted, duplicates kept, so the smoothed paths
        // bend at every input frequency of either side.
        sampleFreqs = new float[leftFreqsCopy.length + rightFreqsCopy.length];
        System.arraycopy(leftFreqsCopy, 0, sampleFreqs, 0, leftFreqsCopy.length);
        System.arraycopy(rightFreqsCopy, 0, sampleFreqs, leftFreqsCopy.length, rightFreqsCopy.length);
        Arrays.sort(sampleFreqs);

        rebuildPaths();
        invalidate();
    }

    /**
     * Sets the gain axis bounds; y positions and the highlight depend on them, so paths are
     * rebuilt.
     */
    public void setXRange(float minX, float maxX) {
        this.xMin = minX;
        this.xMax = maxX;

        rebuildPaths();
        invalidate();
    }

    /**
     * A non-positive duration or a null interpolator leaves the previous setting in place.
     */
    public void setAnimationConfig(long durationMs, TimeInterpolator inter) {
        if (durationMs > 0) {
            this.animDuration = durationMs;
        }

        if (inter != null) {
            this.interpolator = inter;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: fill, clip, grid, curves, legend, cursor, hint, then border, all inside
        // one save/restore. The border is stroked while the clip is active, so only the inner half
        // of its width shows.
        canvas.save();
        canvas.drawPath(clipPath, fillPaint);
        canvas.clipPath(clipPath);
        // The shader is rebuilt on each draw so it matches the current plot rectangle and curve
        // mode.
        updateCurveShader();

        drawGainGrid(canvas);
        canvas.drawPath(curvePath, curvePaint);

        if (hasSecondCurve && !secondaryPath.isEmpty()) {
            canvas.drawPath(secondaryPath, secondaryCurvePaint);
        }

        if (hasSecondCurve) {
            drawLegend(canvas);
        }

        if (cursorFreq != null) {
            float x = freqToX(cursorFreq);
            canvas.drawLine(x, plotRect.top, x, plotRect.bottom, cursorPaint);
        }

        if (showHint) {
            // The hint string is split on newlines, one row per line.
            String[] lines = getContext().getString(StringIds.graphHint).split("\n");

            Paint.FontMetrics metrics = infoPaint.getFontMetrics();
            // Row height is the font's ascent-to-descent span.
            float lineHeight = metrics.descent - metrics.ascent + 0.0f;

            // Baseline of the bottom row: descenders end TEXT_BOTTOM_MARGIN above the plot bottom.
            float cy = plotRect.bottom - TEXT_BOTTOM_MARGIN - metrics.descent;

            // Lines are stacked upwards from the bottom, centred horizontally.
            for (int i = lines.length - 1; i >= 0; i--) {
                String text = lines[i];

                float textWidth = infoPaint.measureText(text);
                float cx = plotRect.centerX() - textWidth * 0.5f;

                // With three lines, the last line gets row 0 at cy and the first gets row 2, two
                // line heights higher.
                int lineIndex = (lines.length - 1) - i;
                float y = cy - lineIndex * lineHeight;

                canvas.drawText(text, cx, y, infoPaint);
            }
        }

        canvas.drawPath(clipPath, borderPaint);
        canvas.restore();
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateCurve(float[] freqs, float[] gains) {
        animateCurveWithDuration(freqs, gains, animDuration, this.interpolator);
    }

    /**
     * Only redraws; the cursor position is computed in onDraw from the cached log mapping.
     */
    public void setCursorFreq(Float freq) {
        cursorFreq = freq;
        invalidate();
    }

    /**
     * Negative values become 0, which makes applyBumpAt replace a single point. The value only
     * affects later bump calls; the rebuild here uses unchanged curve data.
     */
    public void setCurveSmoothing(float smoothingValue) {
        smoothing = smoothingValue < 0f ? 0f : smoothingValue;
        rebuildPaths();
        invalidate();
    }

    /**
     * Reads left frequencies from getFreqs and the right channel from its own getters; a null
     * curve or invalid arrays are ignored after the hint is cleared.
     */
    public void setCurveImmediateStereo(HXCore.FreqCurves curve) {
        showHint = false;
        if (curve == null) {
            return;
        }

        float[] freqs = curve.getFreqs();
        float[] leftGains = curve.getLeftGains();
        float[] rightFreqs = curve.getRightFreqs();
        float[] rightGains = curve.getRightGains();

        if (isValidCurve(freqs, leftGains) && isValidCurve(rightFreqs, rightGains)) {
            setStereoCurve(freqs, leftGains, rightFreqs, rightGains);
        }
    }

    /**
     * Morphs to a single curve. The start grid is regenerated as log-spaced over the current range
     * and paired with the current gains by index, so curveGains is expected to hold POINT_COUNT
     * entries here.
     */
    public void animateCurveWithDuration(float[] freqs, float[] gains, long durationMs, TimeInterpolator inter) {
        showHint = false;
        hasSecondCurve = false;
        if (!isValidCurve(freqs, gains)) {
            return;
        }

        float[] freqsCopy = freqs.clone();
        float[] gainsCopy = gains.clone();

        sortByFreq(freqsCopy, gainsCopy);
        sampleFreqs = freqsCopy;
        sampleGains = gainsCopy;

        float[] bounds = computeBoundsForFreqs(freqsCopy);
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        // Without a previous curve, start and end coincide, so the animation is a no-op that lands
        // on the target.
        if (curveFreqs == null || curveFreqs.length == 0) {
            minFreq = toMinFreq;
            maxFreq = toMaxFreq;
            curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            curveGains = sampleCurveAt(freqsCopy, gainsCopy, curveFreqs);
        }

        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        fromFreqs = logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        fromGains = curveGains.clone();
        toGains = sampleCurveAt(freqsCopy, gainsCopy, toFreqs);

        // Emptying the secondary arrays removes the second curve at once instead of morphing it
        // away.
        fromSecondaryGains = secondaryGains = toSecondaryGains = new float[0];

        applyCurveData(toFreqs, toGains);

        animateCurve(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Animated counterpart of setCurveImmediateStereo, using the stored default duration and
     * interpolator.
     */
    public void setCurveAnimatedStereo(HXCore.FreqCurves curve) {
        showHint = false;
        if (curve == null) {
            return;
        }

        float[] freqs = curve.getFreqs();

        float[] leftGains = curve.getLeftGains();
        float[] rightFreqs = curve.getRightFreqs();
        float[] rightGains = curve.getRightGains();

        if (isValidCurve(freqs, leftGains) && isValidCurve(rightFreqs, rightGains)) {
            animateStereoCurveWithDuration(freqs, leftGains, rightFreqs, rightGains, animDuration, this.interpolator);
        }
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateStereoCurve(float[] leftFreqs, float[] leftGains, float[] rightFreqs, float[] rightGains) {
        animateStereoCurveWithDuration(leftFreqs, leftGains, rightFreqs, rightGains, animDuration, this.interpolator);
    }

    /**
     * Morphs both curves to new left and right data on one shared grid whose range covers both
     * inputs; either invalid input rejects the whole call.
     */
    public void animateStereoCurveWithDuration(float[] leftFreqs, float[] leftGains, float[] rightFreqs, float[] rightGains, long durationMs, TimeInterpolator inter) {
        showHint = false;

        if (!isValidCurve(leftFreqs, leftGains) || !isValidCurve(rightFreqs, rightGains)) {
            return;
        }

        hasSecondCurve = true;

        float[] leftFreqsCopy = leftFreqs.clone();
        float[] leftGainsCopy = leftGains.clone();
        float[] rightFreqsCopy = rightFreqs.clone();
        float[] rightGainsCopy = rightGains.clone();

        sortByFreq(leftFreqsCopy, leftGainsCopy);
        sortByFreq(rightFreqsCopy, rightGainsCopy);

        float[] bounds = computeBounds(leftFreqsCopy, rightFreqsCopy);
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        // Without a previous curve, both channels start already at their targets on the new range.
        if (curveFreqs == null || curveFreqs.length == 0) {
            minFreq = toMinFreq;
            maxFreq = toMaxFreq;
            curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            curveGains = sampleCurveAt(leftFreqsCopy, leftGainsCopy, curveFreqs);
            secondaryGains = sampleCurveAt(rightFreqsCopy, rightGainsCopy, curveFreqs);
        }

        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        fromFreqs = logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        fromGains = curveGains.clone();
        toGains = sampleCurveAt(leftFreqsCopy, leftGainsCopy, toFreqs);

        // After a single-curve state secondaryGains is empty, so it becomes all zeros and the
        // right curve rises from the 0 dB line.
        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = new float[POINT_COUNT];
        }

        if (fromSecondaryGains == null || fromSecondaryGains.length != POINT_COUNT) {
            fromSecondaryGains = new float[POINT_COUNT];
        }

        if (toSecondaryGains == null || toSecondaryGains.length != POINT_COUNT) {
            toSecondaryGains = new float[POINT_COUNT];
        }

        if (fromSecondaryGains.length == 0) {
            fromSecondaryGains = sampleCurveAt(rightFreqsCopy, rightGainsCopy, toFreqs);
        } else {
            fromSecondaryGains = secondaryGains.clone();
        }

        // The right target is resampled on the same grid as the left target, keeping indices
        // aligned for onStereoMorphUpdate.
        toSecondaryGains = sampleCurveAt(rightFreqsCopy, rightGainsCopy, toFreqs);

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateDualPeak(float peakFreq1, float peakGainDb1, float peakFreq2, float peakGainDb2) {
        animateDualPeakWithDuration(peakFreq1, peakGainDb1, peakFreq2, peakGainDb2, animDuration, this.interpolator);
    }

    /**
     * Puts peak 1 on the primary curve and peak 2 on the secondary; the range stays unless either
     * peak lies outside it, in which case it widens to cover both.
     */
    public void animateDualPeakWithDuration(float peakFreq1, float peakGainDb1, float peakFreq2, float peakGainDb2, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (!hasSecondCurve) {
            hasSecondCurve = true;
            // Here the zero-gain start is created only when curveGains is empty, and the secondary
            // copies the primary to match its length.
            if (curveGains == null || curveGains.length == 0) {
                if (curveFreqs == null || curveFreqs.length == 0) {
                    float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                    minFreq = bounds[0];
                    maxFreq = bounds[1];
                    curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
                }
                curveGains = new float[curveFreqs.length];
            }
            if (secondaryGains == null || secondaryGains.length != curveGains.length) {
                secondaryGains = curveGains.clone();
            }
        }

        // The current, already padded range is fed back in, so it never shrinks. It is widened
        // only when a peak lies outside it.
        float[] union = new float[]{Math.max(1f, peakFreq1), minFreq, maxFreq};
        float[] rightUnion = new float[]{Math.max(1f, peakFreq2)};
        float[] merged = (union[0] >= minFreq && union[0] <= maxFreq && rightUnion[0] >= minFreq && rightUnion[0] <= maxFreq)
                ? new float[]{minFreq, maxFreq}
                : computeBounds(union, rightUnion);
        toMinFreq = merged[0];
        toMaxFreq = merged[1];

        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        float[] primaryMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secondaryMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);

        // Each curve gets its own bump over its own remapped shape, both using the same smoothing
        // width.
        toGains = applyBumpAt(peakFreq1, peakGainDb1, toFreqs, primaryMapped, smoothing);
        toSecondaryGains = applyBumpAt(peakFreq2, peakGainDb2, toFreqs, secondaryMapped, smoothing);

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animateCurveDualPeak(float[] baseCurveFreqs, float peakFreq1, float peakGainDb1, float peakFreq2, float peakGainDb2) {
        animateCurveDualPeakWithDuration(baseCurveFreqs, peakFreq1, peakGainDb1, peakFreq2, peakGainDb2, animDuration, this.interpolator);
    }

    /**
     * Like animateDualPeakWithDuration, but the target range comes from baseCurveFreqs plus both
     * peaks, so it can shrink; without at least two base frequencies it defers to
     * animateDualPeakWithDuration.
     */
    public void animateCurveDualPeakWithDuration(float[] baseCurveFreqs, float peakFreq1, float peakGainDb1, float peakFreq2, float peakGainDb2, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (baseCurveFreqs == null || baseCurveFreqs.length < 2) {
            animateDualPeakWithDuration(peakFreq1, peakGainDb1, peakFreq2, peakGainDb2, durationMs, inter);
            return;
        }

        if (!hasSecondCurve) {
            hasSecondCurve = true;
            if (curveGains == null || curveGains.length == 0) {
                if (curveFreqs == null || curveFreqs.length == 0) {
                    float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                    minFreq = bounds[0];
                    maxFreq = bounds[1];
                    curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
                }
                curveGains = new float[curveFreqs.length];
            }

            if (secondaryGains == null || secondaryGains.length != curveGains.length) {
                secondaryGains = curveGains.clone();
            }
        }

        // Two slots past the base frequencies hold the peaks, each clamped to at least 1 Hz.
        float[] union = new float[baseCurveFreqs.length + 2];
        System.arraycopy(baseCurveFreqs, 0, union, 0, baseCurveFreqs.length);
        union[union.length - 2] = Math.max(1f, peakFreq1);
        union[union.length - 1] = Math.max(1f, peakFreq2);
        float[] bounds = computeBoundsForFreqs(union);
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;

        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        float[] graceMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);

        toGains = applyBumpAt(peakFreq1, peakGainDb1, toFreqs, graceMapped, smoothing);
        toSecondaryGains = applyBumpAt(peakFreq2, peakGainDb2, toFreqs, secMapped, smoothing);

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Uses the stored default duration and interpolator.
     */
    public void animatePeakSimple(float peakFreq, float peakGainDb) {
        animatePeakSimpleWithDuration(peakFreq, peakGainDb, animDuration, this.interpolator);
    }

    /**
     * Puts a bump on the primary curve and only remaps the secondary; the range is kept unless the
     * peak lies outside it, as in animatePeakDirect.
     */
    public void animatePeakSimpleWithDuration(float peakFreq, float peakGainDb, long durationMs, TimeInterpolator inter) {
        showHint = true;
        if (!hasSecondCurve) {
            hasSecondCurve = true;
            if (curveFreqs == null || curveFreqs.length == 0) {
                float[] bounds = computeBoundsForFreqs(new float[]{20f, 20000f});
                minFreq = bounds[0];
                maxFreq = bounds[1];
                curveFreqs = logSpacedFreqs(POINT_COUNT, minFreq, maxFreq);
            }
            if (curveGains == null || curveGains.length != curveFreqs.length) {
                curveGains = new float[curveFreqs.length];
            }

            if (secondaryGains == null || secondaryGains.length != curveFreqs.length) {
                secondaryGains = curveGains.clone();
            }
        }

        float[] union = new float[]{Math.max(1f, peakFreq), minFreq, maxFreq};
        float[] bounds = (union[0] >= minFreq && union[0] <= maxFreq)
                ? new float[]{minFreq, maxFreq}
                : computeBoundsForFreqs(union);
        fromMinFreq = minFreq;
        fromMaxFreq = maxFreq;
        toMinFreq = bounds[0];
        toMaxFreq = bounds[1];

        fromFreqs = (curveFreqs != null && curveFreqs.length == POINT_COUNT)
                ? curveFreqs.clone()
                : logSpacedFreqs(POINT_COUNT, fromMinFreq, fromMaxFreq);
        toFreqs = logSpacedFreqs(POINT_COUNT, toMinFreq, toMaxFreq);

        if (curveGains == null || curveGains.length != POINT_COUNT) {
            curveGains = new float[POINT_COUNT];
        }

        if (secondaryGains == null || secondaryGains.length != POINT_COUNT) {
            secondaryGains = curveGains.clone();
        }

        fromGains = curveGains.clone();
        fromSecondaryGains = secondaryGains.clone();

        float[] graceMapped = mapCurveToXs(fromFreqs, fromGains, toFreqs);
        float[] secMapped = mapCurveToXs(fromFreqs, fromSecondaryGains, toFreqs);
        toGains = applyBumpAt(peakFreq, peakGainDb, toFreqs, graceMapped, smoothing);
        toSecondaryGains = secMapped;

        applyCurveData(toFreqs, toGains);
        animateCurveStereo(durationMs <= 0 ? animDuration : durationMs, inter != null ? inter : this.interpolator);
    }

    /**
     * Two rows in the top-right corner: "L" with a sample line in the primary paint and "R" with
     * the secondary paint. It is drawn only in two-curve mode, where the gradient is off, so the
     * primary sample is solid.
     */
    private void drawLegend(Canvas canvas) {
        String labelL = "L";
        String labelR = "R";

        float widthL = labelPaint.measureText(labelL);
        float widthR = labelPaint.measureText(labelR);
        float textHeight = labelPaint.getTextSize();

        // The block width uses the wider label so the block stays inside the right inset for
        // either label.
        float blockWidth = Math.max(widthL, widthR) + LEGEND_GAP + LEGEND_LINE_LENGTH;
        float inset = LABEL_INSET;

        float xRight = plotRect.right - inset;
        float baseline1 = plotRect.top + inset + textHeight;
        float baseline2 = baseline1 + textHeight + LEGEND_ROW_SPACING;

        float x = xRight - blockWidth;

        canvas.drawText(labelL, x, baseline1, labelPaint);
        float lx1 = x + widthL + LEGEND_GAP;
        // The sample line sits 0.4 × text size above the baseline, next to the letter rather than
        // under it.
        float ly1 = baseline1 - textHeight * 0.4f;
        canvas.drawLine(lx1, ly1, lx1 + LEGEND_LINE_LENGTH, ly1, curvePaint);

        canvas.drawText(labelR, x, baseline2, labelPaint);
        float lx2 = x + widthR + LEGEND_GAP;
        float ly2 = baseline2 - textHeight * 0.4f;
        canvas.drawLine(lx2, ly2, lx2 + LEGEND_LINE_LENGTH, ly2, secondaryCurvePaint);
    }
}
