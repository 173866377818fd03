/*
 * Six public, non-final static int ids, declared out of numeric order; no two share a value.
 */
package app.resources;

public final class BoolIds {
    private BoolIds() {
    }

    public static int bool1 = 2131034164;
    public static int bool2 = 2131035042;
    public static int bool3 = 2131035043;
    public static int bool4 = 2131034140;
    public static int bool5 = 2131034163;
    public static int bool6 = 2131034139;
}
