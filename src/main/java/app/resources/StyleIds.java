package app.resources;

/**
 * Eight public, non-final static int ids; all but style3 form the unbroken span
 * 2131755057–2131755063, with style3 far above.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static int style1 = 2131755060;
    public static int style2 = 2131755061;
    public static int style3 = 2131755259;
    public static int style4 = 2131755062;
    public static int style5 = 2131755058;
    public static int style6 = 2131755059;
    public static int style7 = 2131755057;
    public static int style8 = 2131755063;
}
