/*
 * Holds one non-final static int, RES_ID_1, in a class that cannot be instantiated.
 */
package m;

public final class StyleIds {

    public static int RES_ID_1 = 2131689472;

    private StyleIds() {
    }
}
