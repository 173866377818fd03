/*
 * Callback receiving a parameter id with its previous and new float value.
 */
package com.lab.hx.ui;

public interface ValueChangeListener {

    void onValueChanged(int paramId, float previous, float value);
}
