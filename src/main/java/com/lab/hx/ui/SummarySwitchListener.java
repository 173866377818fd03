/*
 * Callback taking a SummarySwitchRow and the checked state passed to onToggle.
 */
package com.lab.hx.ui;

public interface SummarySwitchListener {
    void onToggle(SummarySwitchRow row, boolean checked);
}
