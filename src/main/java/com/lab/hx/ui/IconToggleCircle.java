/*
 * A round, checkable card holding a centred icon, which a click toggles. The checked flag drives
 * the icon tint and ripple through the drawable state, while setChecked switches the stroke colour
 * by hand. A posted task recomputes the corner radius from the measured size, and onMeasure keeps
 * the card square, either at a fixed circleSize or at the shorter measured side. setupCard fills
 * the sizes and colours that createIconView then reads, and SavedState carries the colours, size,
 * stroke width and checked flag across recreation.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.lab.hxaudio.DimenIds;
import theme.ThemeAttrs;

public class IconToggleCircle extends MaterialCardView implements Checkable {

    /**
     * Single-state set used both as the ColorStateList key for the checked colours and as the
     * extra drawable state merged in onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Carries the checked flag, fixed size, stroke width and all six colours across recreation.
     * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the
     * two must change together.
     */
    public static class SavedState extends BaseSavedState {
        boolean checked;
        int circleSize, checkedStrokeColor, uncheckedStrokeColor;
        int checkedTintColor, uncheckedTintColor, checkedRippleColor, uncheckedRippleColor, strokeWidth;

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
                    public SavedState[] newArray(int size) { return new SavedState[size]; }
                };

        public SavedState(Parcelable superState) { super(superState); }
        private SavedState(Parcel in) {
            super(in);
            // The checked flag travels as an int, with 1 meaning true.
            checked           = in.readInt() == 1;
            circleSize        = in.readInt();
            checkedStrokeColor   = in.readInt();
            uncheckedStrokeColor = in.readInt();
            checkedTintColor = in.readInt(); uncheckedTintColor = in.readInt();
            checkedRippleColor = in.readInt(); uncheckedRippleColor = in.readInt();
            strokeWidth = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
            out.writeInt(circleSize);
            out.writeInt(checkedStrokeColor);
            out.writeInt(uncheckedStrokeColor);
            out.writeInt(checkedTintColor); out.writeInt(uncheckedTintColor);
            out.writeInt(checkedRippleColor); out.writeInt(uncheckedRippleColor);
            out.writeInt(strokeWidth);
        }
    }

    /**
     * Pixel values set by setupCard: maxRadius caps the corner radius, and iconMargin must be
     * filled before createIconView reads it.
     */
    private int maxRadius, iconMargin, strokeWidth;

    private boolean checked = false;
    private IconToggleListener checkedChangeListener;

    // 선택 시/미선택 시 색상들
    private int checkedRippleColor, uncheckedRippleColor;
    private int checkedTintColor, uncheckedTintColor;
    private int checkedStrokeColor, uncheckedStrokeColor;

    // 가로·세로 고정 크기 (dp → px). 0 이면 자유 크기
    private int circleSize = 0;

    // 내부 아이콘뷰
    private AppCompatImageView iconView;

    public IconToggleCircle(Context context) { this(context, null); }
    public IconToggleCircle(Context context, AttributeSet attrs) { this(context, attrs, ThemeAttrs.cardViewStyle); }

    public IconToggleCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupCard must run first, because it fills iconMargin and the tint colours that
        // createIconView copies into the icon's layout and tint list.
        setupCard();
        createIconView(context);
        setChecked(false);

        // A click flips the state, plays the click sound and only then reports the new value;
        // calling setChecked from code does not reach the listener.
        super.setOnClickListener(v -> {
            // 토글
            toggle();
            playSoundEffect(SoundEffectConstants.CLICK);

            if (checkedChangeListener != null) {
                checkedChangeListener.onToggled(this, checked);
            }
        });
    }

    // 기본 카드 세팅
    private void setupCard() {
        setCardElevation(0f);
        setPreventCornerOverlap(true);
        setUseCompatPadding(false);
        setClickable(true);
        setFocusable(true);

        // [80dp] [8dp] [1dp]
        maxRadius   = dpToPx(80);
        iconMargin  = dpToPx(8);
        strokeWidth = dpToPx(1);

        // 투명 배경
        setCardBackgroundColor(Color.TRANSPARENT);

        // 선택 전/후 테두리
        uncheckedStrokeColor = getNamedColor("black_back", 0x33000000);
        checkedStrokeColor = ContextCompat.getColor(getContext(), DimenIds.checkedStrokeColorId);

        uncheckedTintColor = 0x99000000; // 미선택 아이콘 색
        checkedTintColor = resolveColorAttr(DimenIds.checkedTintColorId, 0xFF2B79C2); // 선택 시 아이콘 색
        uncheckedRippleColor = resolveColorAttr(DimenIds.uncheckedRippleColorId, 0x33000000); // 미선택 리플 색
        checkedRippleColor   = resolveColorAttr(DimenIds.checkedRippleColorId, 0x33407BFF); // 선택 시 리플 색

        // The first entry applies whenever state_checked is present, and the empty set catches
        // every other state.
        setRippleColor(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedRippleColor, uncheckedRippleColor}
        ));

        setStrokeWidth(strokeWidth);
        setStrokeColor(uncheckedStrokeColor);
    }

    // 모서리 반경 갱신 (post 된 작업에서 호출)
    public static void refreshRadius(IconToggleCircle card) {
        card.updateCornerRadius();
    }

    // 크기가 정해진 뒤 짧은 변의 절반(최대 maxRadius)으로 모서리 반경 지정
    private void updateCornerRadius() {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            setRadius(Math.min(maxRadius, Math.min(width, height) / 2f));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run directly, so the work runs after the current size change has been
        // handled.
        post(new ToggleRunnable(this, 0));
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /** dp 로 원형 고정 크기 지정. dp ≤ 0 이면 자유 크기로 복귀 */
    public void setCircleSizeDp(float dp) {
        // Negative values clamp to 0, so circleSize 0 means free sizing; a layout is requested
        // only when the pixel size actually changes.
        if (dp <= 0f) dp = 0f;
        int pxSize = dpToPx(dp);
        if (circleSize != pxSize) {
            circleSize = pxSize;
            requestLayout();
        }
    }

    public void setIcon(int resId) { iconView.setImageResource(resId); }
    public void setIcon(Drawable drawable) { iconView.setImageDrawable(drawable); }

    // 선택/미선택 시 아이콘 틴트 색 지정 [기본색은 위 setupCard에 참조]
    public void setIconTintColors(@ColorInt int checkedTint, @ColorInt int uncheckedTint) {
        checkedTintColor = checkedTint;
        uncheckedTintColor = uncheckedTint;
        // The icon duplicates the card's drawable state, so this list picks the checked tint
        // whenever the card is checked.
        iconView.setImageTintList(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedTintColor, uncheckedTintColor}
        ));
        refreshDrawableState();
    }

    // 선택/미선택 시 배경색(리플) 지정 - [기본색은 위 setupCard에 참조]
    public void setRippleColors(@ColorInt int checkedRipple, @ColorInt int uncheckedRipple) {
        checkedRippleColor = checkedRipple;
        uncheckedRippleColor = uncheckedRipple;
        setRippleColor(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedRippleColor, uncheckedRippleColor}
        ));
        refreshDrawableState();
    }

    // 선택/미선택 시 테두리 색(strokeColor) 지정 - [기본색은 위 setupCard에 참조]
    public void setStrokeColors(@ColorInt int checkedStroke, @ColorInt int uncheckedStroke) {
        checkedStrokeColor = checkedStroke;
        uncheckedStrokeColor = uncheckedStroke;
        // Applied at once for the current state, since the stroke colour has no state list of its
        // own.
        setStrokeColor(checked ? checkedStrokeColor : uncheckedStrokeColor);
    }

    public void setStrokeWidthDp(float dp) {
        // Non-positive widths fall back to 1 dp instead of removing the stroke.
        if (dp <= 0f) dp = 1f;
        strokeWidth = dpToPx(dp);
        setStrokeWidth(strokeWidth);
    }

    @Override
    public boolean isChecked() { return checked; }

    // 선택 상태를 드로어블 상태에 추가
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed circleSize overrides whatever the parent offers with an exact square spec.
        if (circleSize > 0) {
            // 고정 크기: 부모에게 요구한 원형 크기를 EXACTLY 로 보장
            int spec = MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 최종 크기 확인 후 자유 크기일 때만 1:1 보정
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Free sizing keeps the card square by shrinking the longer side, so a 200x120 measurement
        // becomes 120x120.
        if (w != h) {
            int s = Math.min(w, h);
            setMeasuredDimension(s, s);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not this class's SavedState is passed through untouched.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        circleSize           = savedState.circleSize;
        checkedStrokeColor   = savedState.checkedStrokeColor;
        uncheckedStrokeColor = savedState.uncheckedStrokeColor;
        checkedTintColor     = savedState.checkedTintColor;
        uncheckedTintColor   = savedState.uncheckedTintColor;
        checkedRippleColor   = savedState.checkedRippleColor;
        uncheckedRippleColor = savedState.uncheckedRippleColor;
        strokeWidth          = savedState.strokeWidth;

        iconView.setImageTintList(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedTintColor, uncheckedTintColor}
        ));
        setRippleColor(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedRippleColor, uncheckedRippleColor}
        ));
        // setChecked changes nothing when the restored flag equals the current one, so the stroke
        // width and colour are applied explicitly afterwards.
        setChecked(savedState.checked);
        setStrokeWidth(strokeWidth);
        setStrokeColor(checked ? checkedStrokeColor : uncheckedStrokeColor);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.checked           = checked;
        ss.circleSize        = circleSize;
        ss.checkedStrokeColor   = checkedStrokeColor;
        ss.uncheckedStrokeColor = uncheckedStrokeColor;
        ss.checkedTintColor = checkedTintColor; ss.uncheckedTintColor = uncheckedTintColor;
        ss.checkedRippleColor = checkedRippleColor; ss.uncheckedRippleColor = uncheckedRippleColor;
        ss.strokeWidth = strokeWidth;
        return ss;
    }

    @Override
    public void setChecked(boolean checked) {
        // This guard makes repeated calls with the same value skip the drawable refresh, the
        // stroke update and the posted task.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // 미선택시 (두께: strokeWidth, 색: uncheckedStrokeColor),
            // 선택시 (두께: strokeWidth, 색: checkedStrokeColor)
            setStrokeWidth(strokeWidth);
            setStrokeColor(checked ? checkedStrokeColor : uncheckedStrokeColor);

            // 레이아웃 반영 후 모서리 반경 갱신
            post(new ToggleRunnable(this, 0));
        }
    }

    @Override public void toggle() { setChecked(!checked); }

    public void setOnCheckedChangeListener(IconToggleListener listener) {
        this.checkedChangeListener = listener;
    }

    // ===== helpers =====

    private void createIconView(Context context) {
        iconView = new AppCompatImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        lp.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        iconView.setLayoutParams(lp);
        iconView.setAdjustViewBounds(true);
        // Lets the icon inherit state_checked from the card, which its tint list relies on.
        iconView.setDuplicateParentStateEnabled(true);
        iconView.setImageTintList(new ColorStateList(
                new int[][]{CHECKED_STATE_SET, new int[]{}},
                new int[]{checkedTintColor, uncheckedTintColor}
        ));
        // The icon is hidden from accessibility services; only the card itself is exposed.
        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(iconView);
    }

    // 색상 가져오기
    private int resolveColorAttr(int attrId, int fallback) {
        // The DimenIds id goes to ContextCompat.getColor, and any failure, such as a missing
        // resource, returns the fallback instead.
        try {
            return ContextCompat.getColor(getContext(), attrId);
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    // 앱 리소스에서 이름(String)으로 색상 얻기
    private int getNamedColor(String name, int fallback) {
        try {
            // getIdentifier returns 0 for an unknown name, which also leads to the fallback.
            int id = getResources().getIdentifier(name, "color", getContext().getPackageName());
            if (id != 0) return getResources().getColor(id);
        } catch (Throwable ignored) {}
        return fallback;
    }
}
