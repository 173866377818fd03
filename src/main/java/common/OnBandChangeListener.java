package common;

/** Told by EqCurveView when a graphic-EQ band's gain changes. */
public interface OnBandChangeListener {
    void onBandChanged(int index, float gain);
}
