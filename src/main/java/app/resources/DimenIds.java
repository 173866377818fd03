/*
 * Nineteen public, non-final static int ids. The values form two gapless runs with no repeats:
 * 2131165324–2131165329, held by dimen4, dimen7, dimen9, dimen11, dimen12 and dimen16, and
 * 2131165410–2131165422, held by the rest.
 */
package app.resources;

public final class DimenIds {
    private DimenIds() {
    }

    public static int dimen1 = 2131165413;
    public static int dimen2 = 2131165418;
    public static int dimen3 = 2131165420;
    public static int dimen4 = 2131165327;
    public static int dimen5 = 2131165416;
    public static int dimen11 = 2131165328;
    public static int dimen6 = 2131165411;
    public static int dimen7 = 2131165329;
    public static int dimen8 = 2131165421;
    public static int dimen9 = 2131165325;
    public static int dimen10 = 2131165414;
    public static int dimen12 = 2131165326;
    public static int dimen13 = 2131165417;
    public static int dimen14 = 2131165415;
    public static int dimen15 = 2131165422;
    public static int dimen16 = 2131165324;
    public static int dimen17 = 2131165419;
    public static int dimen18 = 2131165412;
    /**
     * Holds the lowest value of the upper run.
     */
    public static int dimenSpecial = 2131165410;
}
