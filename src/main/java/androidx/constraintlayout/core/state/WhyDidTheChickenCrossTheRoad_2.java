/*
 * Declares one method that maps a float input to a float result.
 */
package androidx.constraintlayout.core.state;

public interface WhyDidTheChickenCrossTheRoad_2 {
    float getInterpolation(float f);
}
