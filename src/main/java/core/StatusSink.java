package core;

/** Receives status texts of the audio control service on the main thread. */
public interface StatusSink {
    void onStatus(String message);
}
