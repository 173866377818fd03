package x;

import android.util.Log;

/** Diagnostic log entries of the advanced processing. */
public final class DiagnosticLog {
    private DiagnosticLog() {
    }

    public static void onTargetClosed() {
        Log.d("DiagnosticLog", "advanced effect target closed");
    }
}
