/*
 * Holds one public static int, non-final, so readers fetch it at runtime.
 */
package app.icons;

public final class IconIds {
    private IconIds() {
    }

    public static int appIcon = 2131231299;
}
