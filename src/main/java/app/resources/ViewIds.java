/*
 * Holds a single public, non-final static int, view1, read at runtime.
 */
package app.resources;

public final class ViewIds {
    private ViewIds() {
    }

    public static int view1 = 2131296326;
}
