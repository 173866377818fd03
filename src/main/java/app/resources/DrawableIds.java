/*
 * Seventy-four public, non-final static int ids in three name families: numbered,
 * lowercase-lettered and uppercase-lettered. Declaration order interleaves the families, yet no
 * value repeats. Because the fields are not final they are not compile-time constants, so readers
 * load the current value at runtime and any reassignment is seen by all later reads.
 */
package app.resources;

public final class DrawableIds {
    private DrawableIds() {
    }

    /**
     * The uppercase fields rise with the letter from here to drawableZ, and drawableK through
     * drawableW fill 2131231233–2131231245 without gaps.
     */
    public static int drawableA = 2131230994;
    public static int drawableB = 2131230997;
    /**
     * drawable1 through drawable21 together hold every value from 2131230755 to 2131230775 once
     * each, but their numbers do not follow their values: drawable18 holds the lowest and
     * drawable6 the highest.
     */
    public static int drawable1 = 2131230764;
    public static int drawableC = 2131231014;
    public static int drawableD = 2131231015;
    public static int drawableE = 2131231102;
    public static int drawable2 = 2131230769;
    public static int drawableF = 2131231104;
    public static int drawableG = 2131231105;
    public static int drawableH = 2131231106;
    public static int drawableI = 2131231160;
    public static int drawable3 = 2131230771;
    public static int drawable4 = 2131230758;
    public static int drawableJ = 2131231161;
    public static int drawableK = 2131231233;
    public static int drawableL = 2131231234;
    public static int drawable5 = 2131230774;
    public static int drawableM = 2131231235;
    public static int drawable6 = 2131230775;
    public static int drawable7 = 2131230767;
    public static int drawableN = 2131231236;
    public static int drawableO = 2131231237;
    public static int drawableP = 2131231238;
    public static int drawableQ = 2131231239;
    public static int drawable8 = 2131230759;
    public static int drawableR = 2131231240;
    public static int drawableS = 2131231241;
    public static int drawableT = 2131231242;
    public static int drawable9 = 2131230762;
    public static int drawable10 = 2131230760;
    public static int drawable11 = 2131230772;
    public static int drawableU = 2131231243;
    public static int drawableV = 2131231244;
    public static int drawableW = 2131231245;
    public static int drawable12 = 2131230756;
    public static int drawable13 = 2131230765;
    /**
     * No field here holds 2131231246: drawableW has the value below it and drawableX the one
     * above.
     */
    public static int drawableX = 2131231247;
    public static int drawableY = 2131231248;
    public static int drawableZ = 2131231264;
    /**
     * Continues the numbered run at 2131230776, and drawableLowerB through drawableLowerL step up
     * by one to 2131230787, so the numbered and these lowercase fields share one gapless block.
     */
    public static int drawableLowerA = 2131230776;
    /**
     * Holds the highest value in the file, one above drawableZ.
     */
    public static int drawableLowerA0 = 2131231265;
    public static int drawable14 = 2131230757;
    public static int drawable15 = 2131230768;
    public static int drawableLowerB = 2131230777;
    public static int drawableLowerC = 2131230778;
    public static int drawableLowerD = 2131230779;
    public static int drawableLowerE = 2131230780;
    public static int drawableLowerF = 2131230781;
    public static int drawableLowerG = 2131230782;
    public static int drawableLowerH = 2131230783;
    public static int drawableLowerI = 2131230784;
    public static int drawableLowerJ = 2131230785;
    public static int drawableLowerK = 2131230786;
    public static int drawableLowerL = 2131230787;
    public static int drawable16 = 2131230766;
    /**
     * From here the lowercase values keep rising with the letter but skip numbers, ending at
     * 2131230986 for drawableLowerZ, just below drawableA.
     */
    public static int drawableLowerM = 2131230798;
    public static int drawable17 = 2131230773;
    public static int drawableLowerN = 2131230800;
    public static int drawableLowerO = 2131230801;
    public static int drawableLowerP = 2131230807;
    public static int drawable19 = 2131230770;
    public static int drawableLowerQ = 2131230808;
    public static int drawableLowerR = 2131230826;
    public static int drawableLowerS = 2131230842;
    public static int drawableLowerT = 2131230874;
    public static int drawableLowerU = 2131230914;
    public static int drawableLowerV = 2131230937;
    public static int drawableLowerW = 2131230963;
    public static int drawableLowerX = 2131230978;
    public static int drawableLowerY = 2131230985;
    public static int drawableLowerZ = 2131230986;
    public static int drawable20 = 2131230763;
    public static int drawable21 = 2131230761;
    public static int drawable18 = 2131230755;
}
