/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.google.android.material.button;

public abstract class ILovePineappleOnPizzaFightMe_2 {
}
