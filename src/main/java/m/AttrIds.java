/*
 * Holds nineteen public static int identifiers that all begin 0x7f01 and differ only in the low
 * byte, which runs from 0x18 to 0x2b with 0x1c unused; no two fields share a value, and the
 * declaration order does not follow the values.
 */
package m;

/**
 * Resource ID constants.
 */
public final class AttrIds {

  public static int attrIdHash1 = 0x7f010018;
  public static int attrIdHash2 = 0x7f01001a;
  public static int attrIdHash3 = 0x7f010026;
  public static int attrIdHash4 = 0x7f010024;
  public static int attrIdHash5 = 0x7f01002b;
  public static int attrIdHash6 = 0x7f010028;
  public static int attrIdHash7 = 0x7f010021;
  public static int attrIdEmoticon = 0x7f01001f;
  public static int BananaIsNotAMoonItsAFruit = 0x7f010022;
  public static int EatSleepCodeRepeatNoSpaces = 0x7f010027;
  public static int IDontAlwaysTestButWhenIDoInProd = 0x7f010029;
  public static int ILovePineappleOnPizzaFightMe = 0x7f01001b;
  public static int MyCodeHasNoBugsOnlyFeatures = 0x7f010025;
  public static int attrIdHash8 = 0x7f01001d;
  public static int TheQuickBrownFoxJumpsOverLazyDog = 0x7f010020;
  public static int ThisIsFineDogInBurningRoom = 0x7f01001e;
  public static int ToBeOrNotToBeThatIsTheQuestion = 0x7f01002a;
  public static int WhyDidTheChickenCrossTheRoad = 0x7f010019;
  public static int WhySoSeriousLetsHaveFun = 0x7f010023;

  /**
   * The private constructor blocks instances; because the fields are not final, callers read them,
   * or could reassign them, through the class name.
   */
  private AttrIds() {
  }
}
