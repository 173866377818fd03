/*
 * Callback receiving a MaterialButton and its new checked flag.
 */
package com.google.android.material.button;

public interface WhyDidTheChickenCrossTheRoad_2 {
  void nG7kP2qR9xY4vL1wZ8tS5uA3dF6(MaterialButton button, boolean isChecked);
}
