package x;

import android.util.Log;

/** Writes a message to the Android log, tagged with the simple class name of its source. */
public final class Logger {
    private Logger() {
    }

    public static void log(Object source, String message) {
        Log.i(source == null ? "HXAudio" : source.getClass().getSimpleName(), message);
    }
}
