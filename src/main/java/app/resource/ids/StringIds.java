/*
 * Holds int identifiers as mutable public static fields, limited to the idNamed names and idLa
 * through idLg; no single-letter or zero-suffixed names exist here, so code naming one of those on
 * this class will not compile.
 */
package app.resource.ids;

public final class StringIds {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringIds() {}
    public static int idNamedBanana = 2131755017;
    public static int idNamedEat = 2131755022;
    public static int idNamedTest = 2131755024;
    public static int idNamedPineapple = 2131755011;
    public static int idNamedLife = 2131755027;
    public static int idNamedForce = 2131755028;
    public static int idNamedBugs = 2131755020;
    public static int idNamedQ = 2131755012;
    public static int idNamedFox = 2131755015;
    public static int idNamedDog = 2131755013;
    public static int idNamedQuestion = 2131755025;
    public static int idNamedChicken = 2131755009;
    public static int idNamedSerious = 2131755018;
    public static int idLa = 2131755029;
    public static int idNamedBc = 2131755010;
    public static int idNamedAcs = 2131755021;
    public static int idLb = 2131755030;
    public static int idLc = 2131755031;
    public static int idLd = 2131755032;
    public static int idLe = 2131755033;
    public static int idLf = 2131755034;
    /**
     * idLa to idLf step by one from 2131755029 to 2131755034, but idLg jumps to 2131755247.
     */
    public static int idLg = 2131755247;
    public static int idNamedL = 2131755019;
    public static int idNamedM = 2131755026;
    public static int idNamedN = 2131755008;
    public static int idNamedP = 2131755023;
    public static int idNamedZ = 2131755016;
    public static int idNamedSpecial = 2131755014;
}
