/*
 * Holds int identifiers as static fields: RES_ID_1 to RES_ID_82 in decimal, then a group of named
 * fields in hexadecimal, which Java treats the same way. The private constructor blocks
 * instantiation. No field is final, so none is a compile-time constant: callers read the current
 * value at run time, and none of these fields can serve as a switch case label.
 */
package m;

public final class DimenIds {

    /**
     * Suffix order is not value order: RES_ID_3 is 2131165331, below RES_ID_2 at 2131165376, so
     * never derive one field's value from another by its suffix.
     */
    public static int RES_ID_1 = 2131165375;
    public static int RES_ID_2 = 2131165376;
    public static int RES_ID_3 = 2131165331;
    public static int RES_ID_4 = 2131165377;
    public static int RES_ID_5 = 2131165378;
    public static int RES_ID_6 = 2131165379;
    public static int RES_ID_7 = 2131165338;
    public static int RES_ID_8 = 2131165380;
    public static int RES_ID_9 = 2131165381;
    public static int RES_ID_10 = 2131165382;
    public static int RES_ID_11 = 2131165383;
    public static int RES_ID_12 = 2131165340;
    public static int RES_ID_13 = 2131165317;
    public static int RES_ID_14 = 2131165384;
    public static int RES_ID_15 = 2131165385;
    public static int RES_ID_16 = 2131165386;
    public static int RES_ID_17 = 2131165343;
    public static int RES_ID_18 = 2131165387;
    public static int RES_ID_19 = 2131165344;
    public static int RES_ID_20 = 2131165334;
    public static int RES_ID_21 = 2131165388;
    public static int RES_ID_22 = 2131165389;
    public static int RES_ID_23 = 2131165390;
    public static int RES_ID_24 = 2131165391;
    public static int RES_ID_25 = 2131165318;
    public static int RES_ID_26 = 2131165392;
    public static int RES_ID_27 = 2131165393;
    public static int RES_ID_28 = 2131165394;
    public static int RES_ID_29 = 2131165323;
    public static int RES_ID_30 = 2131165319;
    public static int RES_ID_31 = 2131165341;
    public static int RES_ID_32 = 2131165395;
    public static int RES_ID_33 = 2131165396;
    public static int RES_ID_34 = 2131165397;
    public static int RES_ID_35 = 2131165305;
    public static int RES_ID_36 = 2131165332;
    public static int RES_ID_37 = 2131165398;
    public static int RES_ID_38 = 2131165399;
    public static int RES_ID_39 = 2131165400;
    public static int RES_ID_40 = 2131165345;
    public static int RES_ID_41 = 2131165401;
    public static int RES_ID_42 = 2131165316;
    public static int RES_ID_43 = 2131165337;
    /**
     * From RES_ID_44 to RES_ID_60 the values interleave. Even suffixes step by one from 2131165350
     * to 2131165358, and odd suffixes step by one from 2131165402 to 2131165409.
     */
    public static int RES_ID_44 = 2131165350;
    public static int RES_ID_45 = 2131165402;
    public static int RES_ID_46 = 2131165351;
    public static int RES_ID_47 = 2131165403;
    public static int RES_ID_48 = 2131165352;
    public static int RES_ID_49 = 2131165404;
    public static int RES_ID_50 = 2131165353;
    public static int RES_ID_51 = 2131165405;
    public static int RES_ID_52 = 2131165354;
    public static int RES_ID_53 = 2131165406;
    public static int RES_ID_54 = 2131165355;
    public static int RES_ID_55 = 2131165407;
    public static int RES_ID_56 = 2131165356;
    public static int RES_ID_57 = 2131165408;
    public static int RES_ID_58 = 2131165357;
    public static int RES_ID_59 = 2131165409;
    public static int RES_ID_60 = 2131165358;
    public static int RES_ID_61 = 2131165359;
    public static int RES_ID_62 = 2131165360;
    public static int RES_ID_63 = 2131165333;
    public static int RES_ID_64 = 2131165361;
    public static int RES_ID_65 = 2131165342;
    public static int RES_ID_66 = 2131165362;
    /**
     * RES_ID_67, 2131165304, is the smallest decimal value in this class, and RES_ID_59,
     * 2131165409, is the largest.
     */
    public static int RES_ID_67 = 2131165304;
    public static int RES_ID_68 = 2131165363;
    public static int RES_ID_69 = 2131165364;
    public static int RES_ID_70 = 2131165339;
    /**
     * RES_ID_71 to RES_ID_80 run from 2131165365 to 2131165374 in steps of one, and RES_ID_1
     * continues that run at 2131165375.
     */
    public static int RES_ID_71 = 2131165365;
    public static int RES_ID_72 = 2131165366;
    public static int RES_ID_73 = 2131165367;
    public static int RES_ID_74 = 2131165368;
    public static int RES_ID_75 = 2131165369;
    public static int RES_ID_76 = 2131165370;
    public static int RES_ID_77 = 2131165371;
    public static int RES_ID_78 = 2131165372;
    public static int RES_ID_79 = 2131165373;
    public static int RES_ID_80 = 2131165374;
    public static int RES_ID_81 = 2131165330;
    public static int RES_ID_82 = 2131165320;


