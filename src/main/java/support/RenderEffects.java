package support;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

/** Blur effects for the glass card (API 31+; callers check the version). */
public final class RenderEffects {
    private RenderEffects() {
    }

    public static RenderEffect createBlur(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }

    /** Blurs the output of {@code input}. */
    public static RenderEffect createBlur(float radiusX, float radiusY, RenderEffect input) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, input, Shader.TileMode.CLAMP);
    }

    /** Sets the node's effect; null clears it. */
    public static void setEffect(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }
}
