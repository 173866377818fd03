package x;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Small app-wide helpers of version B. */
public final class AppSupport {
	private AppSupport() {
	}

	/** The colour the view's theme gives the attribute (for example R.attr.colorSurface). */
	public static int resolveColor(View view, int attr) {
		return MaterialColors.getColor(view, attr);
	}

	/** The app's preferences file, hxaudio_preferences. */
	public static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
	}
}
