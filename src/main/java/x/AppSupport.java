package x;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide helpers of version B. */
public final class AppSupport {
    private AppSupport() {
    }

    /** The app's preferences file, hxaudio_preferences. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
    }
}
