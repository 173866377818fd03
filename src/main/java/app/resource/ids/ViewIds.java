/*
 * Holds this group's int identifiers as mutable public static fields that callers read by name,
 * with no logic of its own. Its single-letter, idL and idNamed names largely match those in the
 * other id classes, but the numbers differ, so the same name yields a different value depending on
 * which class is named.
 */
package app.resource.ids;

public final class ViewIds {
    /**
     * Never called within the class, so no instance is ever created.
     */
    private ViewIds() {}
    /**
     * Unlike in ResourceIds, the single-letter values are not consecutive: idA is 2131231177 but
     * idB is 2131231179.
     */
    public static int idA = 2131231177;
    public static int idB = 2131231179;
    public static int idNamedBanana = 2131230803;
    public static int idC = 2131231180;
    public static int idD = 2131231181;
    public static int idE = 2131231182;
    public static int idNamedEat = 2131230810;
    public static int idF = 2131231183;
    public static int idG = 2131231184;
    public static int idH = 2131231185;
    public static int idI = 2131231186;
    public static int idNamedTest = 2131230859;
    public static int idNamedPineapple = 2131230794;
    public static int idJ = 2131231187;
    public static int idK = 2131231188;
    public static int idL = 2131231189;
    public static int idNamedLife = 2131230886;
    public static int idM = 2131231194;
    public static int idNamedForce = 2131230887;
    public static int idNamedBugs = 2131230806;
    public static int idN = 2131231208;
    public static int idO = 2131231211;
    public static int idP = 2131231216;
    public static int idQ = 2131231217;
    public static int idNamedQ = 2131230795;
    public static int idR = 2131231218;
    public static int idS = 2131231229;
    public static int idT = 2131231230;
    public static int idNamedFox = 2131230799;
    public static int idNamedDog = 2131230796;
    public static int idNamedQuestion = 2131230872;
    public static int idU = 2131231232;
    public static int idV = 2131231250;
    public static int idW = 2131231251;
    public static int idNamedChicken = 2131230792;
    public static int idNamedSerious = 2131230804;
    public static int idX = 2131231265;
    public static int idY = 2131231267;
    public static int idZ = 2131231268;
    /**
     * idLa, 2131230897, sits far below the idLa0 after it, 2131231271, so neither can be derived
     * from the other.
     */
    public static int idLa = 2131230897;
    public static int idLa0 = 2131231271;
    public static int idNamedBc = 2131230793;
    public static int idNamedAcs = 2131230809;
    public static int idLb = 2131230898;
    public static int idLb0 = 2131231290;
    public static int idLc = 2131230905;
    public static int idLc0 = 2131231291;
    public static int idLd = 2131230906;
    public static int idLd0 = 2131231293;
    public static int idLe = 2131230936;
    public static int idLe0 = 2131231311;
    /**
     * Zero-suffixed partners stop after idLe0; idLf through idLz stand alone here.
     */
    public static int idLf = 2131230948;
    public static int idLg = 2131230949;
    public static int idLh = 2131230973;
    public static int idLi = 2131230980;
    public static int idLj = 2131230985;
    public static int idLk = 2131230990;
    public static int idLl = 2131231020;
    public static int idNamedL = 2131230805;
    public static int idLm = 2131231021;
    public static int idNamedM = 2131230873;
    public static int idLn = 2131231053;
    /**
     * idNamedN holds 2131230791, the lowest value in this class, just ahead of idNamedChicken at
     * 2131230792.
     */
    public static int idNamedN = 2131230791;
    public static int idLo = 2131231085;
    public static int idLp = 2131231101;
    public static int idNamedP = 2131230814;
    public static int idLq = 2131231102;
    public static int idLr = 2131231107;
    public static int idLs = 2131231108;
    public static int idLt = 2131231135;
    public static int idLu = 2131231148;
    public static int idLv = 2131231149;
    public static int idLw = 2131231150;
    public static int idLx = 2131231173;
    public static int idLy = 2131231175;
    public static int idLz = 2131231176;
    public static int idNamedZ = 2131230802;
    /**
     * Because these fields are non-final, any of them can be reassigned at run time, and later
     * reads through ViewIds in the same thread get the new number.
     */
    public static int idNamedSpecial = 2131230797;
}
