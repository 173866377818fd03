package core;

import android.util.Log;

/** Warnings about unexpected replies from the effect engines. */
public final class DiagnosticLog {
    private DiagnosticLog() {
    }

    public static void warn(String message) {
        Log.w("HXAudioDiag", message);
    }
}
