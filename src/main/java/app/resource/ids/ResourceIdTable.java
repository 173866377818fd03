/*
 * Holds a second table of integer resource ids as public static fields and no methods, read by
 * name like ExtraResourceIdTable. Many stems repeat names from that table but hold different
 * values, so a field cannot stand in for its same-named counterpart. These fields are also not
 * final, so each read happens at run time and any code can reassign a value. Every value here is
 * distinct. Fields that share a stem form a group whose suffix picks a value band, and within each
 * band the values rise from the lowercase stems through the uppercase ones.
 */
package app.resource.ids;

/**
 * Generated resource id constants.
 */
public final class ResourceIdTable {

    /**
     * These fourteen fields and the seven Mixed fields declared lower down fill 2130903042 to
     * 2130903062 with no gaps, 21 values for 21 fields. Their order is not by value:
     * resIdTestInProd (2130903058) is declared above resIdSerious (2130903052). For stems shared
     * with ExtraResourceIdTable, from Chicken through LowerG the values differ by a fixed 524286,
     * e.g. 2131427329 − 2130903043 = 524286 for Chicken.
     */
    public static int resIdChicken = 2130903043;
    public static int resIdPineapple = 2130903045;
    public static int resIdKeyboard = 2130903046;
    public static int resIdFineDog = 2130903047;
    public static int resIdDisapproval = 2130903048;
    public static int resIdQuickFox = 2130903049;
    public static int resIdBanana = 2130903051;
    public static int resIdTestInProd = 2130903058;
    public static int resIdSerious = 2130903052;
    public static int resIdNoBugs = 2130903054;
    public static int resIdEatSleep = 2130903056;
    public static int resIdToBe = 2130903059;
    public static int resIdLifeIsShort = 2130903061;
    public static int resIdForce = 2130903062;


    /**
     * The bands by suffix are as follows: bases run 2130903063 to 2130903221, suffix 0 runs
     * 2130903222 to 2130903486, suffix 1 runs 2130903490 to 2130904007, suffix 2 runs 2130904009
     * to 2130904270, and suffix 3 runs 2130904271 to 2130904437.
     */
    public static int resIdLowerA = 2130903063;
    /**
     * Within the suffix-0 band the values climb from LowerA to LowerZ and then from A to Z, so
     * this is the smallest suffix-0 value and resIdZ0 (2130903486) is the largest.
     */
    public static int resIdLowerA0 = 2130903222;
    public static int resIdLowerA1 = 2130903490;
    public static int resIdLowerA2 = 2130904009;
    public static int resIdLowerA3 = 2130904271;

    /**
     * These two Mixed fields sit between letter groups but take values from the run that ends at
     * 2130903062, below resIdLowerA.
     */
    public static int resIdMixedSix = 2130903044;
    public static int resIdMixedSeven = 2130903055;

    public static int resIdLowerB = 2130903064;
    public static int resIdLowerB0 = 2130903233;
    public static int resIdLowerB1 = 2130903514;
    public static int resIdLowerB2 = 2130904011;
    public static int resIdLowerB3 = 2130904286;

    public static int resIdLowerC = 2130903065;
    public static int resIdLowerC0 = 2130903267;
    public static int resIdLowerC1 = 2130903563;
    public static int resIdLowerC2 = 2130904012;
    public static int resIdLowerC3 = 2130904287;

    public static int resIdLowerD = 2130903066;
    public static int resIdLowerD0 = 2130903274;
    public static int resIdLowerD1 = 2130903602;
    public static int resIdLowerD2 = 2130904013;
    public static int resIdLowerD3 = 2130904298;

    public static int resIdLowerE = 2130903067;
    public static int resIdLowerE0 = 2130903277;
    public static int resIdLowerE1 = 2130903611;
    public static int resIdLowerE2 = 2130904033;
    public static int resIdLowerE3 = 2130904308;

    public static int resIdLowerF = 2130903068;
    public static int resIdLowerF0 = 2130903278;
    public static int resIdLowerF1 = 2130903617;
    public static int resIdLowerF2 = 2130904034;
    public static int resIdLowerF3 = 2130904309;

