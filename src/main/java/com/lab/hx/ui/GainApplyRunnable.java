/*
 * Defers one gain change to a BandGainNestedScrollView button handler, with count and value passed
 * through unchanged. The handler is chosen by kind: 0 goes to DecrementClickListener, 1 to
 * IncrementClickListener, and 2 to DecrementRepeater. Every other kind, including negative ones,
 * goes to IncrementRepeater. The target must be an instance of the class that matches its kind, or
 * the cast fails when run() executes.
 */
package com.lab.hx.ui;

public final class GainApplyRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int count;
    public final float value;

    public GainApplyRunnable(Object target, int count, float value, int kind) {
        this.kind = kind;
        this.target = target;
        this.count = count;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BandGainNestedScrollView.DecrementClickListener.callApplyGainValue((BandGainNestedScrollView.DecrementClickListener) target, count, value);
                return;
            case 1:
                BandGainNestedScrollView.IncrementClickListener.callApplyGainValue((BandGainNestedScrollView.IncrementClickListener) target, count, value);
                return;
            case 2:
                BandGainNestedScrollView.DecrementRepeater.callApplyGainValue((BandGainNestedScrollView.DecrementRepeater) target, count, value);
                return;
            default:
                BandGainNestedScrollView.IncrementRepeater.callApplyGainValue((BandGainNestedScrollView.IncrementRepeater) target, count, value);
                return;
        }
    }
}
