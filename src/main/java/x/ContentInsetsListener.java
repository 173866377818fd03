package x;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps an edge-to-edge screen's content clear of the system bars and the display cutout: the
 * content gets the padding it had when this listener was made plus the current insets.
 */
public final class ContentInsetsListener implements OnApplyWindowInsetsListener {
	public final View content;
	public final int initialLeft;
	public final int initialTop;
	public final int initialRight;
	public final int initialBottom;

	public ContentInsetsListener(Activity activity, View content) {
		this.content = content;
		initialLeft = content.getPaddingLeft();
		initialTop = content.getPaddingTop();
		initialRight = content.getPaddingRight();
		initialBottom = content.getPaddingBottom();
	}

	@NonNull
	@Override
	public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
		content.setPadding(initialLeft + bars.left, initialTop + bars.top, initialRight + bars.right,
				initialBottom + bars.bottom);
		return insets;
	}
}