    public static int resIdLowerG = 2130903069;
    public static int resIdLowerG0 = 2130903292;
    public static int resIdLowerG1 = 2130903619;
    public static int resIdLowerG2 = 2130904035;
    public static int resIdLowerG3 = 2130904320;

    /**
     * The fixed offset between the tables stops here: 2131427443 − 2130903070 = 524373, not
     * 524286, so no single offset turns one table into the other.
     */
    public static int resIdLowerH = 2130903070;
    public static int resIdLowerH0 = 2130903293;
    public static int resIdLowerH1 = 2130903636;
    public static int resIdLowerH2 = 2130904039;
    public static int resIdLowerH3 = 2130904321;

    public static int resIdLowerI = 2130903071;
    public static int resIdLowerI0 = 2130903294;
    public static int resIdLowerI1 = 2130903644;
    public static int resIdLowerI2 = 2130904041;
    public static int resIdLowerI3 = 2130904322;

    public static int resIdLowerJ = 2130903072;
    public static int resIdLowerJ0 = 2130903295;
    public static int resIdLowerJ1 = 2130903651;
    public static int resIdLowerJ2 = 2130904042;
    public static int resIdLowerJ3 = 2130904328;

    public static int resIdLowerK = 2130903073;
    public static int resIdLowerK0 = 2130903299;
    public static int resIdLowerK1 = 2130903652;
    public static int resIdLowerK2 = 2130904046;
    public static int resIdLowerK3 = 2130904329;

    public static int resIdLowerL = 2130903074;
    public static int resIdLowerL0 = 2130903300;
    public static int resIdLowerL1 = 2130903659;
    public static int resIdLowerL2 = 2130904047;
    public static int resIdLowerL3 = 2130904330;

    public static int resIdMixedOne = 2130903053;

    public static int resIdLowerM = 2130903075;
    public static int resIdLowerM0 = 2130903301;
    public static int resIdLowerM1 = 2130903666;
    public static int resIdLowerM2 = 2130904049;
    public static int resIdLowerM3 = 2130904335;

    public static int resIdMixedTwo = 2130903060;

    /**
     * resIdLowerN skips 2130903076, so base values are ordered but not consecutive, and adding one
     * to a stem's value does not reliably give the next stem's value.
     */
    public static int resIdLowerN = 2130903077;
    public static int resIdLowerN0 = 2130903302;
    public static int resIdLowerN1 = 2130903667;
    public static int resIdLowerN2 = 2130904051;
    public static int resIdLowerN3 = 2130904336;

    /**
     * This is the lowest value in the table, although it is declared midway through.
     */
    public static int resIdMixedThree = 2130903042;

    public static int resIdLowerO = 2130903079;
    public static int resIdLowerO0 = 2130903328;
    public static int resIdLowerO1 = 2130903668;
    public static int resIdLowerO2 = 2130904052;
    public static int resIdLowerO3 = 2130904338;


    public static int resIdLowerP = 2130903081;
    public static int resIdLowerP0 = 2130903330;
    public static int resIdLowerP1 = 2130903671;
    public static int resIdLowerP2 = 2130904053;
    public static int resIdLowerP3 = 2130904342;

    public static int resIdMixedFour = 2130903057;

    public static int resIdLowerQ = 2130903082;
    public static int resIdLowerQ0 = 2130903351;
    public static int resIdLowerQ1 = 2130903679;
    public static int resIdLowerQ2 = 2130904075;
    public static int resIdLowerQ3 = 2130904343;

    public static int resIdLowerR = 2130903083;
    public static int resIdLowerR0 = 2130903356;
    public static int resIdLowerR1 = 2130903687;
    public static int resIdLowerR2 = 2130904076;
    public static int resIdLowerR3 = 2130904344;

    public static int resIdLowerS = 2130903084;
    public static int resIdLowerS0 = 2130903383;
    public static int resIdLowerS1 = 2130903690;
    public static int resIdLowerS2 = 2130904078;
    public static int resIdLowerS3 = 2130904345;

    public static int resIdLowerT = 2130903085;
    public static int resIdLowerT0 = 2130903384;
    public static int resIdLowerT1 = 2130903706;
    public static int resIdLowerT2 = 2130904079;
    public static int resIdLowerT3 = 2130904346;

