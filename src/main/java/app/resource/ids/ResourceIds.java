/*
 * Holds this group's int identifiers as mutable public static fields with no methods, so callers
 * read each number by class and field name. It carries the widest set of zero-suffixed fields
 * among these id classes, idLa0 through idLp0, so some names that exist here are absent from
 * ColorIds, StringIds and ViewIds.
 */
package app.resource.ids;

public final class ResourceIds {
    /**
     * Private and never called inside the class, so the class serves only as a holder of static
     * fields.
     */
    private ResourceIds() {}
    /**
     * idA to idZ take consecutive values, 2131165272 up to 2131165297, directly after idLa to idLz
     * at 2131165246 to 2131165271; nothing here enforces that run, so refer to the fields by name.
     */
    public static int idA = 2131165272;
    public static int idB = 2131165273;
    public static int idNamedBanana = 2131165234;
    public static int idC = 2131165274;
    public static int idD = 2131165275;
    public static int idE = 2131165276;
    public static int idNamedEat = 2131165239;
    public static int idF = 2131165277;
    public static int idG = 2131165278;
    public static int idH = 2131165279;
    public static int idI = 2131165280;
    public static int idNamedTest = 2131165241;
    public static int idNamedPineapple = 2131165228;
    public static int idJ = 2131165281;
    public static int idK = 2131165282;
    public static int idL = 2131165283;
    public static int idNamedLife = 2131165244;
    public static int idM = 2131165284;
    public static int idNamedForce = 2131165245;
    public static int idNamedBugs = 2131165237;
    public static int idN = 2131165285;
    public static int idO = 2131165286;
    public static int idP = 2131165287;
    public static int idQ = 2131165288;
    public static int idNamedQ = 2131165229;
    public static int idR = 2131165289;
    public static int idS = 2131165290;
    public static int idT = 2131165291;
    public static int idNamedFox = 2131165232;
    public static int idNamedDog = 2131165230;
    public static int idNamedQuestion = 2131165242;
    public static int idU = 2131165292;
    public static int idV = 2131165293;
    public static int idW = 2131165294;
    public static int idNamedChicken = 2131165226;
    public static int idNamedSerious = 2131165235;
    public static int idX = 2131165295;
    public static int idY = 2131165296;
    public static int idZ = 2131165297;
    public static int idLa = 2131165246;
    public static int idLa0 = 2131165298;
    public static int idNamedBc = 2131165227;
    public static int idNamedAcs = 2131165238;
    public static int idLb = 2131165247;
    public static int idLb0 = 2131165299;
    public static int idLc = 2131165248;
    public static int idLc0 = 2131165300;
    public static int idLd = 2131165249;
    public static int idLd0 = 2131165301;
    public static int idLe = 2131165250;
    public static int idLe0 = 2131165302;
    public static int idLf = 2131165251;
    /**
     * The zero-suffixed fields are not one unbroken run: idLe0 is 2131165302 but idLf0 is
     * 2131165306, and idLn0 later jumps to 2131165426, so no value follows from its neighbour.
     */
    public static int idLf0 = 2131165306;
    public static int idLg = 2131165252;
    public static int idLg0 = 2131165307;
    public static int idLh = 2131165253;
    public static int idLh0 = 2131165308;
    public static int idLi = 2131165254;
    public static int idLi0 = 2131165309;
    public static int idLj = 2131165255;
    public static int idLj0 = 2131165310;
    public static int idLk = 2131165256;
    public static int idLk0 = 2131165311;
    public static int idLl = 2131165257;
    public static int idLl0 = 2131165312;
    public static int idNamedL = 2131165236;
    public static int idLm = 2131165258;
    public static int idLm0 = 2131165313;
    public static int idNamedM = 2131165243;
    public static int idLn = 2131165259;
    public static int idLn0 = 2131165426;
    /**
     * idNamedN, at 2131165225, is the lowest value here; the idNamed fields fill 2131165225 to
     * 2131165245, and idLa takes the next number, 2131165246.
     */
    public static int idNamedN = 2131165225;
    public static int idLo = 2131165260;
    public static int idLo0 = 2131165429;
    public static int idLp = 2131165261;
    public static int idLp0 = 2131165430;
    public static int idNamedP = 2131165240;
    public static int idLq = 2131165262;
    public static int idLr = 2131165263;
    public static int idLs = 2131165264;
    public static int idLt = 2131165265;
    public static int idLu = 2131165266;
    public static int idLv = 2131165267;
    public static int idLw = 2131165268;
    public static int idLx = 2131165269;
    public static int idLy = 2131165270;
    public static int idLz = 2131165271;
    public static int idNamedZ = 2131165233;
    /**
     * Adding a field here does not add it to the other id classes; each class lists its own names
     * and values separately.
     */
    public static int idNamedSpecial = 2131165231;
}
