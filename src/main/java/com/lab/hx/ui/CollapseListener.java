package com.lab.hx.ui;

/**
 * Declares no methods; it only serves as a parameter type, like ExpandListener.
 */
public interface CollapseListener {
}
