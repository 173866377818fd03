package com.lab.hxcore;

/**
 * Actions the hxcore tile offers besides its click.
 */
public interface TileActionListener {
    void openMainActivity();
}
