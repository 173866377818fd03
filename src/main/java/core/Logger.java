package core;

import android.content.Context;
import android.util.Log;

/** Log output of the audio control service (logcat tag "HXAudio"). */
public final class Logger {
    private static final String TAG = "HXAudio";

    private Logger() {
    }

    public static boolean isEnabled(Context context) {
        return Log.isLoggable(TAG, Log.WARN);
    }

    public static void info(Context context, String message) {
        Log.i(TAG, message);
    }

    public static void debug(Context context, String message) {
        Log.d(TAG, message);
    }

    /** Writes one entry; level is "DEBUG", "INFO", "WARN" or "ERROR". */
    public static void write(int source, String level, String message, Throwable error) {
        int priority = "ERROR".equals(level) ? Log.ERROR : "WARN".equals(level) ? Log.WARN
                : "DEBUG".equals(level) ? Log.DEBUG : Log.INFO;
        Log.println(priority, TAG, error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }
}