    public static int resIdLowerU = 2130903087;
    public static int resIdLowerU0 = 2130903385;
    public static int resIdLowerU1 = 2130903737;
    public static int resIdLowerU2 = 2130904080;
    public static int resIdLowerU3 = 2130904347;

    /**
     * The base band jumps here from 2130903087 for resIdLowerU to 2130903097, leaving unused
     * values between neighbouring stems.
     */
    public static int resIdLowerV = 2130903097;
    public static int resIdLowerV0 = 2130903386;
    public static int resIdLowerV1 = 2130903739;
    public static int resIdLowerV2 = 2130904081;
    public static int resIdLowerV3 = 2130904350;

    public static int resIdLowerW = 2130903098;
    public static int resIdLowerW0 = 2130903387;
    public static int resIdLowerW1 = 2130903816;
    public static int resIdLowerW2 = 2130904110;
    public static int resIdLowerW3 = 2130904351;

    public static int resIdLowerX = 2130903102;
    public static int resIdLowerX0 = 2130903388;
    public static int resIdLowerX1 = 2130903819;
    public static int resIdLowerX2 = 2130904112;
    public static int resIdLowerX3 = 2130904353;

    public static int resIdLowerY = 2130903104;
    public static int resIdLowerY0 = 2130903389;
    public static int resIdLowerY1 = 2130903820;
    public static int resIdLowerY2 = 2130904116;
    public static int resIdLowerY3 = 2130904356;

    public static int resIdLowerZ = 2130903105;
    public static int resIdLowerZ0 = 2130903400;
    public static int resIdLowerZ1 = 2130903821;
    public static int resIdLowerZ2 = 2130904117;
    public static int resIdLowerZ3 = 2130904357;

    /**
     * Adding the 524286 offset gives 2131427336, which ExtraResourceIdTable holds in
     * extraResIdMixedFive, not in a field named MixedEight.
     */
    public static int resIdMixedEight = 2130903050;


    /**
     * The uppercase stems carry on each band where the lowercase ones stop: resIdA is 2130903106,
     * one past resIdLowerZ at 2130903105.
     */
    public static int resIdA = 2130903106;
    public static int resIdA0 = 2130903431;
    public static int resIdA1 = 2130903822;
    public static int resIdA2 = 2130904125;
    public static int resIdA3 = 2130904359;

    public static int resIdB = 2130903107;
    public static int resIdB0 = 2130903442;
    public static int resIdB1 = 2130903823;
    public static int resIdB2 = 2130904134;
    public static int resIdB3 = 2130904360;

    public static int resIdC = 2130903108;
    public static int resIdC0 = 2130903448;
    public static int resIdC1 = 2130903824;
    public static int resIdC2 = 2130904135;
    public static int resIdC3 = 2130904362;

    public static int resIdD = 2130903111;
    public static int resIdD0 = 2130903449;
    public static int resIdD1 = 2130903825;
    public static int resIdD2 = 2130904136;
    public static int resIdD3 = 2130904367;

    public static int resIdE = 2130903118;
    public static int resIdE0 = 2130903450;
    public static int resIdE1 = 2130903826;
    public static int resIdE2 = 2130904137;
    public static int resIdE3 = 2130904389;

    public static int resIdF = 2130903119;
    public static int resIdF0 = 2130903451;
    public static int resIdF1 = 2130903827;
    public static int resIdF2 = 2130904143;
    public static int resIdF3 = 2130904390;

    public static int resIdG = 2130903120;
    public static int resIdG0 = 2130903452;
    public static int resIdG1 = 2130903828;
    public static int resIdG2 = 2130904158;
    public static int resIdG3 = 2130904408;

    public static int resIdH = 2130903121;
    public static int resIdH0 = 2130903454;
    public static int resIdH1 = 2130903829;
    public static int resIdH2 = 2130904173;
    public static int resIdH3 = 2130904414;

    /**
     * The base values jump by 19 here from resIdH, then by 21 to resIdJ and by 19 to resIdK,
     * before becoming consecutive again from resIdK to resIdQ.
     */
    public static int resIdI = 2130903140;
    public static int resIdI0 = 2130903457;
    public static int resIdI1 = 2130903830;
    public static int resIdI2 = 2130904179;
    public static int resIdI3 = 2130904428;

