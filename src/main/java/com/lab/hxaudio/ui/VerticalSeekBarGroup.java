/*
 * Draws an equalizer of ten vertical gain bars, each with its dB value above it and a frequency
 * label below, and lets the user drag a bar up or down. Each band is stored as a level from 0 to 1
 * in bandValues, mapped linearly onto -15 to +15 dB. A touch-down picks the band under the finger,
 * each move shifts that band's raw level by the vertical distance, and a smoothed copy is shown
 * while dragging. On release the raw level is committed and the listener receives the band index,
 * level and dB. The view measures itself from the track size and band spacing.
 */
package com.lab.hxaudio.ui;

import numeric.MathHelper;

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

import com.lab.hxaudio.framework_info.DisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.ProgressListener;

public  class VerticalSeekBarGroup extends View {
    /**
     * Read by onDraw only for the band at activeIndex, so it matters only while a drag is in
     * progress.
     */
    private float smoothedValue; // 平滑后的当前值
    private static final float SMOOTHING_FACTOR = 0.32f; // 平滑系数

    private static final int BAND_COUNT = 10;
    private static final int TRACK_HEIGHT_DP = 250;

    private static final float MIN_GAIN_DB = -15.0f;
    private static final float MAX_GAIN_DB = 15.0f;
    /**
     * Equals 30, so one unit of level covers 30 dB.
     */
    private static final int RANGE_SPAN = (int) (MAX_GAIN_DB - MIN_GAIN_DB);
    private static final int BAND_GAP_DP = 5;

    private static final String[] BAND_LABELS = {
            "↙31Hz", "63Hz", "125Hz", "250Hz",
            "0.5k", "1k", "2k", "4k", "8k", "16k↗"
    };

    private int trackHeightPx; // 轨道高度（像素）
    private int bandWidth; // 单个频段轨道宽度
    private int bandGapPx; // 频段轨道间距
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> bandValues = new ArrayList<>();  // 存储频段轨道值
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final RectF levelRect = new RectF();
    private ProgressListener progressListener;

    /**
     * A value of -1 means no band is being dragged. selectBandAt sets it, and finishDrag clears
     * it.
     */
    private int activeIndex = -1;
    /**
     * Holds the unsmoothed level of the dragged band, kept between 0 and 1. It becomes the
     * committed value on release.
     */
    private float activeValue;
    /**
     * The y position from the previous touch event, so each move adds only the change since that
     * event.
     */
    private float lastTouchY;
    private Context context;

    public VerticalSeekBarGroup(Context context) {
        this(context, null);
    }

    public VerticalSeekBarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        final float x = event.getX();
        final float y = event.getY();

        // Stops a scrolling parent from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down lets this view receive the following move and up events.
                selectBandAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragActiveBand(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnProgressChangeListener(ProgressListener listener) {
        this.progressListener = listener;
    }
    private int getOptimalHeight() {
        int padding = DisplayHelper.dpToPx(context, 24 + 12);
        // Estimates label height as twice the text size.
        int labelHeight = (int) (labelPaint.getTextSize() * 2f); // 估算标签高度
        return trackHeightPx + padding + labelHeight;
    }
    private int getOptimalWidth() {
        // Ten bands with nine gaps between them. At a density of 1 this gives 35 * 10 - 5 = 345
        // px.
        return (bandWidth + bandGapPx) * BAND_COUNT - bandGapPx;
    }

    public void setGradientColors(final int start, final int end) {
        if (levelPaint != null) {
            // The gradient runs from y = 0 to trackHeightPx in view coordinates, with CLAMP
            // holding the end colour beyond that.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, trackHeightPx, start, end, Shader.TileMode.CLAMP);
            levelPaint.setShader(linearGradient);
            invalidate();
        }
    }
    public float getBandGain(int index) {
        if (index < 0 || index >= bandValues.size()) {
            // An out-of-range index returns 0 dB here. getBandLevel returns level 0 instead, which
            // corresponds to -15 dB.
            return 0.0f; // 默认返回0dB
        }

        // 转换为实际分贝值 (-15~15dB)
        return levelToGainDb(bandValues.get(index));
    }
    private float levelToGainDb(float level) {
        // For example, level 0.5 gives -15 + 0.5 * 30 = 0 dB, and level 0.75 gives +7.5 dB.
        return MIN_GAIN_DB + level * RANGE_SPAN;
    }

    /**
     * 设置指定索引轨道的音量级别
     * @param index 轨道索引 (0-9)
     * @param level 音量级别 [0.0(MIN_GAIN)-1.0(MAX_GAIN)] 对应 -15dB到+15dB
     */
    public void setBandLevel(int index, float level) {
        if (index < 0 || index >= bandValues.size()) return;

        // 限制范围为0-1
        level = Math.max(0, Math.min(1, level));

        // This sets the value without notifying progressListener, which only finishDrag calls.
        bandValues.set(index, level);
        invalidate(); // 重绘
    }
    public float getBandLevel(int index) {
        if (index < 0 || index >= bandValues.size()) {
            return 0f;
        }
        return bandValues.get(index);
    }

    public void setBandGain(int index, float gainDb) {
        // Indexes outside the list are ignored silently.
        if (index < 0 || index >= bandValues.size()) return;

        // 限制范围 -15dB ~ 15dB
        gainDb = Math.max(MIN_GAIN_DB, Math.min(MAX_GAIN_DB, gainDb));

        // 转换为0-1的值
        bandValues.set(index, gainDbToLevel(gainDb));
        invalidate();
    }
    private float gainDbToLevel(float gainDb) {
        // For example, 6 dB gives (6 + 15) / 30 = 0.7.
        return (gainDb - MIN_GAIN_DB) / RANGE_SPAN;
    }

    private void initView() {
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        labelPaint.setTextAlign(Paint.Align.CENTER);


        valuePaint.setColor(Color.GRAY);
        valuePaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAlpha(128); // 50%透明度

        bandWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        trackHeightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TRACK_HEIGHT_DP, getResources().getDisplayMetrics());
        bandGapPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, BAND_GAP_DP, getResources().getDisplayMetrics());
        // Every band starts at level 0.5, which is 0 dB.
        for (int i = 0; i < BAND_COUNT; i++) {
            bandValues.add(0.5f);
        }
        trackPaint.setStyle(Paint.Style.FILL);
        levelPaint.setStyle(Paint.Style.FILL);

