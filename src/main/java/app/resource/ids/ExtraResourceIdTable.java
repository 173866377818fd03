/*
 * Holds a table of integer resource ids as public static fields with no methods, so callers read
 * each value by name. The fields are not final, so javac does not inline them into callers: every
 * read happens at run time, and any code can reassign a value.
 */
package app.resource.ids;

/**
 * Generated resource id constants.
 */
public final class ExtraResourceIdTable {

    /**
     * Values from here through extraResIdLowerG fill 2131427328 to 2131427355 with no gaps or
     * repeats. Declaration order does not follow value order: extraResIdMixedThree, declared
     * further down, holds the lowest value.
     */
    public static int extraResIdLowerA = 2131427349;

    public static int extraResIdLowerB = 2131427350;

    public static int extraResIdLowerC = 2131427351;

    public static int extraResIdMixedOne = 2131427339;

    public static int extraResIdLowerD = 2131427352;

    public static int extraResIdLowerE = 2131427353;

    public static int extraResIdDisapproval = 2131427334;

    public static int extraResIdLowerF = 2131427354;

    public static int extraResIdLowerG = 2131427355;

    public static int extraResIdMixedTwo = 2131427346;

    public static int extraResIdMixedThree = 2131427328;

    public static int extraResIdMixedFour = 2131427343;

    /**
     * LowerH through LowerK form a second, separate run, 2131427443 to 2131427446, well above the
     * first.
     */
    public static int extraResIdLowerH = 2131427443;

    public static int extraResIdLowerI = 2131427444;

    public static int extraResIdLowerJ = 2131427445;

    public static int extraResIdLowerK = 2131427446;

    public static int extraResIdBanana = 2131427337;

    public static int extraResIdSerious = 2131427338;

    public static int extraResIdNoBugs = 2131427340;

    public static int extraResIdEatSleep = 2131427342;

    public static int extraResIdTestInProd = 2131427344;

    public static int extraResIdToBe = 2131427345;

    public static int extraResIdLifeIsShort = 2131427347;

    public static int extraResIdForce = 2131427348;

    public static int extraResIdMixedFive = 2131427336;

    public static int extraResIdMixedSeven = 2131427341;

    public static int extraResIdMixedSix = 2131427330;

    public static int extraResIdPineapple = 2131427331;

    public static int extraResIdFineDog = 2131427333;

    public static int extraResIdChicken = 2131427329;

    public static int extraResIdKeyboard = 2131427332;

    public static int extraResIdQuickFox = 2131427335;

    /**
     * The private constructor blocks instances, so the table is used only through its static
     * fields.
     */
    private ExtraResourceIdTable() {
    }

}
