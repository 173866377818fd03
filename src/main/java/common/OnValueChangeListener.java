package common;

import android.view.View;

/** Told by RotaryDialView when its snapped value changes. */
public interface OnValueChangeListener {
    void onValueChanged(View view, float value);
}
