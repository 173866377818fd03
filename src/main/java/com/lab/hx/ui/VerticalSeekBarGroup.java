/*
 * Draws a row of ten vertical gain bars and lets the user drag one bar at a time; each bar holds a
 * value in 0..1 that maps linearly to -15..+15 dB. A touch down picks the bar under the finger and
 * calls setActiveIndex, which animates that bar's scale and pushes its neighbours sideways. Each
 * move blends the finger position into dragBase, which onDraw paints. The release stores the
 * value, reports it to the listener and animates all bars back to rest. Bar height is recomputed
 * from the measured size so that the enlarged bar still fits.
 */
package com.lab.hx.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;


import com.lab.hxaudio.DimenIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VerticalSeekBarGroup extends View {

    // 尺寸与结构常量
    private static final int BAR_COUNT = 10;
    private static final int BAR_WIDTH_DP = 30;
    private static final int MAX_BAR_HEIGHT_DP = 270;
    private static final int BAR_SPACING_DP = 5;

    // 增益范围（±15 dB）
    private static final float MIN_GAIN = -15f;
    private static final float MAX_GAIN = 15f;

    // 动画参数
    private static final float SCALE_FACTOR = 1.15f;                // 焦点缩放因子（约 +15%）
    private static final long ANIMATION_DURATION_MS = 520;          // 过渡时长
    private static final float FALLOFF_SIGMA = 1.5f;                // 相邻影响衰减强度（指数型）

    // 交互：将上一帧的值与触点值做加权融合，形成滑动“惰性”，可按需要调小/调大
    private static final float BLEND_FACTOR = 0.32f;

    /**
     * Y of the previous touch event; each move applies only the distance since then, so the value
     * changes step by step rather than jumping to the finger.
     */
    private float lastTouchY;
    /**
     * Raw drag value in 0..1 before smoothing; onTouchUp stores and reports this one.
     */
    private float dragValue;
    /**
     * Smoothed value that trails dragValue by BLEND_FACTOR on each move; onDragMove writes it into
     * values and onDraw paints it for the dragged bar.
     */
    private float dragBase;
    private ValueChangeListener listener;

    private Context context;

    public VerticalSeekBarGroup(Context context) {
        this(context, null);
    }

    public VerticalSeekBarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<Float> values = new ArrayList<>();

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final RectF fillRect = new RectF();

    /**
     * Bar being dragged, or -1; it is set only when a touch lands inside a bar's horizontal
     * bounds.
     */
    private int selectedIndex = -1;
    /**
     * Bar whose enlarged shape the animation targets, or -1 when all bars return to rest.
     */
    private int activeIndex = -1;

    // 构建尺寸
    private int barWidth;
    private int barHeight;
    private int barSpacing;
    private int maxBarHeight;
    private int valueTextOffset;
    private int labelOffset;
    private int padding;

    // 相邻条位移幅度
    private float neighborSpreadPx;

    // 动画相关
    private ValueAnimator animator;
    /**
     * Shape drawn in the current frame; the from arrays hold the shape when a transition began,
     * the to arrays its target, and applyAnimationFrame interpolates between them.
     */
    private final float[] currentScale = new float[BAR_COUNT];
    private final float[] currentOffset = new float[BAR_COUNT];
    private final float[] fromScale = new float[BAR_COUNT];
    private final float[] toScale = new float[BAR_COUNT];
    private final float[] fromOffset = new float[BAR_COUNT];
    private final float[] toOffset = new float[BAR_COUNT];

    // 插值器：三次缓出（ease-out cubic）
    private final TimeInterpolator interpolator = new VerticalSeekBarGroup.EaseOutCubicInterpolator(0);

    ///////////////////⬇⬇⬇⬇⬇⬇设置进度对应的方法⬇⬇⬇⬇⬇⬇///////////////////

    /**
     * 设置振幅缩放系数（负值按 0 处理），影响焦点放大倍率与相邻条位移。
     * 调用后重新计算条高、刷新焦点动画并重绘。
     */
    public VerticalSeekBarGroup setAmplitudeScale(float amplitudeScale) {
        // Values above 1 are allowed and make both the enlargement and the neighbour shift larger
        // than the defaults.
        this.amplitudeScale = amplitudeScale < 0f ? 0f : amplitudeScale;

        // Bar height depends on the focus scale, and re-running setActiveIndex rebuilds the
        // targets; if a transition for the same index is still running, setActiveIndex returns
        // early and keeps the earlier targets.
        updateBarHeight(getWidth(), getHeight());
        setActiveIndex(activeIndex);
        invalidate();
        return this;
    }

    /**
     * 设置指定条的归一化值（0.0~1.0）。
     */
    public void setProgress(int index, float normalized) {
        // Out-of-range indices are ignored; setting a value from code only redraws and never calls
        // the listener.
        if (index < 0 || index >= values.size()) return;
        float v = Math.max(0f, Math.min(1f, normalized));
        values.set(index, v);
        invalidate();
    }

    /**
     * 获取指定条的归一化值（0.0~1.0）。
     */
    public float getValue(int index) {
        if (index < 0 || index >= values.size()) return 0f;
        return values.get(index);
    }

    /**
     * 设置指定条的实际增益值（-15~+15）。内部将自动转换为归一化。
     */
    public void setGain(int index, float gainDb) {
        if (index < 0 || index >= values.size()) return;
        // Example: 20 dB clamps to 15 and maps to 1.0, while -7.5 dB maps to 0.25.
        float clamped = Math.max(MIN_GAIN, Math.min(MAX_GAIN, gainDb));
        float n = toNormalized(clamped);
        values.set(index, n);
        invalidate();
    }

    /**
     * 获取指定条的实际增益值（-15~+15）。
     */
    public float getGain(int index) {
        if (index < 0 || index >= values.size()) return 0f;
        return toGain(values.get(index));
    }

    /**
     * 更新填充渐变颜色。
     */
    public void setGradientColors(int colorTop, int colorBottom) {
        // The gradient spans y 0 to barHeight in view coordinates, and updateBarHeight replaces it
        // with the resource colours whenever the bar height changes.
        fillPaint.setShader(new LinearGradient(0, 0, 0, barHeight, colorTop, colorBottom, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setOnProgressChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    private void init() {
        // 底部频率标签
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(spToPx(10));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint.setColor(Color.GRAY);
        valuePaint.setTextSize(spToPx(12));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAlpha(128);

        // dpToPx truncates, so at density 2.625 a 30 dp bar becomes 78 px.
        barWidth = dpToPx(30);
        // 初始条高取最大高度，之后按可用空间收缩
        barHeight = dpToPx(270);
        maxBarHeight = barHeight;
        barSpacing = dpToPx(5);

        // Room above the bars for the value text and below them for the labels, each the text size
        // plus a margin; totalHeight adds both to barHeight.
        valueTextOffset = Math.round(valuePaint.getTextSize() + dpToPx(6));
        labelOffset = Math.round(labelPaint.getTextSize() + dpToPx(10));
        padding = dpToPx(2);
        neighborSpreadPx = dpToPx(6);

        // 初始值：0.5（0 dB）
        for (int i = 0; i < BAR_COUNT; i++) {
            values.add(0.5f);
        }

        // 轨道与填充
        trackPaint.setStyle(Paint.Style.FILL);

        fillPaint.setStyle(Paint.Style.FILL);

        // Built for the initial maximum height; updateBarHeight rebuilds it once the real height
        // is known.
        fillPaint.setShader(new LinearGradient(0, 0, 0, barHeight,
                ContextCompat.getColor(getContext(), DimenIds.gradientStart),
                ContextCompat.getColor(getContext(), DimenIds.gradientEnd),
                Shader.TileMode.CLAMP));

        for (int i = 0; i < BAR_COUNT; i++) {
            currentScale[i] = 1f;
            currentOffset[i] = 0f;
        }
    }

    ///////////////////⬇⬇⬇⬇⬇⬇尺寸与布局⬇⬇⬇⬇⬇⬇///////////////////
    // 振幅全局缩放（默认 1.0）
    private float amplitudeScale = 1f;

    private float scaleFactor() {
        // 焦点放大倍率：振幅缩放为 1 时为 SCALE_FACTOR，为 0 时不放大
        return Math.max(0f, amplitudeScale) * (SCALE_FACTOR - 1f) + 1f;
    }

    private void updateBarHeight(int width, int height) {
        // Skipped before layout, when the size is still 0, for instance if setAmplitudeScale is
        // called early.
        if (width <= 0 || height <= 0) return;
        // 用可用高度反推单条高度：height = padding*2 + (valueTextOffset + barHeight + labelOffset) * scale
        // 除以焦点放大倍率，避免放大后超出画面
        float scale = scaleFactor();
        // Example: height 800, padding 5, scale 1.15 and text offsets of 50 and 60 give 790 / 1.15
        // - 110 ≈ 576.96; the next line truncates that to 576 px, capped at maxBarHeight and kept
        // at least 1.
        float available = (height - padding * 2f) / scale - valueTextOffset - labelOffset;
        int newHeight = (int) Math.max(1, Math.min(maxBarHeight, available));
        // The shader is rebuilt only when the height really changes, because its gradient is sized
        // to barHeight.
        if (newHeight != barHeight) {
            barHeight = newHeight;
            // 同步更新填充渐变（如果有 0..barHeight 的渐变，高度变化需要重建）
            int startColor = ContextCompat.getColor(getContext(), DimenIds.gradientStart);
            int endColor = ContextCompat.getColor(getContext(), DimenIds.gradientEnd);
            fillPaint.setShader(new LinearGradient(0, 0, 0, barHeight, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int totalWidth() {
        // Ten bars with nine gaps, for example 10 * 30 dp + 9 * 5 dp = 345 dp.
        return (barWidth + barSpacing) * BAR_COUNT - barSpacing;
    }

    private int totalHeight() {
        // 顶部预留（数值文本）+ 条高 + 底部预留（标签）
        return valueTextOffset + barHeight + labelOffset;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 约定总宽 = 10*barWidth + 9*spacing；总高 = 2*padding + totalHeight()*scaleFactor()
        int desiredWidth = totalWidth();
        // 高度需包含焦点缩放后的增量空间，避免边界裁切
        float desiredHeightFloat = totalHeight() * scaleFactor() + padding * 2f;
        int desiredHeight = Math.round(desiredHeightFloat);
        int w = resolveSize(desiredWidth, widthMeasureSpec);
        int h = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(w, h);
        // 尺寸确定后，随之更新单条高度并刷新渐变
        updateBarHeight(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 画布尺寸变化时再次校准高度，确保自适应
        updateBarHeight(w, h);
    }

    ///////////////////⬇⬇⬇⬇⬇⬇互动效果⬇⬇⬇⬇⬇⬇///////////////////

    /**
     * 计算归一化值映射到增益，便于外部直接持有实际 dB 值。
     */
    private float toGain(float normalized) {
        // Example: 0.5 gives 0 dB and 0.75 gives 7.5 dB.
        return MIN_GAIN + normalized * (MAX_GAIN - MIN_GAIN);
    }

    /**
     * 增益到归一化的线性映射。
     */
    private float toNormalized(float gain) {
        return (gain - MIN_GAIN) / (MAX_GAIN - MIN_GAIN);
    }

    // 供动画更新监听器回调的静态入口
    public static void forwardAnimationUpdate(VerticalSeekBarGroup group, ValueAnimator anim) {
        group.applyAnimationFrame(anim);
    }

    private void applyAnimationFrame(ValueAnimator anim) {
        // The animator runs from 0 to 1 through the ease-out interpolator, so t stays in 0..1 and
        // each entry moves from its from value to its to value.
        float t = (float) anim.getAnimatedValue();
        // 按动画进度在起止形状之间插值
        for (int i = 0; i < BAR_COUNT; i++) {
            currentScale[i] = (toScale[i] - fromScale[i]) * t + fromScale[i];
            currentOffset[i] = (toOffset[i] - fromOffset[i]) * t + fromOffset[i];
        }
        invalidate();
    }

    // 根据点击位置恰好选中对应的条，而不是最近条
    private void onTouchDown(float x, float y) {
        // Reset first, so a touch in a gap or outside the row selects nothing; onDragMove then
        // does nothing and onTouchUp only returns the shape to rest.
        selectedIndex = -1;
        int totalW = totalWidth();
        // The hit test uses the unscaled, unshifted bar positions with the same centring as
        // onDraw, and ignores the animated offsets.
        float startX = (getWidth() - totalW) * 0.5f; // 居中放置
        for (int i = 0; i < BAR_COUNT; i++) {
            // 每个条的区间：[startX + i*(bar+space), ... + bar]
            float left = startX + i * (barWidth + barSpacing);
            float right = left + barWidth;
            if (x >= left && x <= right) {
                selectedIndex = i;
                lastTouchY = y;
                dragValue = values.get(i);
                dragBase = dragValue; // 记录基线
                setActiveIndex(i); // 触发焦点动画
                return;
            }
        }
    }

    private void onTouchUp() {
        if (selectedIndex == -1 || selectedIndex >= values.size()) {
            setActiveIndex(-1);
            return;
        }
        // Stores the raw dragValue rather than the smoothed dragBase shown while dragging, and
        // reports both the normalized value and its gain.
        values.set(selectedIndex, dragValue);
        invalidate();
        if (listener != null) {
            listener.onValueChanged(selectedIndex, dragValue, toGain(dragValue));
        }
        selectedIndex = -1;
        setActiveIndex(-1);
    }

    // 拖动更新：屏幕向上滑动增加增益，向下滑动减少
    private void onDragMove(float y) {
        if (selectedIndex == -1 || selectedIndex >= values.size()) return;
        // Moving the finger up gives a positive dy and raises the value, and a drag of barHeight
        // pixels spans the full range; for example, with barHeight 600, moving up 60 px adds 0.1,
        // which is 3 dB.
        float dy = (lastTouchY - y);
        lastTouchY = y;
        dragValue = dragValue + dy / (float) barHeight;
        dragValue = Math.max(0f, Math.min(1f, dragValue));
        // Example: dragBase 0.5 and dragValue 0.6 give 0.5 + 0.1 * 0.32 = 0.532, so the drawn bar
        // lags the finger and catches up over later moves.
        dragBase = (dragValue - dragBase) * BLEND_FACTOR + dragBase;
        values.set(selectedIndex, dragBase);
        invalidate();
    }

    private void setActiveIndex(int index) {
        // A repeat call for the same index during its transition is ignored, so that transition is
        // not restarted from its midpoint; after it finishes, the same index starts a new one.
        if (index == activeIndex && animator != null && animator.isRunning()) return;

        activeIndex = index;

        // 设置新的最终形状（用于过渡到）
        float s = scaleFactor();
        for (int i = 0; i < BAR_COUNT; i++) {
            toScale[i] = (i == activeIndex && activeIndex >= 0) ? s : 1f;
            if (activeIndex < 0) {
                toOffset[i] = 0f;
            } else {
                int d = Math.abs(i - activeIndex);
                float dir = (i < activeIndex) ? -1f : (i > activeIndex ? 1f : 0f);

//        Math.exp(-d / 1.5f) 用于控制邻居偏移的衰减，表示离激活点越远，偏移越小，且呈指数型缓慢衰减。
//        d / 1.5f 其中 1.5 是调节参数，可以理解为“影响衰减速度”，值越大，衰减越慢，影响范围更广。
//        Math.exp(x)是自然指数函数 (e^x)，e 是自然对数的底数（约 2.71828）。

                float falloff = (float) Math.exp(-d / FALLOFF_SIGMA);
                // Example with amplitudeScale 1: bars at distance 1 shift by about 0.51 of
                // neighborSpreadPx and bars at distance 2 by about 0.26, with bars left of the
                // focus moving left and bars right of it moving right; the focused bar has dir 0
                // and does not shift.
                toOffset[i] = dir * neighborSpreadPx * falloff * Math.max(0f, amplitudeScale);
            }
        }

        // 记录起始形状
        for (int i = 0; i < BAR_COUNT; i++) {
            // Starting from the shape drawn right now lets a new transition begin mid-way through
            // an old one without a jump.
            fromScale[i] = currentScale[i];
            fromOffset[i] = currentOffset[i];
        }

        // 取消旧动画
        if (animator != null) animator.cancel();


        // 创建新动画
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> forwardAnimationUpdate(this, a));
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        // Sent on every event so that an enclosing parent cannot take over a vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                onDragMove(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int contentW = totalWidth();
        int contentH = totalHeight();

        // 居中绘制（垂直居中在画布高度内）
        float startX = (getWidth() - contentW) * 0.5f;
        // Centres the bars plus their text space vertically; baseY is the top of every bar.
        float baseY = (getHeight() - contentH) * 0.5f + valueTextOffset;

        for (int i = 0; i < BAR_COUNT; i++) {
            float left = startX + i * (barWidth + barSpacing);
            float centerX = left + barWidth / 2f;

            // 动画偏移（邻居受影响）
            float animatedOffset = currentOffset[i];
            float top = baseY + 0f; // 顶部对齐到统一基线
            float drawLeft = left + animatedOffset;

            // 选中放大
            canvas.save();
            float scale = currentScale[i];
            float px = drawLeft + barWidth / 2f;
            float py = top + barHeight / 2f;
            // Scaling around the bar's centre enlarges its track, fill, value text and label
            // together; restore undoes the scale before the next bar is drawn.
            canvas.scale(scale, scale, px, py);

            // === 轨道背景 ===
            trackPaint.setColor(0x11000000); // 半透明
            trackRect.set(drawLeft, top, drawLeft + barWidth, top + barHeight);
            canvas.drawRoundRect(trackRect, 13f, 13f, trackPaint);

            // === 填充部分（保持渐变） ===
            float normalized = (i == selectedIndex) ? dragBase : values.get(i);
            // Example: with normalized 0.25 and barHeight 400, the fill covers the bottom 100 px.
            float fillTop = top + barHeight - barHeight * normalized;
            fillRect.set(drawLeft, fillTop, drawLeft + barWidth, top + barHeight);
            canvas.drawRoundRect(fillRect, 13f, 13f, fillPaint);

            // === 数值显示 ===
            float gain = toGain(normalized);
            canvas.drawText(String.format(Locale.getDefault(), "%.1f", gain),
                    px, baseY - dpToPx(8), valuePaint);

            // === 底部频率标签 ===
            if (i < BAND_LABELS.length) {
                float labelTop = baseY + barHeight + labelPaint.getTextSize() + dpToPx(12);
                canvas.drawText(BAND_LABELS[i], centerX, labelTop, labelPaint);
            }

            canvas.restore();
        }
    }


    private static final String[] BAND_LABELS = new String[]{
            "31Hz", "63Hz", "125Hz", "250Hz", "500Hz",
            "1kHz", "2kHz", "4kHz", "8kHz", "16kHz"
    };

    public static class EaseOutCubicInterpolator implements TimeInterpolator {
        public EaseOutCubicInterpolator(int type) {
            // The int argument is unused; both constructors give the same curve.
            this();
        }

        private EaseOutCubicInterpolator() {}

        @Override
        public float getInterpolation(float input) {
            // ease-out cubic：1 - (1 - t)^3
            float t = 1f - input;
            // Example: input 0.5 gives t 0.5 and returns 1 - 0.125 = 0.875, so most of the motion
            // happens early in the transition.
            return 1f - t * t * t;
        }
    }

}
