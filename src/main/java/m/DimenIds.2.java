package m;

/**
 * Resource ID constants.
 */
public final class DimenIds {

  /**
   * dimenIdA through dimenIdU run contiguously from 0x58 to 0x6c, directly after dimenIdLowerZ at
   * 0x57. Upper-case names here carry no numeric suffix, and no V to Z names are declared.
   */
  public static int dimenIdA = 0x7f0b0058;
  public static int dimenIdB = 0x7f0b0059;
  /**
   * The type byte here is 0x0b, so this value differs from the same-named fields in the other
   * classes even though the entry parts may be close.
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
   * This is 0x3d, but dimenIdLowerB is 0x3f and 0x3e is not declared here. Subtracting
   * dimenIdLowerA from another letter's ID therefore does not give that letter's position. From b
   * to z the entries are consecutive, 0x3f to 0x57.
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

  /**
   * The constructor is private, so the class cannot be instantiated.
   */
  private DimenIds() {
  }
}
