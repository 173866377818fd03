/*
 * Callback with no arguments and no result, invoked through onAction.
 */
package com.lab.hx.ui;

public interface OnActionListener { void onAction(); }