    public static int resIdJ = 2130903161;
    public static int resIdJ0 = 2130903459;
    public static int resIdJ1 = 2130903831;
    public static int resIdJ2 = 2130904180;
    public static int resIdJ3 = 2130904429;

    public static int resIdK = 2130903180;
    public static int resIdK0 = 2130903466;
    public static int resIdK1 = 2130903832;
    public static int resIdK2 = 2130904183;
    public static int resIdK3 = 2130904430;

    public static int resIdL = 2130903181;
    public static int resIdL0 = 2130903467;
    public static int resIdL1 = 2130903833;
    public static int resIdL2 = 2130904184;
    public static int resIdL3 = 2130904431;

    public static int resIdM = 2130903182;
    public static int resIdM0 = 2130903468;
    public static int resIdM1 = 2130903835;
    public static int resIdM2 = 2130904185;
    public static int resIdM3 = 2130904432;

    public static int resIdN = 2130903183;
    public static int resIdN0 = 2130903469;
    public static int resIdN1 = 2130903837;
    public static int resIdN2 = 2130904189;
    public static int resIdN3 = 2130904433;

    public static int resIdO = 2130903184;
    public static int resIdO0 = 2130903470;
    public static int resIdO1 = 2130903902;
    public static int resIdO2 = 2130904190;
    public static int resIdO3 = 2130904434;

    public static int resIdP = 2130903185;
    public static int resIdP0 = 2130903471;
    public static int resIdP1 = 2130903911;
    public static int resIdP2 = 2130904191;
    public static int resIdP3 = 2130904435;


    public static int resIdQ = 2130903186;
    public static int resIdQ0 = 2130903472;
    public static int resIdQ1 = 2130903912;
    public static int resIdQ2 = 2130904192;
    public static int resIdQ3 = 2130904436;

    public static int resIdR = 2130903188;
    public static int resIdR0 = 2130903473;
    public static int resIdR1 = 2130903979;
    public static int resIdR2 = 2130904193;
    public static int resIdR3 = 2130904437;

    /**
     * From resIdS through resIdZ each stem has suffixes 0 to 2 only. Suffix 3 ends at resIdR3,
     * 2130904437, the largest value in this table.
     */
    public static int resIdS = 2130903191;
    public static int resIdS0 = 2130903474;
    public static int resIdS1 = 2130903980;
    public static int resIdS2 = 2130904227;

    public static int resIdT = 2130903193;
    public static int resIdT0 = 2130903475;
    public static int resIdT1 = 2130903981;
    public static int resIdT2 = 2130904262;

    public static int resIdU = 2130903194;
    public static int resIdU0 = 2130903479;
    public static int resIdU1 = 2130903983;
    public static int resIdU2 = 2130904264;

    public static int resIdV = 2130903195;
    public static int resIdV0 = 2130903480;
    public static int resIdV1 = 2130903990;
    public static int resIdV2 = 2130904265;

    public static int resIdW = 2130903196;
    public static int resIdW0 = 2130903483;
    public static int resIdW1 = 2130904000;
    public static int resIdW2 = 2130904266;

    /**
     * resIdX is 23 above resIdW, the largest jump in the base band. After resIdZ at 2130903221,
     * the suffix-0 band begins at 2130903222.
     */
    public static int resIdX = 2130903219;
    public static int resIdX0 = 2130903484;
    public static int resIdX1 = 2130904002;
    public static int resIdX2 = 2130904268;

    public static int resIdY = 2130903220;
    public static int resIdY0 = 2130903485;
    public static int resIdY1 = 2130904004;
    public static int resIdY2 = 2130904269;

    public static int resIdZ = 2130903221;
    public static int resIdZ0 = 2130903486;
    public static int resIdZ1 = 2130904007;
    /**
     * resIdZ2 closes the suffix-2 band, and resIdLowerA3 at 2130904271 opens suffix 3 directly
     * after it.
     */
    public static int resIdZ2 = 2130904270;


    /**
     * The private constructor blocks instances. Every field is static, so an instance would have
     * nothing to hold.
     */
    private ResourceIdTable() {
    }

}
