/*
 * Holds a static helper that hands a view's window-insets callbacks to the given listener through
 * ViewCompat.
 */
package x;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Window-insets helpers. */
public final class InsetsSupport {
	private InsetsSupport() {
	}

	public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
		ViewCompat.setOnApplyWindowInsetsListener(view, listener);
	}
}
