package com.lab.hx.ui;

public interface SummarySwitchListener {
    /**
     * Receives the switched row and its new checked state.
     */
    void onSummarySwitched(SummarySwitchRow row, boolean checked);
}
