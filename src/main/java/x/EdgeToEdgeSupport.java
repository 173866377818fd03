package x;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

/** Lets an activity draw behind the system bars; its content pads itself by their insets. */
public final class EdgeToEdgeSupport {
	private EdgeToEdgeSupport() {
	}

	public static void enable(ComponentActivity activity) {
		EdgeToEdge.enable(activity);
	}
}