  /**
   * dimenIdA to dimenIdU step by one in letter order, from 0x7f0b0058 to 0x7f0b006c, which is
   * twenty-one values with none skipped. This run continues the one that dimenIdLowerB to
   * dimenIdLowerZ end at 0x7f0b0057.
   */
  public static int dimenIdA = 0x7f0b0058;
  public static int dimenIdB = 0x7f0b0059;
  /**
   * The long mixed-case fields, the dimenIdHash fields and dimenIdEmoticon all lie between
   * 0x7f0b0022 and 0x7f0b003c, below every letter-named field, even though they are declared among
   * them. Their place in the file says nothing about their value.
   */
  public static int BananaIsNotAMoonItsAFruit = 0x7f0b002b;
  public static int dimenIdC = 0x7f0b005a;
  public static int dimenIdD = 0x7f0b005b;
  public static int dimenIdE = 0x7f0b005c;
  public static int EatSleepCodeRepeatNoSpaces = 0x7f0b0030;
  public static int dimenIdF = 0x7f0b005d;
  public static int dimenIdG = 0x7f0b005e;
  public static int dimenIdH = 0x7f0b005f;
  public static int dimenIdI = 0x7f0b0060;
  public static int IDontAlwaysTestButWhenIDoInProd = 0x7f0b0038;
  public static int ILovePineappleOnPizzaFightMe = 0x7f0b0025;
  public static int dimenIdJ = 0x7f0b0061;
  public static int dimenIdK = 0x7f0b0062;
  public static int dimenIdL = 0x7f0b0063;
  public static int LifeIsShortUsePythonOrKotlin = 0x7f0b003b;
  public static int dimenIdM = 0x7f0b0064;
  public static int MayTheForceBeWithYouAlways = 0x7f0b003c;
  public static int MyCodeHasNoBugsOnlyFeatures = 0x7f0b002e;
  public static int dimenIdN = 0x7f0b0065;
  public static int dimenIdO = 0x7f0b0066;
  public static int dimenIdP = 0x7f0b0067;
  public static int dimenIdQ = 0x7f0b0068;
  public static int dimenIdHash8 = 0x7f0b0026;
  public static int dimenIdR = 0x7f0b0069;
  public static int dimenIdS = 0x7f0b006a;
  public static int dimenIdT = 0x7f0b006b;
  public static int TheQuickBrownFoxJumpsOverLazyDog = 0x7f0b0029;
  public static int ThisIsFineDogInBurningRoom = 0x7f0b0027;
  public static int ToBeOrNotToBeThatIsTheQuestion = 0x7f0b0039;
  public static int dimenIdU = 0x7f0b006c;
  public static int WhyDidTheChickenCrossTheRoad = 0x7f0b0023;
  public static int WhySoSeriousLetsHaveFun = 0x7f0b002c;
  /**
   * dimenIdLowerA is 0x7f0b003d and dimenIdLowerB is 0x7f0b003f, a gap of two. From dimenIdLowerB
   * to dimenIdLowerZ each letter adds one, so dimenIdLowerD is dimenIdLowerB plus 2.
   */
  public static int dimenIdLowerA = 0x7f0b003d;
  public static int dimenIdHash1 = 0x7f0b0024;
  public static int dimenIdHash2 = 0x7f0b002f;
  public static int dimenIdLowerB = 0x7f0b003f;
  public static int dimenIdLowerC = 0x7f0b0040;
  public static int dimenIdLowerD = 0x7f0b0041;
  public static int dimenIdLowerE = 0x7f0b0042;
  public static int dimenIdLowerF = 0x7f0b0043;
  public static int dimenIdLowerG = 0x7f0b0044;
  public static int dimenIdLowerH = 0x7f0b0045;
  public static int dimenIdLowerI = 0x7f0b0046;
  public static int dimenIdLowerJ = 0x7f0b0047;
  public static int dimenIdLowerK = 0x7f0b0048;
  public static int dimenIdLowerL = 0x7f0b0049;
  /**
   * dimenIdHash3 to dimenIdHash6 are declared inside the lowercase run but hold 0x7f0b002d,
   * 0x7f0b003a, 0x7f0b0022 and 0x7f0b0037, all below it. The digits in these names do not follow
   * value order either: dimenIdHash5 holds the lowest value of the group.
   */
  public static int dimenIdHash3 = 0x7f0b002d;
  public static int dimenIdLowerM = 0x7f0b004a;
  public static int dimenIdHash4 = 0x7f0b003a;
  public static int dimenIdLowerN = 0x7f0b004b;
  public static int dimenIdHash5 = 0x7f0b0022;
  public static int dimenIdLowerO = 0x7f0b004c;
  public static int dimenIdLowerP = 0x7f0b004d;
  public static int dimenIdHash6 = 0x7f0b0037;
  public static int dimenIdLowerQ = 0x7f0b004e;
  public static int dimenIdLowerR = 0x7f0b004f;
  public static int dimenIdLowerS = 0x7f0b0050;
  public static int dimenIdLowerT = 0x7f0b0051;
  public static int dimenIdLowerU = 0x7f0b0052;
  public static int dimenIdLowerV = 0x7f0b0053;
  public static int dimenIdLowerW = 0x7f0b0054;
  public static int dimenIdLowerX = 0x7f0b0055;
  public static int dimenIdLowerY = 0x7f0b0056;
  public static int dimenIdLowerZ = 0x7f0b0057;
  public static int dimenIdHash7 = 0x7f0b002a;
  public static int dimenIdEmoticon = 0x7f0b0028;

    private DimenIds() {
    }
}