        int startColor = ContextCompat.getColor(getContext(), android.R.color.holo_red_dark);
        int endColor = ContextCompat.getColor(getContext(), android.R.color.holo_purple);

        LinearGradient shader = new LinearGradient(0,0,0, trackHeightPx, startColor, endColor, Shader.TileMode.CLAMP);
        levelPaint.setShader(shader);
    }
    private void selectBandAt(float x, float y) {
        activeIndex = -1;
        for (int i = 0; i < BAND_COUNT; i++) {
            // Band i spans from (bandWidth + bandGapPx) * i to that value plus bandWidth. With
            // widths of 30 px and gaps of 5 px, x = 32 falls in the first gap, so no band is
            // selected and activeIndex stays -1.
            float left = (bandWidth + bandGapPx) * i;
            float right = left + bandWidth;
            if (x >= left && x <= right) {
                activeIndex = i;
                lastTouchY = y;
                activeValue = bandValues.get(i);
                // Starting the smoothed value at the current level keeps the first drawn frame
                // from jumping.
                smoothedValue = activeValue; // 初始化平滑值
                break;
            }
        }
    }
    private void dragActiveBand(float y) {
        if (activeIndex != -1 && activeIndex < bandValues.size()) {
            // The delta is positive when the finger moves up, because screen y decreases upward.
            float delta = lastTouchY - y; // 计算移动距离
            lastTouchY = y;

            // 更新实际值
            activeValue = activeValue + delta / trackHeightPx;
            activeValue = Math.max(0, Math.min(1, activeValue));

            // 平滑处理
            smoothedValue = MathHelper.interpolate(activeValue, smoothedValue, SMOOTHING_FACTOR, smoothedValue);

            // 更新UI（平滑值）
            bandValues.set(activeIndex, smoothedValue);
            invalidate(); // 刷新显示
        }
    }

    private void finishDrag() {
        if (activeIndex != -1 && activeIndex < bandValues.size()) {
            // 同步最终值
            bandValues.set(activeIndex, activeValue);
            invalidate();

            // 通知监听器
            if (progressListener != null) {
                float dbValue = levelToGainDb(activeValue);
                // Sends the level and the dB value taken from that same activeValue, so the
                // listener's two values agree.
                progressListener.onProgressChanged(activeIndex, activeValue, dbValue);
            }
            // Clearing the index makes onDraw read bandValues again instead of smoothedValue.
            activeIndex = -1;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float topPadding = DisplayHelper.dpToPx(context,24);

        for (int i = 0; i < BAND_COUNT; i++) {
            float left = (bandWidth + bandGapPx) * i;
            float cardCenterX = left + bandWidth / 2f;
            // Only the dragged band shows its smoothed value. Every other band shows its stored
            // level.
            float currentValue = i == activeIndex ? smoothedValue : bandValues.get(i);
            float dbValue = levelToGainDb(currentValue); // 转换为dB值

            // 背景轨道
            trackPaint.setColor(0x11000000); // 轻微灰色
            trackRect.set(left, topPadding, left + bandWidth, topPadding + trackHeightPx);
            canvas.drawRoundRect(trackRect, 8, 8, trackPaint);

            // 动态电平
            levelRect.set(left, topPadding + trackHeightPx - (trackHeightPx * currentValue),
                    left + bandWidth, topPadding + trackHeightPx);

            canvas.drawRoundRect(levelRect, 6, 6, levelPaint);
            // 绘制数值
            canvas.drawText(
                    String.format(Locale.getDefault(), "%.1f",dbValue),
                    cardCenterX,
                    topPadding - DisplayHelper.dpToPx(context,8),
                    valuePaint
            );
            // 标签
            if (i < BAND_LABELS.length) {
                // The label baseline sits one text size plus an extra gap below the track.
                float y = topPadding + trackHeightPx + labelPaint.getTextSize()
                        + DisplayHelper.dpToPx(context,12);
                canvas.drawText(BAND_LABELS[i], cardCenterX, y, labelPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getOptimalWidth();
        int height = getOptimalHeight();

        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec)
        );
    }
}
