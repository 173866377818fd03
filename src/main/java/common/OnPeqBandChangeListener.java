package common;

/** Told by EqCurveView when a parametric-EQ band changes. */
public interface OnPeqBandChangeListener {
    void onPeqBandChanged(int index, float frequency, float gain);
}
