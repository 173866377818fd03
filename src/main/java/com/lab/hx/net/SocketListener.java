package com.lab.hx.net;

/**
 * Receives what GitHubFileChecker's listen calls extract from a file: a toggle, a number, a
 * message, a key that matched but is empty, no match, or an error.
 */
public interface SocketListener {
    void onNumber(double value, boolean isFloat);
    void onToggled(boolean on);
    void onEmpty();
    void onNotFound();
    void onMessage(String msg);
    void onError(String msg, Throwable t);
}
