package x;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view state shared by the view helpers; weak keys, so views leave it when collected. */
public final class ViewSupport {
	public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

	private ViewSupport() {
	}
}
