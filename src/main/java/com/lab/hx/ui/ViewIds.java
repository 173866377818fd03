/*
 * Empty interface with no constants or methods; it serves only as a type.
 */
package com.lab.hx.ui;

public interface ViewIds {
}
