/*
 * Callback that is handed a SelectableCardRow together with a checked flag.
 */
package com.lab.hx.ui;

public interface CardRowListener {
    void onCheckedChanged(SelectableCardRow row, boolean checked);
}
