package com.lab.hx.net;

/**
 * Receives socket level, toggle, open, close, message and error events.
 */
public interface SocketListener {
    void onLevel(double db, boolean on);
    void onToggled(boolean on);
    void onOpened();
    void onClosed();
    void onMessage(String msg);
    void onError(String msg, Throwable t);
}
