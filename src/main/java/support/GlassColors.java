package support;

/** Colours of the glass card's gradient fill and overlay, for light and dark themes (ARGB). */
public final class GlassColors {
    public static final int LIGHT_GRADIENT_START = 0x66FFFFFF;
    public static final int LIGHT_GRADIENT_END = 0x33F2F4F8;
    public static final int DARK_GRADIENT_START = 0x4D3A3C44;
    public static final int DARK_GRADIENT_END = 0x2616171C;
    public static final int LIGHT_OVERLAY = 0x1AFFFFFF;
    public static final int DARK_OVERLAY = 0x1A000000;

    private GlassColors() {
    }
}
