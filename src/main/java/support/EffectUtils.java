package support;

import android.graphics.RenderNode;

/** Checks for the glass card's render objects. */
public final class EffectUtils {
    private EffectUtils() {
    }

    /** True when the object is a RenderNode that effects can be set on. */
    public static boolean isValidNode(Object node) {
        return node instanceof RenderNode;
    }
}
