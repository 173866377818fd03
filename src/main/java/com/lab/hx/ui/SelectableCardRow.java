/*
 * A checkable card row whose selection changes only its stroke colour and adds state_checked to
 * its drawable state; the stroke width stays the same in both states. A click toggles the state,
 * plays the click sound and tells the CardRowListener. Only the checked flag is saved, while the
 * constructor rebuilds colours and width.
 */
package com.lab.hx.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.lab.hxaudio.DimenIds;
import theme.ThemeAttrs;

public class SelectableCardRow extends MaterialCardView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Saves only the checked flag, as an int with 1 for true; the constructor recomputes colours
     * and stroke width on recreation.
     */
    public static class SavedState extends View.BaseSavedState {
        boolean checked;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SelectableCardRow.SavedState>() {
            public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
            public SavedState[] newArray(int size) { return new SavedState[size]; }
        };

        public SavedState(Parcelable superState) { super(superState); }
        private SavedState(Parcel in) { super(in); checked = in.readInt() == 1; }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }
    }

    private boolean checked = false;
    private int uncheckedStrokeColor, checkedStrokeColor;
    private int strokeWidth;
    private CardRowListener checkedChangeListener;

    public SelectableCardRow(Context context) {
        this(context, null);
    }

    public SelectableCardRow(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttrs.cardViewStyle);
    }

    public SelectableCardRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setCardElevation(0f);
        setPreventCornerOverlap(true);
        setUseCompatPadding(false);

        // Falls back to 0x1A000000 when no colour named black_back exists in the app's package or
        // the lookup fails.
        uncheckedStrokeColor = getNamedColor(context, "black_back", 0x1A000000);
        checkedStrokeColor = ContextCompat.getColor(context, DimenIds.checkedStrokeColorId);

        // XML strokeWidth 우선, 없으면 1dp 기본
        if (getStrokeWidth() > 0) {
            strokeWidth = getStrokeWidth();
        } else {
            strokeWidth = dpToPx(1f);
            setStrokeWidth(strokeWidth);
        }

        setClickable(true);
        setFocusable(true);
        // Called directly because setChecked(false) does nothing while checked is already false,
        // which would leave the unchecked stroke colour unset.
        updateStroke(false);

        // The listener hears only user clicks, with the value after toggling; setChecked from code
        // does not notify it.
        super.setOnClickListener(v -> {
            // 상태 토글
            toggle();
            playSoundEffect(SoundEffectConstants.CLICK);

            // 리스너 알림
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, checked);
            }
        });
    }

    @Override public boolean isChecked() { return checked; }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring goes through setChecked, so the drawable state and stroke colour update only
        // if the saved value differs from the current one.
        setChecked(savedState.checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.checked = checked;
        return ss;
    }

    @Override
    public void setChecked(boolean checked) {
        // The guard makes a call with the current value change nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            updateStroke(checked);          // 선택 시 두께는 유지하되 색만 체크 스트로크로 변경
        }
    }

    @Override public void toggle() { setChecked(!checked); }

    // ===== Helpers =====

    private void updateStroke(boolean checked) {
        // 두께/색 모두 적용: 미선택 → (strokeWidth, unchecked), 선택 → (strokeWidth, checkedStroke)
        setStrokeWidth(strokeWidth);
        setStrokeColor(checked ? checkedStrokeColor : uncheckedStrokeColor);
    }

    private int getNamedColor(Context ctx, String name, int fallback) {
        try {
            // getIdentifier returns 0 for an unknown name, which leads to the fallback.
            int id = ctx.getResources().getIdentifier(name, "color", ctx.getPackageName());
            if (id != 0) {
                return ctx.getResources().getColor(id);
            }
        } catch (Throwable ignored) {}
        return fallback;
    }

    /** 선택 상태 변경 리스너 지정 */
    public void setOnCheckedChangeListener(CardRowListener listener) {
        this.checkedChangeListener = listener;
    }

    /** 테두리 두께를 dp로 지정 */
    public void setStrokeWidthDp(float dp) {
        // No lower bound here: dp 0 gives a 0 px stroke, and the value is kept for later
        // updateStroke calls.
        int px = dpToPx(dp);
        strokeWidth = px;
        setStrokeWidth(strokeWidth);
    }
}
