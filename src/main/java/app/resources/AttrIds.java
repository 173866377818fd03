/*
 * Seventeen public, non-final static int ids. Every value except attr12's also appears as a
 * literal inside a StyleableIds array, so changing one here leaves those arrays as they were and
 * both must be edited together.
 */
package app.resources;

public final class AttrIds {
    private AttrIds() {
    }

    public static int attr1 = 2130903610;
    public static int attr2 = 2130904048;
    public static int attr3 = 2130904400;
    public static int attr4 = 2130903604;
    public static int attr5 = 2130903729;
    public static int attr6 = 2130903605;
    public static int attr7 = 2130903608;
    public static int attr8 = 2130903606;
    public static int attr9 = 2130903601;
    public static int attr10 = 2130903611;
    public static int attr11 = 2130903603;
    public static int attr12 = 2130903987;
    public static int attr13 = 2130903612;
    public static int attr14 = 2130903086;
    public static int attr15 = 2130904107;
    public static int attr16 = 2130903609;
    public static int attr17 = 2130903607;
}
