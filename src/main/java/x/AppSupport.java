package x;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Small app-wide helpers. */
public final class AppSupport {
	private AppSupport() {
	}

	/** The colour the view's theme gives the attribute (for example R.attr.colorSurface). */
	public static int resolveColor(View view, int attr) {
		return MaterialColors.getColor(view, attr);
	}
}
