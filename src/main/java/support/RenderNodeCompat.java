package support;

import android.graphics.RenderNode;

/** RenderNode helpers for the glass card's backdrop node. */
public final class RenderNodeCompat {
    private RenderNodeCompat() {
    }

    public static RenderNode create(String name) {
        return new RenderNode(name);
    }

    /** Places the node at the origin with the given size. */
    public static void setSize(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }
}
