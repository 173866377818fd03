/*
 * Twenty-two public, non-final static int ids, declared in neither name nor value order. The
 * values form two gapless runs, 2131099734–2131099740 with seven fields and 2131100656–2131100670
 * with fifteen, and none repeats, so each value maps back to one field.
 */
package app.resources;

public final class ColorIds {
    private ColorIds() {
    }

    public static int color1 = 2131100658;
    public static int color2 = 2131100663;
    public static int color3 = 2131100665;
    public static int color4 = 2131099737;
    public static int color5 = 2131100668;
    public static int color6 = 2131100669;
    public static int color7 = 2131100661;
    public static int color8 = 2131099738;
    public static int color9 = 2131100656;
    public static int color10 = 2131099739;
    public static int color11 = 2131100666;
    public static int color12 = 2131099735;
    public static int color13 = 2131100659;
    /**
     * The only lettered name here; it holds the top of the upper run.
     */
    public static int colorLowerA = 2131100670;
    public static int color14 = 2131099736;
    public static int color15 = 2131100662;
    public static int color16 = 2131100660;
    public static int color17 = 2131100667;
    public static int color18 = 2131099734;
    public static int color19 = 2131100664;
    public static int color20 = 2131100657;
    public static int color21 = 2131099740;
}
