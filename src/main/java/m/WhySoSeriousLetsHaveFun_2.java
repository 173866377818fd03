/*
 * Maps field names to int identifiers that all begin 0x7f10 and range from 0x7f10001f to
 * 0x7f1000ff, with no value used twice. The single-letter families fill runs of consecutive low
 * bytes, so alphabetical order matches numeric order. Fields without a letter suffix all sit below
 * 0x7f100074, and several of them repeat names from AttrIds with unrelated values. The fields are
 * static but not final, so Java does not inline them at call sites, and an assignment anywhere
 * changes what every reader sees.
 */
package m;

/**
 * Resource ID constants.
 */
public final class WhySoSeriousLetsHaveFun_2 {

  /**
   * Uppercase A through Z take 0x7f10008e to 0x7f1000a9 in alphabetical order, right after the
   * lowercase run that ends at 0x7f10008d. The step from J (0x97) to K (0x9a) is the only one
   * larger than one.
   */
  public static int stringIdA = 0x7f10008e;
  /**
   * Uppercase entries ending in 0 run from A0 at 0x7f1000cc to Z0 at 0x7f1000e6, stepping by one
   * except for the jump from X0 (0x7f1000e3) to Y0 (0x7f1000e5).
   */
  public static int stringIdA0 = 0x7f1000cc;
  public static int stringIdB = 0x7f10008f;
  public static int stringIdB0 = 0x7f1000cd;
  /**
   * The same name appears in AttrIds with value 0x7f010022, and the two fields are unrelated. A
   * static import of both classes would therefore make the bare name ambiguous and fail to compile
   * where it is used.
   */
  public static int BananaIsNotAMoonItsAFruit = 0x7f10003c;
  public static int stringIdC = 0x7f100090;
  public static int stringIdC0 = 0x7f1000ce;
  public static int stringIdD = 0x7f100091;
  public static int stringIdD0 = 0x7f1000cf;
  public static int stringIdE = 0x7f100092;
  public static int stringIdE0 = 0x7f1000d0;
  public static int EatSleepCodeRepeatNoSpaces = 0x7f100055;
  public static int stringIdF = 0x7f100093;
  public static int stringIdF0 = 0x7f1000d1;
  public static int stringIdG = 0x7f100094;
  public static int stringIdG0 = 0x7f1000d2;
  public static int stringIdH = 0x7f100095;
  public static int stringIdH0 = 0x7f1000d3;
  public static int stringIdI = 0x7f100096;
  public static int stringIdI0 = 0x7f1000d4;
  public static int IDontAlwaysTestButWhenIDoInProd = 0x7f10006a;
  public static int ILovePineappleOnPizzaFightMe = 0x7f10002e;
  public static int stringIdJ = 0x7f100097;
  public static int stringIdJ0 = 0x7f1000d5;
  public static int stringIdK = 0x7f10009a;
  public static int stringIdK0 = 0x7f1000d6;
  public static int stringIdL = 0x7f10009b;
  public static int stringIdL0 = 0x7f1000d7;
  public static int LifeIsShortUsePythonOrKotlin = 0x7f100072;
  public static int stringIdM = 0x7f10009c;
  public static int stringIdM0 = 0x7f1000d8;
  public static int MayTheForceBeWithYouAlways = 0x7f100073;
  public static int MyCodeHasNoBugsOnlyFeatures = 0x7f100053;
  public static int stringIdN = 0x7f10009d;
  public static int stringIdN0 = 0x7f1000d9;
  public static int stringIdO = 0x7f10009e;
  public static int stringIdO0 = 0x7f1000da;
  public static int stringIdP = 0x7f10009f;
  public static int stringIdP0 = 0x7f1000db;
  public static int stringIdQ = 0x7f1000a0;
  public static int stringIdQ0 = 0x7f1000dc;
  public static int stringIdHash8 = 0x7f10002f;
  public static int stringIdR = 0x7f1000a1;
  public static int stringIdR0 = 0x7f1000dd;
  public static int stringIdS = 0x7f1000a2;
  public static int stringIdS0 = 0x7f1000de;
  public static int stringIdT = 0x7f1000a3;
  public static int stringIdT0 = 0x7f1000df;
  public static int TheQuickBrownFoxJumpsOverLazyDog = 0x7f10003a;
  public static int ThisIsFineDogInBurningRoom = 0x7f100030;
  public static int ToBeOrNotToBeThatIsTheQuestion = 0x7f10006b;
  public static int stringIdU = 0x7f1000a4;
  public static int stringIdU0 = 0x7f1000e0;
  public static int stringIdV = 0x7f1000a5;
  public static int stringIdV0 = 0x7f1000e1;
  public static int stringIdW = 0x7f1000a6;
  public static int stringIdW0 = 0x7f1000e2;
  public static int WhyDidTheChickenCrossTheRoad = 0x7f10002c;
  public static int WhySoSeriousLetsHaveFun = 0x7f100051;
  public static int stringIdX = 0x7f1000a7;
  public static int stringIdX0 = 0x7f1000e3;
  public static int stringIdY = 0x7f1000a8;
  public static int stringIdY0 = 0x7f1000e5;
  public static int stringIdZ = 0x7f1000a9;
  public static int stringIdZ0 = 0x7f1000e6;
  /**
   * Lowercase a through z occupy 0x7f100074 to 0x7f10008d with no gaps, so stringIdLowerZ minus
   * stringIdLowerA is 25 (0x8d - 0x74).
   */
  public static int stringIdLowerA = 0x7f100074;
  /**
   * The 0-suffixed lowercase family follows uppercase Z directly, from 0x7f1000aa to 0x7f1000c3,
   * also without gaps.
   */
  public static int stringIdLowerA0 = 0x7f1000aa;
  /**
   * Only a through j have a 1-suffixed variant. a1 to e1 are 0x7f1000e9 to 0x7f1000ed, then the
   * run jumps to f1 at 0x7f1000f8 and again to i1 at 0x7f1000fe. It ends at j1 with 0x7f1000ff,
   * the largest value in the class.
   */
  public static int stringIdLowerA1 = 0x7f1000e9;
  public static int stringIdHash1 = 0x7f10002d;
  public static int stringIdHash2 = 0x7f100054;
  public static int stringIdLowerB = 0x7f100075;
  public static int stringIdLowerB0 = 0x7f1000ab;
  public static int stringIdLowerB1 = 0x7f1000ea;
  public static int stringIdLowerC = 0x7f100076;
  public static int stringIdLowerC0 = 0x7f1000ac;
  public static int stringIdLowerC1 = 0x7f1000eb;
  public static int stringIdLowerD = 0x7f100077;
  public static int stringIdLowerD0 = 0x7f1000ad;
  public static int stringIdLowerD1 = 0x7f1000ec;
  public static int stringIdLowerE = 0x7f100078;
  public static int stringIdLowerE0 = 0x7f1000ae;
  public static int stringIdLowerE1 = 0x7f1000ed;
  public static int stringIdLowerF = 0x7f100079;
  public static int stringIdLowerF0 = 0x7f1000af;
  public static int stringIdLowerF1 = 0x7f1000f8;
  public static int stringIdLowerG = 0x7f10007a;
  public static int stringIdLowerG0 = 0x7f1000b0;
  public static int stringIdLowerG1 = 0x7f1000f9;
  public static int stringIdLowerH = 0x7f10007b;
  public static int stringIdLowerH0 = 0x7f1000b1;
  public static int stringIdLowerH1 = 0x7f1000fa;
  public static int stringIdLowerI = 0x7f10007c;
  public static int stringIdLowerI0 = 0x7f1000b2;
  public static int stringIdLowerI1 = 0x7f1000fe;
  public static int stringIdLowerJ = 0x7f10007d;
  public static int stringIdLowerJ0 = 0x7f1000b3;
  public static int stringIdLowerJ1 = 0x7f1000ff;
  public static int stringIdLowerK = 0x7f10007e;
  public static int stringIdLowerK0 = 0x7f1000b4;
  public static int stringIdLowerL = 0x7f10007f;
  public static int stringIdLowerL0 = 0x7f1000b5;
  public static int stringIdHash3 = 0x7f100052;
  public static int stringIdLowerM = 0x7f100080;
  public static int stringIdLowerM0 = 0x7f1000b6;
  public static int stringIdHash4 = 0x7f100071;
  public static int stringIdLowerN = 0x7f100081;
  public static int stringIdLowerN0 = 0x7f1000b7;
  /**
   * At 0x7f10001f this is the smallest value in the class, thirteen below the next lowest,
   * WhyDidTheChickenCrossTheRoad at 0x7f10002c.
   */
  public static int stringIdHash5 = 0x7f10001f;
  public static int stringIdLowerO = 0x7f100082;
  public static int stringIdLowerO0 = 0x7f1000b8;
  public static int stringIdLowerP = 0x7f100083;
  public static int stringIdLowerP0 = 0x7f1000b9;
  public static int stringIdHash6 = 0x7f100064;
  public static int stringIdLowerQ = 0x7f100084;
  public static int stringIdLowerQ0 = 0x7f1000ba;
  public static int stringIdLowerR = 0x7f100085;
  public static int stringIdLowerR0 = 0x7f1000bb;
  public static int stringIdLowerS = 0x7f100086;
  public static int stringIdLowerS0 = 0x7f1000bc;
  public static int stringIdLowerT = 0x7f100087;
  public static int stringIdLowerT0 = 0x7f1000bd;
  public static int stringIdLowerU = 0x7f100088;
  public static int stringIdLowerU0 = 0x7f1000be;
  public static int stringIdLowerV = 0x7f100089;
  public static int stringIdLowerV0 = 0x7f1000bf;
  public static int stringIdLowerW = 0x7f10008a;
  public static int stringIdLowerW0 = 0x7f1000c0;
  public static int stringIdLowerX = 0x7f10008b;
  public static int stringIdLowerX0 = 0x7f1000c1;
  public static int stringIdLowerY = 0x7f10008c;
  public static int stringIdLowerY0 = 0x7f1000c2;
  public static int stringIdLowerZ = 0x7f10008d;
  public static int stringIdLowerZ0 = 0x7f1000c3;
  public static int stringIdHash7 = 0x7f10003b;
  /**
   * This shares its suffix with AttrIds.attrIdEmoticon but not its value: the low byte is 0x39
   * here and 0x1f there.
   */
  public static int stringIdEmoticon = 0x7f100039;

  /**
   * The private constructor keeps the class a holder of static fields only, so it cannot be
   * instantiated from outside the class.
   */
  private WhySoSeriousLetsHaveFun_2() {
  }
}
