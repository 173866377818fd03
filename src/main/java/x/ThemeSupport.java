package x;

import android.app.Activity;

import com.google.android.material.color.DynamicColors;

/** Theme set-up run at the start of an activity's onCreate, before any view is built. */
public final class ThemeSupport {
	private ThemeSupport() {
	}

	/** Applies the system's dynamic Material colours where the device offers them. */
	public static void apply(Activity activity) {
		DynamicColors.applyToActivityIfAvailable(activity);
	}
}
