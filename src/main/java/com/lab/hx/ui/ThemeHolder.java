/*
 * Declares no members; implementing it adds only the type itself.
 */
package com.lab.hx.ui;

public interface ThemeHolder {
}
