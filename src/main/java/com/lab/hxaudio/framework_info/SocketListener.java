package com.lab.hxaudio.framework_info;

/**
 * Receives SocketClient's events: a connection made, each line received, and a failure or close.
 */
public interface SocketListener {
    void onHearingTestReset();

    void onHearingTestMessage(String message);

    void onHearingTestFinished(String resultCode);
}
