/*
 * Wraps one of eight BandGainNestedScrollView actions in a Runnable, chosen by kind. Kinds 0 to 6
 * map in order to slow update, gains snapshot, clearing frequencies, quick update, the loading
 * dialog, the gain buffer and fast update. For example, kind 4 calls callShowLoadingDialog. Kind
 * 7, any larger value and any negative value fall to callUpdateContentScale.
 */
package com.lab.hx.ui;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final BandGainNestedScrollView view;

    public ViewActionRunnable(BandGainNestedScrollView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BandGainNestedScrollView.callScheduleSlowUpdate(view);
                return;
            case 1:
                BandGainNestedScrollView.callPostGainsSnapshot(view);
                return;
            case 2:
                BandGainNestedScrollView.callClearFrequencies(view);
                return;
            case 3:
                BandGainNestedScrollView.callScheduleQuickUpdate(view);
                return;
            case 4:
                BandGainNestedScrollView.callShowLoadingDialog(view);
                return;
            case 5:
                BandGainNestedScrollView.callPostGainBuffer(view);
                return;
            case 6:
                BandGainNestedScrollView.callScheduleFastUpdate(view);
                return;
            default:
                BandGainNestedScrollView.callUpdateContentScale(view);
        }
    }
}
