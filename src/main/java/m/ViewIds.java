/*
 * Holds int identifiers as static fields in a class whose private constructor blocks
 * instantiation: RES_ID_1 to RES_ID_66 in decimal, then a hexadecimal group named by a letter, its
 * case and an optional digit 0, 1 or 2. No field is final, so each read fetches the current value
 * at run time, and none can be a switch case label. Within the hexadecimal group, each combination
 * of digit and case forms its own band, and values rise strictly in letter order inside that band.
 * The bands stack in this order: no digit, then 0, then 1, then 2, with lowercase before uppercase
 * each time.
 */
package m;

public final class ViewIds {

    /**
     * Suffix order is not value order: RES_ID_3 is 2131296269, below both RES_ID_1 (2131296307)
     * and RES_ID_2 (2131296308).
     */
    public static int RES_ID_1 = 2131296307;
    public static int RES_ID_2 = 2131296308;
    public static int RES_ID_3 = 2131296269;
    public static int RES_ID_4 = 2131296309;
    public static int RES_ID_5 = 2131296310;
    public static int RES_ID_6 = 2131296311;
    public static int RES_ID_7 = 2131296274;
    public static int RES_ID_8 = 2131296312;
    public static int RES_ID_9 = 2131296313;
    public static int RES_ID_10 = 2131296314;
    public static int RES_ID_11 = 2131296315;
    public static int RES_ID_12 = 2131296276;
    public static int RES_ID_13 = 2131296263;
    public static int RES_ID_14 = 2131296316;
    public static int RES_ID_15 = 2131296317;
    public static int RES_ID_16 = 2131296318;
    public static int RES_ID_17 = 2131296279;
    public static int RES_ID_18 = 2131296319;
    public static int RES_ID_19 = 2131296280;
    public static int RES_ID_20 = 2131296272;
    public static int RES_ID_21 = 2131296320;
    public static int RES_ID_22 = 2131296321;
    public static int RES_ID_23 = 2131296322;
    public static int RES_ID_24 = 2131296323;
    public static int RES_ID_25 = 2131296264;
    public static int RES_ID_26 = 2131296324;
    public static int RES_ID_27 = 2131296325;
    public static int RES_ID_28 = 2131296267;
    public static int RES_ID_29 = 2131296265;
    public static int RES_ID_30 = 2131296277;
    public static int RES_ID_31 = 2131296259;
    public static int RES_ID_32 = 2131296270;
    public static int RES_ID_33 = 2131296281;
    public static int RES_ID_34 = 2131296262;
    public static int RES_ID_35 = 2131296273;
    /**
     * RES_ID_36 to RES_ID_46 form an unbroken run from 2131296282 to 2131296292 in steps of one,
     * after which RES_ID_47 drops to 2131296271.
     */
    public static int RES_ID_36 = 2131296282;
    public static int RES_ID_37 = 2131296283;
    public static int RES_ID_38 = 2131296284;
    public static int RES_ID_39 = 2131296285;
    public static int RES_ID_40 = 2131296286;
    public static int RES_ID_41 = 2131296287;
    public static int RES_ID_42 = 2131296288;
    public static int RES_ID_43 = 2131296289;
    public static int RES_ID_44 = 2131296290;
    public static int RES_ID_45 = 2131296291;
    public static int RES_ID_46 = 2131296292;
    public static int RES_ID_47 = 2131296271;
    public static int RES_ID_48 = 2131296293;
    public static int RES_ID_49 = 2131296278;
    public static int RES_ID_50 = 2131296294;
    /**
     * RES_ID_51, 2131296258, is the smallest decimal value in this class, and RES_ID_27,
     * 2131296325, is the largest.
     */
    public static int RES_ID_51 = 2131296258;
    public static int RES_ID_52 = 2131296295;
    public static int RES_ID_53 = 2131296296;
    public static int RES_ID_54 = 2131296275;
    /**
     * RES_ID_55 to RES_ID_64 run from 2131296297 to 2131296306 in steps of one, while RES_ID_65
     * and RES_ID_66 fall back to 2131296268 and 2131296266.
     */
    public static int RES_ID_55 = 2131296297;
    public static int RES_ID_56 = 2131296298;
    public static int RES_ID_57 = 2131296299;
    public static int RES_ID_58 = 2131296300;
    public static int RES_ID_59 = 2131296301;
    public static int RES_ID_60 = 2131296302;
    public static int RES_ID_61 = 2131296303;
    public static int RES_ID_62 = 2131296304;
    public static int RES_ID_63 = 2131296305;
    public static int RES_ID_64 = 2131296306;
    public static int RES_ID_65 = 2131296268;
    public static int RES_ID_66 = 2131296266;


