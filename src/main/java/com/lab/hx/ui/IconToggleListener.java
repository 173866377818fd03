/*
 * Callback taking the IconToggleCircle that toggled and its checked state.
 */
package com.lab.hx.ui;

public interface IconToggleListener {
    void onToggled(IconToggleCircle toggle, boolean checked);
}
