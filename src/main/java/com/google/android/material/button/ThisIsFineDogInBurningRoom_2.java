/*
 * Callback receiving a toggle group, a button id and its checked state.
 */
package com.google.android.material.button;

public interface ThisIsFineDogInBurningRoom_2 {
    void nG7kP2qR9xY4vL1wZ8tS5uA3dF6(MaterialButtonToggleGroup materialButtonToggleGroup, int buttonId, boolean isChecked);
}
