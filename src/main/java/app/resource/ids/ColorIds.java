/*
 * Gathers the int identifiers for this group into public static fields that other code reads by
 * name; there are no methods, so every use is a plain field read. The fields are not final, so
 * each read fetches the current value at run time instead of a number fixed at compile time, and
 * any code may reassign one.
 */
package app.resource.ids;

public final class ColorIds {
    /**
     * Nothing in the class calls this private constructor, so no instance ever exists and all
     * access goes through the class name.
     */
    private ColorIds() {}
    /**
     * Not being constant variables, these fields cannot serve as switch case labels; callers
     * branch on them with if and == instead.
     */
    public static int idA = 2131034215;
    public static int idB = 2131034216;
    public static int idNamedBanana = 2131034121;
    public static int idC = 2131034823;
    public static int idD = 2131034824;
    public static int idE = 2131034825;
    public static int idNamedEat = 2131034126;
    public static int idF = 2131034827;
    public static int idG = 2131034828;
    public static int idH = 2131034903;
    public static int idI = 2131034904;
    public static int idNamedTest = 2131034128;
    public static int idNamedPineapple = 2131034115;
    public static int idJ = 2131034905;
    public static int idK = 2131034906;
    public static int idL = 2131034907;
    public static int idNamedLife = 2131034131;
    public static int idM = 2131034908;
    public static int idNamedForce = 2131034132;
    public static int idNamedBugs = 2131034124;
    public static int idN = 2131034909;
    public static int idO = 2131035044;
    public static int idP = 2131035045;
    public static int idQ = 2131035046;
    public static int idNamedQ = 2131034116;
    public static int idR = 2131035047;
    public static int idS = 2131035048;
    public static int idT = 2131035049;
    public static int idNamedFox = 2131034119;
    public static int idNamedDog = 2131034117;
    public static int idNamedQuestion = 2131034129;
    public static int idU = 2131035050;
    public static int idV = 2131035051;
    public static int idW = 2131035055;
    public static int idNamedChicken = 2131034113;
    public static int idNamedSerious = 2131034122;
    public static int idX = 2131035056;
    public static int idY = 2131035057;
    public static int idZ = 2131035058;
    /**
     * Declaration order is not numeric order: idLa holds 2131034133 while the idLa0 beside it
     * holds 2131035059, so look values up by name, not by position or by adding to a neighbour.
     */
    public static int idLa = 2131034133;
    public static int idLa0 = 2131035059;
    public static int idNamedBc = 2131034114;
    public static int idNamedAcs = 2131034125;
    public static int idLb = 2131034134;
    public static int idLb0 = 2131035060;
    public static int idLc = 2131034135;
    public static int idLc0 = 2131035061;
    public static int idLd = 2131034136;
    public static int idLd0 = 2131035062;
    public static int idLe = 2131034137;
    public static int idLe0 = 2131035063;
    public static int idLf = 2131034138;
    public static int idLf0 = 2131035064;
    public static int idLg = 2131034141;
    public static int idLg0 = 2131035065;
    public static int idLh = 2131034142;
    public static int idLh0 = 2131035066;
    public static int idLi = 2131034143;
    public static int idLi0 = 2131035069;
    public static int idLj = 2131034144;
    public static int idLj0 = 2131035070;
    /**
     * From idLk onward no zero-suffixed partner follows, whereas ResourceIds carries them through
     * idLp0.
     */
    public static int idLk = 2131034155;
    public static int idLl = 2131034156;
    public static int idNamedL = 2131034123;
    public static int idLm = 2131034157;
    public static int idNamedM = 2131034130;
    public static int idLn = 2131034158;
    /**
     * One field name can hold different numbers in different classes: idNamedN is 2131034112 here
     * but 2130968576 in BoolIds, so the class a caller names decides the value it gets.
     */
    public static int idNamedN = 2131034112;
    public static int idLo = 2131034159;
    public static int idLp = 2131034160;
    public static int idNamedP = 2131034127;
    public static int idLq = 2131034161;
    public static int idLr = 2131034162;
    public static int idLs = 2131034207;
    public static int idLt = 2131034208;
    public static int idLu = 2131034209;
    public static int idLv = 2131034210;
    public static int idLw = 2131034211;
    public static int idLx = 2131034212;
    public static int idLy = 2131034213;
    public static int idLz = 2131034214;
    public static int idNamedZ = 2131034120;
    public static int idNamedSpecial = 2131034118;
}
