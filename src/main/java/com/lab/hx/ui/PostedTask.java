/*
 * A Runnable that chooses its action by kind. Kind 0 calls
 * BandGainNestedScrollView.callDismissLoadingIfIdle with target and arg, and kind 1 calls
 * callComputeGains. Any other kind passes them to a static method of the class the target is cast
 * to. The target must match the class its kind expects, or the cast fails when run.
 */
package com.lab.hx.ui;

public final class PostedTask implements Runnable {

    public final int kind;
    public final Object target;
    public final long arg;

    public PostedTask(Object target, long arg, int kind) { this.kind = kind; this.target = target; this.arg = arg; }

    @Override
    public final void run() {
        switch (kind) {
            case 0: BandGainNestedScrollView.callDismissLoadingIfIdle(((BandGainNestedScrollView)target), arg); break;
            case 1: BandGainNestedScrollView.callComputeGains(((BandGainNestedScrollView)target), arg); break;
            default: com.google.android.material.datepicker.QwErTyUiOpAsDfGhJkLzXcVbNm789_2.nG7kP2qR9xY4vL1wZ8tS5uA3dF6(
                    (com.google.android.material.datepicker.QwErTyUiOpAsDfGhJkLzXcVbNm789_2) target, arg);
        }
    }

}
