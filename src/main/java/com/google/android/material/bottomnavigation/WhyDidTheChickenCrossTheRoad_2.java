/*
 * Adds no members to the navigation interface it extends.
 */
package com.google.android.material.bottomnavigation;

import com.google.android.material.navigation.zXcVbNmAsDfGhJkLpOqWeRtYuI987_2;

public interface WhyDidTheChickenCrossTheRoad_2 extends zXcVbNmAsDfGhJkLpOqWeRtYuI987_2 {
}