  /**
   * The uppercase fields without a digit rise from 0x7f0800e2 to 0x7f080136 with uneven gaps:
   * viewIdA to viewIdB is 4 and viewIdB to viewIdC is 1, so no letter's value can be computed from
   * its neighbor.
   */
  public static int viewIdA = 0x7f0800e2;
  /**
   * viewIdA0 is 0x7f080155 and viewIdB0 is 0x7f080157, a gap of two. From viewIdB0 to viewIdZ0
   * each letter adds one, so the band ends at 0x7f08016f, twenty-four steps later.
   */
  public static int viewIdA0 = 0x7f080155;
  /**
   * viewIdA1, viewIdB1 and viewIdC1 hold 0x7f080197 to 0x7f080199. From viewIdD1 on the gaps vary:
   * viewIdD1 is 0x7f08019d, four above viewIdC1.
   */
  public static int viewIdA1 = 0x7f080197;
  /**
   * Only A, B and C have an uppercase field with the digit 2. They hold 0x7f08024c, 0x7f08024d and
   * 0x7f08024f, the highest values in the hexadecimal group.
   */
  public static int viewIdA2 = 0x7f08024c;
  public static int viewIdB = 0x7f0800e6;
  public static int viewIdB0 = 0x7f080157;
  public static int viewIdB1 = 0x7f080198;
  public static int viewIdB2 = 0x7f08024d;
  /**
   * The long mixed-case fields, the viewIdHash fields and viewIdEmoticon all lie between
   * 0x7f080003 (viewIdHash5) and 0x7f08009c (MayTheForceBeWithYouAlways). That is below every
   * letter-named field, the lowest of which is viewIdLowerA at 0x7f08009f.
   */
  public static int BananaIsNotAMoonItsAFruit = 0x7f08006f;
  public static int viewIdC = 0x7f0800e7;
  public static int viewIdC0 = 0x7f080158;
  public static int viewIdC1 = 0x7f080199;
  public static int viewIdC2 = 0x7f08024f;
  public static int viewIdD = 0x7f0800ea;
  public static int viewIdD0 = 0x7f080159;
  public static int viewIdD1 = 0x7f08019d;
  public static int viewIdE = 0x7f0800eb;
  public static int viewIdE0 = 0x7f08015a;
  public static int viewIdE1 = 0x7f08019f;
  public static int EatSleepCodeRepeatNoSpaces = 0x7f08008e;
  public static int viewIdF = 0x7f0800ec;
  public static int viewIdF0 = 0x7f08015b;
  public static int viewIdF1 = 0x7f0801a2;
  public static int viewIdG = 0x7f0800ed;
  public static int viewIdG0 = 0x7f08015c;
  public static int viewIdG1 = 0x7f0801a7;
  public static int viewIdH = 0x7f0800ef;
  public static int viewIdH0 = 0x7f08015d;
  public static int viewIdH1 = 0x7f0801ab;
  public static int viewIdI = 0x7f0800f0;
  public static int viewIdI0 = 0x7f08015e;
  public static int viewIdI1 = 0x7f0801b4;
  public static int IDontAlwaysTestButWhenIDoInProd = 0x7f080091;
  public static int ILovePineappleOnPizzaFightMe = 0x7f080020;
  public static int viewIdJ = 0x7f0800f2;
  public static int viewIdJ0 = 0x7f08015f;
  public static int viewIdJ1 = 0x7f0801b7;
  public static int viewIdK = 0x7f0800f6;
  public static int viewIdK0 = 0x7f080160;
  public static int viewIdK1 = 0x7f0801bc;
  public static int viewIdL = 0x7f0800fa;
  public static int viewIdL0 = 0x7f080161;
  public static int viewIdL1 = 0x7f0801c0;
  public static int LifeIsShortUsePythonOrKotlin = 0x7f08009b;
  public static int viewIdM = 0x7f080100;
  public static int viewIdM0 = 0x7f080162;
  public static int viewIdM1 = 0x7f0801c4;
  public static int MayTheForceBeWithYouAlways = 0x7f08009c;
  public static int MyCodeHasNoBugsOnlyFeatures = 0x7f08007b;
  public static int viewIdN = 0x7f080101;
  public static int viewIdN0 = 0x7f080163;
  public static int viewIdN1 = 0x7f0801c5;
  public static int viewIdO = 0x7f080111;
  public static int viewIdO0 = 0x7f080164;
  public static int viewIdO1 = 0x7f0801c7;
  public static int viewIdP = 0x7f080114;
  public static int viewIdP0 = 0x7f080165;
  public static int viewIdP1 = 0x7f0801c8;
  public static int viewIdQ = 0x7f080121;
  public static int viewIdQ0 = 0x7f080166;
  public static int viewIdQ1 = 0x7f0801c9;
  /**
   * The digits in the viewIdHash names do not follow value order: viewIdHash8 is 0x7f08005a, while
   * viewIdHash5 is 0x7f080003 and viewIdHash1 is 0x7f08001f.
   */
  public static int viewIdHash8 = 0x7f08005a;
  public static int viewIdR = 0x7f080124;
  public static int viewIdR0 = 0x7f080167;
  public static int viewIdR1 = 0x7f0801ca;
  public static int viewIdS = 0x7f080125;
  public static int viewIdS0 = 0x7f080168;
  public static int viewIdS1 = 0x7f0801d6;
  public static int viewIdT = 0x7f080128;
  public static int viewIdT0 = 0x7f080169;
  public static int viewIdT1 = 0x7f0801d7;
  public static int TheQuickBrownFoxJumpsOverLazyDog = 0x7f080068;
  public static int ThisIsFineDogInBurningRoom = 0x7f08005c;
  public static int ToBeOrNotToBeThatIsTheQuestion = 0x7f080092;
  public static int viewIdU = 0x7f08012e;
  public static int viewIdU0 = 0x7f08016a;
  public static int viewIdU1 = 0x7f0801e1;
  public static int viewIdV = 0x7f080130;
  public static int viewIdV0 = 0x7f08016b;
  public static int viewIdV1 = 0x7f0801e3;
  public static int viewIdW = 0x7f080131;
  public static int viewIdW0 = 0x7f08016c;
  public static int viewIdW1 = 0x7f0801e4;
  /**
   * WhyDidTheChickenCrossTheRoad, at 0x7f080004, sits one above viewIdHash5, the lowest value in
   * the hexadecimal group.
   */
  public static int WhyDidTheChickenCrossTheRoad = 0x7f080004;
  public static int WhySoSeriousLetsHaveFun = 0x7f080070;
  public static int viewIdX = 0x7f080133;
  public static int viewIdX0 = 0x7f08016d;
  public static int viewIdX1 = 0x7f0801e8;
  public static int viewIdY = 0x7f080135;
  public static int viewIdY0 = 0x7f08016e;
  public static int viewIdY1 = 0x7f0801f0;
  /**
   * viewIdZ ends the uppercase band without a digit at 0x7f080136, and viewIdLowerA0 starts the
   * next band at 0x7f080137, so the two bands touch without overlapping.
   */
  public static int viewIdZ = 0x7f080136;
  public static int viewIdZ0 = 0x7f08016f;
  public static int viewIdZ1 = 0x7f0801f1;
  /**
   * The lowercase fields without a digit rise strictly from viewIdLowerA (0x7f08009f) to
   * viewIdLowerZ (0x7f0800e0), just below viewIdA at 0x7f0800e2.
   */
  public static int viewIdLowerA = 0x7f08009f;
  /**
   * The lowercase fields with the digit 0 step by one from viewIdLowerA0 (0x7f080137) to
   * viewIdLowerS0 (0x7f080149). They then jump to viewIdLowerT0 at 0x7f08014e and step by one to
   * viewIdLowerZ0 at 0x7f080154, one below viewIdA0.
   */
  public static int viewIdLowerA0 = 0x7f080137;
  public static int viewIdLowerA1 = 0x7f080170;
  /**
   * The lowercase fields with the digit 2 span 0x7f0801f2 to 0x7f080248, starting one above
   * viewIdZ1 at 0x7f0801f1. Their gaps range from 1 (viewIdLowerF2 to viewIdLowerG2) up to 22
   * (viewIdLowerE2 to viewIdLowerF2).
   */
  public static int viewIdLowerA2 = 0x7f0801f2;
  public static int viewIdHash1 = 0x7f08001f;
  public static int viewIdHash2 = 0x7f08008b;
  public static int viewIdLowerB = 0x7f0800a2;
  public static int viewIdLowerB0 = 0x7f080138;
  public static int viewIdLowerB1 = 0x7f080171;
  public static int viewIdLowerB2 = 0x7f0801f4;
  public static int viewIdLowerC = 0x7f0800a3;
  public static int viewIdLowerC0 = 0x7f080139;
  public static int viewIdLowerC1 = 0x7f080172;
  public static int viewIdLowerC2 = 0x7f0801f6;
  public static int viewIdLowerD = 0x7f0800a5;
  public static int viewIdLowerD0 = 0x7f08013a;
  public static int viewIdLowerD1 = 0x7f080173;
  public static int viewIdLowerD2 = 0x7f0801f8;
  public static int viewIdLowerE = 0x7f0800a7;
  public static int viewIdLowerE0 = 0x7f08013b;
  public static int viewIdLowerE1 = 0x7f080174;
  public static int viewIdLowerE2 = 0x7f0801fc;
  public static int viewIdLowerF = 0x7f0800a8;
  public static int viewIdLowerF0 = 0x7f08013c;
  public static int viewIdLowerF1 = 0x7f080175;
  public static int viewIdLowerF2 = 0x7f080212;
  public static int viewIdLowerG = 0x7f0800aa;
  public static int viewIdLowerG0 = 0x7f08013d;
  public static int viewIdLowerG1 = 0x7f080176;
  public static int viewIdLowerG2 = 0x7f080213;
  public static int viewIdLowerH = 0x7f0800ac;
  public static int viewIdLowerH0 = 0x7f08013e;
  public static int viewIdLowerH1 = 0x7f080177;
  public static int viewIdLowerH2 = 0x7f080217;
  public static int viewIdLowerI = 0x7f0800ad;
  public static int viewIdLowerI0 = 0x7f08013f;
  public static int viewIdLowerI1 = 0x7f08017d;
  public static int viewIdLowerI2 = 0x7f080218;
  public static int viewIdLowerJ = 0x7f0800b1;
  public static int viewIdLowerJ0 = 0x7f080140;
  public static int viewIdLowerJ1 = 0x7f08017e;
  public static int viewIdLowerJ2 = 0x7f080219;
  public static int viewIdLowerK = 0x7f0800b2;
  public static int viewIdLowerK0 = 0x7f080141;
  public static int viewIdLowerK1 = 0x7f080187;
  public static int viewIdLowerK2 = 0x7f08021a;
  public static int viewIdLowerL = 0x7f0800b5;
  public static int viewIdLowerL0 = 0x7f080142;
  public static int viewIdLowerL1 = 0x7f080188;
  public static int viewIdLowerL2 = 0x7f08021b;
  public static int viewIdHash3 = 0x7f080071;
  public static int viewIdLowerM = 0x7f0800b6;
  public static int viewIdLowerM0 = 0x7f080143;
  public static int viewIdLowerM1 = 0x7f080189;
  public static int viewIdLowerM2 = 0x7f08021c;
  public static int viewIdHash4 = 0x7f080099;
  public static int viewIdLowerN = 0x7f0800bd;
  public static int viewIdLowerN0 = 0x7f080144;
  public static int viewIdLowerN1 = 0x7f08018a;
  public static int viewIdLowerN2 = 0x7f08021d;
  public static int viewIdHash5 = 0x7f080003;
  public static int viewIdLowerO = 0x7f0800be;
  public static int viewIdLowerO0 = 0x7f080145;
  public static int viewIdLowerO1 = 0x7f08018b;
  public static int viewIdLowerO2 = 0x7f08021e;
  public static int viewIdLowerP = 0x7f0800bf;
  public static int viewIdLowerP0 = 0x7f080146;
  public static int viewIdLowerP1 = 0x7f08018c;
  public static int viewIdLowerP2 = 0x7f08021f;
  public static int viewIdHash6 = 0x7f080090;
  public static int viewIdLowerQ = 0x7f0800c0;
  public static int viewIdLowerQ0 = 0x7f080147;
  public static int viewIdLowerQ1 = 0x7f08018d;
  public static int viewIdLowerQ2 = 0x7f080223;
  public static int viewIdLowerR = 0x7f0800c1;
  public static int viewIdLowerR0 = 0x7f080148;
  public static int viewIdLowerR1 = 0x7f08018e;
  public static int viewIdLowerR2 = 0x7f080224;
  public static int viewIdLowerS = 0x7f0800c9;
  public static int viewIdLowerS0 = 0x7f080149;
  public static int viewIdLowerS1 = 0x7f08018f;
  public static int viewIdLowerS2 = 0x7f080226;
  public static int viewIdLowerT = 0x7f0800d2;
  public static int viewIdLowerT0 = 0x7f08014e;
  public static int viewIdLowerT1 = 0x7f080190;
  public static int viewIdLowerT2 = 0x7f080227;
  public static int viewIdLowerU = 0x7f0800d7;
  public static int viewIdLowerU0 = 0x7f08014f;
  public static int viewIdLowerU1 = 0x7f080191;
  public static int viewIdLowerU2 = 0x7f080228;
  public static int viewIdLowerV = 0x7f0800da;
  public static int viewIdLowerV0 = 0x7f080150;
  public static int viewIdLowerV1 = 0x7f080192;
  public static int viewIdLowerV2 = 0x7f080229;
  public static int viewIdLowerW = 0x7f0800db;
  public static int viewIdLowerW0 = 0x7f080151;
  public static int viewIdLowerW1 = 0x7f080193;
  public static int viewIdLowerW2 = 0x7f08023a;
  public static int viewIdLowerX = 0x7f0800dc;
  public static int viewIdLowerX0 = 0x7f080152;
  public static int viewIdLowerX1 = 0x7f080194;
  public static int viewIdLowerX2 = 0x7f08023c;
  public static int viewIdLowerY = 0x7f0800dd;
  public static int viewIdLowerY0 = 0x7f080153;
  public static int viewIdLowerY1 = 0x7f080195;
  public static int viewIdLowerY2 = 0x7f080241;
  public static int viewIdLowerZ = 0x7f0800e0;
  public static int viewIdLowerZ0 = 0x7f080154;
  public static int viewIdLowerZ1 = 0x7f080196;
  public static int viewIdLowerZ2 = 0x7f080248;
  /**
   * viewIdHash7 (0x7f08006b) and viewIdEmoticon (0x7f08005e) close the declarations yet sit in the
   * low band, so a late position in the file does not mean a high value.
   */
  public static int viewIdHash7 = 0x7f08006b;
  public static int viewIdEmoticon = 0x7f08005e;

    private ViewIds() {
    }
}
