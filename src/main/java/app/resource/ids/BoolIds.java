/*
 * Holds two mutable public static int identifiers; the private constructor blocks instantiation.
 */
package app.resource.ids;

public final class BoolIds {
    private BoolIds() {}
    public static int idNamedChicken = 2130968577;
    public static int idNamedN = 2130968576;
}
