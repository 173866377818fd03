/*
 * Keeps a table of public static int fields, each set from a ten-digit decimal literal, for other
 * code in the program to read by name as ResourceIds2.fieldName. There is no method, so nothing
 * here reads, combines or checks the numbers, and the only shared state is the fields themselves.
 * The JVM runs their initialisers once, in declaration order, when the class is first initialised;
 * a first read or write of any field triggers that. After initialisation, any code may overwrite a
 * field, and the new value replaces the literal for every reader that uses the same loaded class.
 */
package m;

/**
 * Declared final and given only a private constructor, so the class can be neither extended nor
 * instantiated from outside. With every member static, readers go through the class name and never
 * hold an instance.
 */
public final class ResourceIds2 {

    /**
     * The dialog theme overlay; the reset dialog and the balance dialog both wrap their context in it.
     */
    public static int theme_dialog = 2131821777;
    /**
     * Holds 2131821777, the same number as theme_dialog, yet it is a separate variable. Assigning
     * one leaves the other at its old value, so code that expects the two to agree must write
     * both. The value is one above resId7f1104d0, which holds 2131821776.
     */
    public static int themeResId = 2131821777;

    /**
     * Empty and never called within the class, so no ResourceIds2 object is created here. Its only
     * effect is to replace the public no-argument constructor the compiler would otherwise add.
     */
    private ResourceIds2() {}

    /**
     * Opens a run of consecutive values that is spread through the table rather than grouped. This
     * field holds 2131820656, resId7f110071 holds 2131820657, resId7f110072 2131820658,
     * resId7f110073 2131820659, resId7f110074 2131820660, resId7f110075 2131820661 and
     * resId7f110076 2131820662. Declaration order therefore does not follow value order, and a
     * lookup has to go by field name, not by position.
     */
    public static int resId7f110070 = 2131820656;

    /**
     * Begins another run split across separate fields: 2131820805 here, then resId7f110106 at
     * 2131820806 and resId7f110107 at 2131820807, continuing to resId7f11010c at 2131820812. Each
     * is an independent variable, so changing one moves none of its neighbours.
     */
    public static int resId7f110105 = 2131820805;

    /**
     * Every literal in the table is a ten-digit number no larger than 2131821777, which stays
     * below Integer.MAX_VALUE, 2147483647, so each compiles as a plain int with no L suffix. A new
     * entry above that bound would be rejected by the compiler as an int literal out of range.
     */
    public static int resId7f11013c = 2131820860;

    /**
     * Because the fields are not final, they are not constant variables. Other classes compile a
     * read of the field rather than a copy of its literal, so a value changed here takes effect
     * for callers once this class alone is recompiled. The same rule means a reader sees any
     * reassignment made at runtime.
     */
    public static int resId7f110179 = 2131820921;

    /**
     * For the same reason, no field here can serve as a case label in a switch statement or as an
     * annotation element value, since both require constant expressions. Code that branches on
     * these numbers has to compare with if and == instead, or the compiler reports a non-constant
     * expression.
     */
    public static int resId7f1101f5 = 2131821045;

    /**
     * No field is volatile and the class has no synchronisation. The literal values are visible to
     * every thread once class initialisation has finished. A later write by one thread is only
     * guaranteed to reach another through some other happens-before link, such as a shared lock or
     * a thread start.
     */
    public static int resId7f110229 = 2131821097;

    /**
     * Code that lists these fields through reflection, for example with getDeclaredFields, cannot
     * count on getting them back in declaration order. Such code should key each entry by its
     * field name, since the values themselves follow no order in the source either.
     */
    public static int resId7f1102d3 = 2131821267;

    public static int resId7f110307 = 2131821319;

    /**
     * Shows the out-of-order layout on a short run. resId7f110272 holds 2131821170 and comes
     * before resId7f110270 at 2131821168 and resId7f110271 at 2131821169, both of which appear
     * later in the class. resId7f110273 follows at 2131821171.
     */
    public static int resId7f110272 = 2131821170;

    public static int resId7f1102a3 = 2131821219;

    public static int resId7f11039e = 2131821470;

    public static int resId7f1103d2 = 2131821522;

    /**
     * Holds 2131821574. It continues a run that starts near the end of the table: resId7f110400
     * holds 2131821568, resId7f110401 2131821569, resId7f110402 2131821570, resId7f110403
     * 2131821571, resId7f110404 2131821572 and resId7f110405 2131821573.
     */
    public static int resId7f110406 = 2131821574;

    public static int resId7f11043a = 2131821626;

    public static int resId7f11046e = 2131821678;

    /**
     * Holds 2131821730, one above resId7f1104a1 at 2131821729, which is the last resId-prefixed
     * field in the class. The next value, 2131821731, is held by resId7f1104a3, declared shortly
     * after.
     */
    public static int resId7f1104a2 = 2131821730;

    public static int resId7f110071 = 2131820657;

    public static int resId7f110106 = 2131820806;

    public static int resId7f11013d = 2131820861;

    public static int resId7f11017a = 2131820922;

    public static int resId7f1101f6 = 2131821046;

    public static int resId7f11022a = 2131821098;

    public static int resId7f1102d4 = 2131821268;

    public static int resId7f110308 = 2131821320;

    public static int resId7f110270 = 2131821168;

    public static int resId7f1102a4 = 2131821220;

    public static int resId7f11039f = 2131821471;

    public static int resId7f1103d3 = 2131821523;

    /**
     * Holds 2131820611. The next three integers belong to fields declared elsewhere:
     * WhySoSeriousLetsHaveFun at 2131820612, resId7f110045 at 2131820613 and
     * MyCodeHasNoBugsOnlyFeatures at 2131820614. This shows that named fields and resId-prefixed
     * fields share one numeric sequence.
     */
    public static int BananaIsNotAMoonItsAFruit = 2131820611;

    public static int resId7f110407 = 2131821575;

    public static int resId7f11043b = 2131821627;

    public static int resId7f11046f = 2131821679;

    public static int resId7f1104a3 = 2131821731;

    public static int resId7f110076 = 2131820662;

    public static int resId7f110107 = 2131820807;

    public static int resId7f11013e = 2131820862;

    public static int resId7f11017b = 2131820923;

    public static int resId7f1101f7 = 2131821047;

    public static int resId7f11022b = 2131821099;

    public static int resId7f1102d5 = 2131821269;

    public static int resId7f110309 = 2131821321;

    public static int resId7f110271 = 2131821169;

    public static int resId7f1102a5 = 2131821221;

    public static int resId7f1103a0 = 2131821472;

    public static int resId7f1103d4 = 2131821524;

    public static int resId7f110408 = 2131821576;

    public static int resId7f11043c = 2131821628;

    public static int resId7f110470 = 2131821680;

    public static int resId7f1104a4 = 2131821732;

    public static int resId7f110072 = 2131820658;

    public static int resId7f110108 = 2131820808;

    public static int resId7f110141 = 2131820865;

    public static int resId7f11017c = 2131820924;

    public static int resId7f1101f8 = 2131821048;

    public static int resId7f11022c = 2131821100;

    public static int resId7f1102d6 = 2131821270;

    public static int resId7f11030a = 2131821322;

    public static int resId7f110273 = 2131821171;

    public static int resId7f1102a6 = 2131821222;

    public static int resId7f1103a1 = 2131821473;

    public static int resId7f1103d5 = 2131821525;

    public static int resId7f110409 = 2131821577;

    public static int resId7f11043d = 2131821629;

    public static int resId7f110471 = 2131821681;

    public static int resId7f1104a5 = 2131821733;

    public static int resId7f110073 = 2131820659;

    public static int resId7f110109 = 2131820809;

    public static int resId7f110142 = 2131820866;

    public static int resId7f11017d = 2131820925;

    public static int resId7f1101f9 = 2131821049;

    public static int resId7f11022d = 2131821101;

    public static int resId7f1102d7 = 2131821271;

    public static int resId7f11030b = 2131821323;

    public static int resId7f110274 = 2131821172;

    public static int resId7f1102a8 = 2131821224;

    public static int resId7f1103a2 = 2131821474;

    public static int resId7f1103d6 = 2131821526;

    /**
     * Holds 2131820671, between resId7f11007e at 2131820670 and resId7f110080 at 2131820672. Both
     * of those neighbours are declared much later, so reordering declarations never changes which
     * number a name reads.
     */
    public static int EatSleepCodeRepeatNoSpaces = 2131820671;

    public static int resId7f11040a = 2131821578;

    public static int resId7f11043e = 2131821630;

    public static int resId7f110472 = 2131821682;

    public static int resId7f1104a6 = 2131821734;

    public static int resId7f110074 = 2131820660;

    public static int resId7f11010a = 2131820810;

    public static int resId7f110143 = 2131820867;

    public static int resId7f11017e = 2131820926;

    public static int resId7f1101fa = 2131821050;

    public static int resId7f11022e = 2131821102;

    public static int resId7f1102d8 = 2131821272;

    public static int resId7f11030c = 2131821324;

    public static int resId7f110275 = 2131821173;

    public static int resId7f1102a9 = 2131821225;

    public static int resId7f1103a3 = 2131821475;

    public static int resId7f1103d7 = 2131821527;

    public static int resId7f11040b = 2131821579;

    public static int resId7f11043f = 2131821631;

    public static int resId7f110473 = 2131821683;

    public static int resId7f1104a7 = 2131821735;

    public static int resId7f110075 = 2131820661;

    public static int resId7f11010b = 2131820811;

    public static int resId7f110144 = 2131820868;

    public static int resId7f11017f = 2131820927;

    public static int resId7f1101fb = 2131821051;

    public static int resId7f11022f = 2131821103;

    public static int resId7f1102d9 = 2131821273;

    public static int resId7f11030d = 2131821325;

    public static int resId7f110276 = 2131821174;

    public static int resId7f1102aa = 2131821226;

    public static int resId7f1103a4 = 2131821476;

    public static int resId7f1103d8 = 2131821528;

    public static int resId7f11040c = 2131821580;

    public static int resId7f110440 = 2131821632;

    public static int resId7f110474 = 2131821684;

    public static int resId7f1104a8 = 2131821736;

    public static int resId7f110099 = 2131820697;

    public static int resId7f11010c = 2131820812;

    public static int resId7f1101a7 = 2131820967;

    public static int resId7f110180 = 2131820928;

    public static int resId7f1101fc = 2131821052;

    public static int resId7f110230 = 2131821104;

    public static int resId7f1102da = 2131821274;

    public static int resId7f11030e = 2131821326;

    public static int resId7f110277 = 2131821175;

    public static int resId7f1102ab = 2131821227;

    public static int resId7f1103a5 = 2131821477;

    public static int resId7f1103d9 = 2131821529;

    public static int resId7f11040d = 2131821581;

    public static int resId7f110441 = 2131821633;

    public static int resId7f110475 = 2131821685;

    public static int resId7f1104a9 = 2131821737;

    public static int resId7f11009a = 2131820698;

    public static int resId7f11010d = 2131820813;

    public static int resId7f1101a8 = 2131820968;

    public static int resId7f110181 = 2131820929;

    public static int resId7f1101fd = 2131821053;

    public static int resId7f110231 = 2131821105;

    public static int resId7f1102db = 2131821275;

    public static int resId7f11030f = 2131821327;

    /**
     * Holds 2131821178, one above resId7f110279 at 2131821177 and two above resId7f110278 at
     * 2131821176, even though both of those are declared after this field. resId7f11027b continues
     * the sequence at 2131821179.
     */
    public static int resId7f11027a = 2131821178;

    public static int resId7f1102ac = 2131821228;

    public static int resId7f1103a6 = 2131821478;

    /**
     * Holds 2131820673, which sits in a sequence with resId7f110080 at 2131820672 and
     * ToBeOrNotToBeThatIsTheQuestion at 2131820674.
     */
    public static int IDontAlwaysTestButWhenIDoInProd = 2131820673;

    /**
     * Holds 2131820552, 121 below the field declared just before it (2131820673 - 2131820552 =
     * 121). Adjacent declarations can therefore be far apart in value, while
     * WhyDidTheChickenCrossTheRoad at 2131820550 and resId7f110007 at 2131820551 sit directly
     * below it.
     */
    public static int ILovePineappleOnPizzaFightMe = 2131820552;

    public static int resId7f1103da = 2131821530;

    public static int resId7f11040e = 2131821582;

    public static int resId7f110442 = 2131821634;

    public static int resId7f11047a = 2131821690;

    public static int resId7f1104aa = 2131821738;

    public static int resId7f11009b = 2131820699;

    public static int resId7f11010e = 2131820814;

    public static int resId7f1101a9 = 2131820969;

    public static int resId7f110182 = 2131820930;

    public static int resId7f1101fe = 2131821054;

    public static int resId7f110232 = 2131821106;

    public static int resId7f1102dc = 2131821276;

    public static int resId7f110310 = 2131821328;

    public static int resId7f110278 = 2131821176;

    public static int resId7f1102ad = 2131821229;

    public static int resId7f1103a7 = 2131821479;

    public static int resId7f1103db = 2131821531;

    public static int resId7f11040f = 2131821583;

    public static int resId7f110443 = 2131821635;

    public static int resId7f110476 = 2131821686;

    public static int resId7f1104ab = 2131821739;

    public static int resId7f11009c = 2131820700;

    public static int resId7f11010f = 2131820815;

    public static int resId7f1101aa = 2131820970;

    public static int resId7f110183 = 2131820931;

    public static int resId7f1101ff = 2131821055;

    public static int resId7f110233 = 2131821107;

    public static int resId7f1102dd = 2131821277;

    public static int resId7f110311 = 2131821329;

    public static int resId7f110279 = 2131821177;

    public static int resId7f1102b5 = 2131821237;

    public static int resId7f1103a8 = 2131821480;

    public static int resId7f1103dc = 2131821532;

    public static int resId7f110410 = 2131821584;

    public static int resId7f110444 = 2131821636;

    public static int resId7f110477 = 2131821687;

    public static int resId7f1104ac = 2131821740;

    public static int resId7f11009d = 2131820701;

    public static int resId7f110110 = 2131820816;

    public static int resId7f1101ab = 2131820971;

    public static int resId7f110184 = 2131820932;

    public static int resId7f110200 = 2131821056;

    public static int resId7f110234 = 2131821108;

    public static int resId7f1102de = 2131821278;

    public static int resId7f110312 = 2131821330;

    public static int resId7f11027b = 2131821179;

    public static int resId7f1102ae = 2131821230;

    public static int resId7f1103a9 = 2131821481;

    public static int resId7f1103dd = 2131821533;

    public static int resId7f110411 = 2131821585;

    public static int resId7f110445 = 2131821637;

    public static int resId7f110478 = 2131821688;

    public static int resId7f1104ad = 2131821741;

    /**
     * Holds 2131820676, between resId7f110083 at 2131820675 and MayTheForceBeWithYouAlways at
     * 2131820677. Those three fields form an unbroken sequence despite being declared in different
     * places.
     */
    public static int LifeIsShortUsePythonOrKotlin = 2131820676;

    public static int resId7f110088 = 2131820680;

    public static int resId7f110111 = 2131820817;

    public static int resId7f1101ac = 2131820972;

    public static int resId7f110185 = 2131820933;

    public static int resId7f110201 = 2131821057;

    public static int resId7f110235 = 2131821109;

    public static int resId7f1102df = 2131821279;

    public static int resId7f110313 = 2131821331;

    public static int resId7f11027c = 2131821180;

    public static int resId7f1102af = 2131821231;

    public static int resId7f1103aa = 2131821482;

    public static int resId7f1103de = 2131821534;

    /**
     * Holds 2131820677. The sequence continues through resId7f110086 at 2131820678, resId7f110087
     * at 2131820679 and resId7f110088 at 2131820680, and the last of these is declared before this
     * field.
     */
    public static int MayTheForceBeWithYouAlways = 2131820677;

    public static int resId7f110412 = 2131821586;

    public static int resId7f110446 = 2131821638;

    public static int resId7f110479 = 2131821689;

    public static int resId7f1104ae = 2131821742;

    /**
     * Holds 2131820614, the top of the four-value sequence that starts at
     * BananaIsNotAMoonItsAFruit with 2131820611.
     */
    public static int MyCodeHasNoBugsOnlyFeatures = 2131820614;

    public static int resId7f110089 = 2131820681;

    public static int resId7f110112 = 2131820818;

    public static int resId7f1101ad = 2131820973;

    public static int resId7f110186 = 2131820934;

    public static int resId7f110202 = 2131821058;

    public static int resId7f110236 = 2131821110;

    public static int resId7f1102e0 = 2131821280;

    public static int resId7f110314 = 2131821332;

    public static int resId7f11027d = 2131821181;

    public static int resId7f1102b0 = 2131821232;

    public static int resId7f1103ab = 2131821483;

    public static int resId7f1103df = 2131821535;

    /**
     * Holds 2131821589, while resId7f110413 at 2131821587 and resId7f110414 at 2131821588 are
     * declared after it. resId7f110416 then follows at 2131821590, so the numbers run on even
     * where declaration order jumps back.
     */
    public static int resId7f110415 = 2131821589;

    public static int resId7f110447 = 2131821639;

    public static int resId7f11047b = 2131821691;

    public static int resId7f1104af = 2131821743;

    public static int resId7f11008a = 2131820682;

    public static int resId7f110113 = 2131820819;

    public static int resId7f1101ae = 2131820974;

    public static int resId7f110187 = 2131820935;

    public static int resId7f110203 = 2131821059;

    public static int resId7f110237 = 2131821111;

    public static int resId7f1102e1 = 2131821281;

    public static int resId7f110315 = 2131821333;

    public static int resId7f11027e = 2131821182;

    public static int resId7f1102b1 = 2131821233;

    public static int resId7f1103ac = 2131821484;

    public static int resId7f1103e0 = 2131821536;

    public static int resId7f110413 = 2131821587;

    public static int resId7f110448 = 2131821640;

    public static int resId7f11047c = 2131821692;

    public static int resId7f1104b0 = 2131821744;

    public static int resId7f11008b = 2131820683;

    public static int resId7f110114 = 2131820820;

    public static int resId7f1101af = 2131820975;

    public static int resId7f110188 = 2131820936;

    public static int resId7f110204 = 2131821060;

    public static int resId7f110238 = 2131821112;

    public static int resId7f1102e2 = 2131821282;

    public static int resId7f110316 = 2131821334;

    public static int resId7f11027f = 2131821183;

    public static int resId7f1102b2 = 2131821234;

    public static int resId7f1103ad = 2131821485;

    public static int resId7f1103e1 = 2131821537;

    public static int resId7f110414 = 2131821588;

    public static int resId7f110449 = 2131821641;

    public static int resId7f11047d = 2131821693;

    public static int resId7f1104b1 = 2131821745;

    public static int resId7f11008c = 2131820684;

    public static int resId7f110115 = 2131820821;

    public static int resId7f1101b0 = 2131820976;

    public static int resId7f110189 = 2131820937;

    public static int resId7f110205 = 2131821061;

    public static int resId7f110239 = 2131821113;

    public static int resId7f1102e3 = 2131821283;

    public static int resId7f110317 = 2131821335;

    public static int resId7f110280 = 2131821184;

    public static int resId7f1102b3 = 2131821235;

    public static int resId7f1103ae = 2131821486;

    public static int resId7f1103e2 = 2131821538;

    public static int resId7f110416 = 2131821590;

    public static int resId7f11044a = 2131821642;

    public static int resId7f11047e = 2131821694;

    public static int resId7f1104b2 = 2131821746;

    public static int resId7f110009 = 2131820553;

    public static int resId7f11008d = 2131820685;

    public static int resId7f110116 = 2131820822;

    public static int resId7f1101b1 = 2131820977;

    public static int resId7f11018a = 2131820938;

    public static int resId7f110206 = 2131821062;

    public static int resId7f11023a = 2131821114;

    public static int resId7f1102e4 = 2131821284;

    public static int resId7f110318 = 2131821336;

    public static int resId7f110281 = 2131821185;

    public static int resId7f1102b4 = 2131821236;

    public static int resId7f1103af = 2131821487;

    public static int resId7f1103e3 = 2131821539;

    public static int resId7f110417 = 2131821591;

    public static int resId7f11044b = 2131821643;

    public static int resId7f11047f = 2131821695;

    public static int resId7f1104b3 = 2131821747;

    public static int resId7f11008e = 2131820686;

    public static int resId7f110117 = 2131820823;

    public static int resId7f1101b2 = 2131820978;

    public static int resId7f11018b = 2131820939;

    public static int resId7f110207 = 2131821063;

    public static int resId7f11023b = 2131821115;

    public static int resId7f1102e5 = 2131821285;

    public static int resId7f110319 = 2131821337;

    public static int resId7f110282 = 2131821186;

    public static int resId7f1102b6 = 2131821238;

    public static int resId7f1103b0 = 2131821488;

    public static int resId7f1103e4 = 2131821540;

    public static int resId7f110418 = 2131821592;

    public static int resId7f11044c = 2131821644;

    public static int resId7f110480 = 2131821696;

    public static int resId7f1104b4 = 2131821748;

    public static int resId7f11008f = 2131820687;

    public static int resId7f110118 = 2131820824;

    public static int resId7f1101b3 = 2131820979;

    public static int resId7f11018c = 2131820940;

    public static int resId7f110208 = 2131821064;

    public static int resId7f11023c = 2131821116;

    public static int resId7f1102e6 = 2131821286;

    public static int resId7f11031a = 2131821338;

    public static int resId7f110283 = 2131821187;

    public static int resId7f1102b7 = 2131821239;

    public static int resId7f1103b1 = 2131821489;

    public static int resId7f1103e5 = 2131821541;

    public static int resId7f110419 = 2131821593;

    public static int resId7f11044d = 2131821645;

    public static int resId7f110481 = 2131821697;

    public static int resId7f1104b5 = 2131821749;

    /**
     * Holds 2131820564. It sits between ಠ_ಠ at 2131820563, the last field in the class, and
     * resId7f110015 at 2131820565, declared just before that last field.
     */
    public static int TheQuickBrownFoxJumpsOverLazyDog = 2131820564;

    /**
     * Holds 2131820554, one above resId7f110009 at 2131820553. It closes the sequence that begins
     * with resId7f110005 at 2131820549.
     */
    public static int ThisIsFineDogInBurningRoom = 2131820554;

    /**
     * Holds 2131820674, the same number as its own position in the sequence between
     * IDontAlwaysTestButWhenIDoInProd at 2131820673 and resId7f110083 at 2131820675.
     */
    public static int ToBeOrNotToBeThatIsTheQuestion = 2131820674;

    public static int resId7f110090 = 2131820688;

    public static int resId7f110119 = 2131820825;

    public static int resId7f1101b4 = 2131820980;

    public static int resId7f11018d = 2131820941;

    public static int resId7f110209 = 2131821065;

    public static int resId7f11023d = 2131821117;

    public static int resId7f1102e7 = 2131821287;

    public static int resId7f11031b = 2131821339;

    public static int resId7f110284 = 2131821188;

    public static int resId7f1102b8 = 2131821240;

    public static int resId7f1103b2 = 2131821490;

    public static int resId7f1103e6 = 2131821542;

    public static int resId7f11041a = 2131821594;

    public static int resId7f11044e = 2131821646;

    public static int resId7f110482 = 2131821698;

    public static int resId7f1104b6 = 2131821750;

    public static int resId7f110091 = 2131820689;

    public static int resId7f11011a = 2131820826;

    public static int resId7f1101b5 = 2131820981;

    public static int resId7f11018e = 2131820942;

    public static int resId7f11020a = 2131821066;

    public static int resId7f11023e = 2131821118;

    public static int resId7f1102e8 = 2131821288;

    public static int resId7f11031c = 2131821340;

    public static int resId7f110285 = 2131821189;

    public static int resId7f1102b9 = 2131821241;

    public static int resId7f1103b3 = 2131821491;

    public static int resId7f1103e7 = 2131821543;

    public static int resId7f11041b = 2131821595;

    public static int resId7f11044f = 2131821647;

    public static int resId7f110483 = 2131821699;

    public static int resId7f1104b7 = 2131821751;

    public static int resId7f110092 = 2131820690;

    public static int resId7f11011b = 2131820827;

    public static int resId7f1101b6 = 2131820982;

    public static int resId7f11018f = 2131820943;

    public static int resId7f11020b = 2131821067;

    public static int resId7f11023f = 2131821119;

    public static int resId7f1102e9 = 2131821289;

    public static int resId7f11031d = 2131821341;

    /**
     * Holds 2131821192, yet resId7f110286 at 2131821190 and resId7f110287 at 2131821191 come after
     * it, and resId7f110289 at 2131821193 follows those. It is another place where a lower number
     * is declared below a higher one.
     */
    public static int resId7f110288 = 2131821192;

    public static int resId7f11037d = 2131821437;

    public static int resId7f1103be = 2131821502;

    public static int resId7f1103e8 = 2131821544;

    public static int resId7f11041c = 2131821596;

    public static int resId7f110450 = 2131821648;

    public static int resId7f110484 = 2131821700;

    public static int resId7f1104b8 = 2131821752;

    /**
     * Holds 2131820550, one above resId7f110005 at 2131820549 and one below resId7f110007 at
     * 2131820551.
     */
    public static int WhyDidTheChickenCrossTheRoad = 2131820550;

    /**
     * Holds 2131820612, one above BananaIsNotAMoonItsAFruit and one below resId7f110045.
     */
    public static int WhySoSeriousLetsHaveFun = 2131820612;

    public static int resId7f110093 = 2131820691;

    public static int resId7f11011c = 2131820828;

    public static int resId7f1101b7 = 2131820983;

    public static int resId7f110190 = 2131820944;

    public static int resId7f11020c = 2131821068;

    public static int resId7f110240 = 2131821120;

    public static int resId7f1102ea = 2131821290;

    public static int resId7f11031e = 2131821342;

    public static int resId7f110286 = 2131821190;

    public static int resId7f11037e = 2131821438;

    public static int resId7f1103b4 = 2131821492;

    public static int resId7f1103e9 = 2131821545;

    public static int resId7f11041d = 2131821597;

    public static int resId7f110451 = 2131821649;

    public static int resId7f110485 = 2131821701;

    public static int resId7f1104b9 = 2131821753;

    public static int resId7f110094 = 2131820692;

    public static int resId7f11011d = 2131820829;

    public static int resId7f1101b8 = 2131820984;

    public static int resId7f110191 = 2131820945;

    public static int resId7f11020d = 2131821069;

    public static int resId7f110241 = 2131821121;

    public static int resId7f1102eb = 2131821291;

    public static int resId7f11031f = 2131821343;

    public static int resId7f110287 = 2131821191;

    public static int resId7f11037f = 2131821439;

    public static int resId7f1103b5 = 2131821493;

    public static int resId7f1103ea = 2131821546;

    public static int resId7f11041e = 2131821598;

    public static int resId7f110452 = 2131821650;

    public static int resId7f110486 = 2131821702;

    public static int resId7f1104ba = 2131821754;

    public static int resId7f110095 = 2131820693;

    public static int resId7f11011e = 2131820830;

    public static int resId7f1101b9 = 2131820985;

    public static int resId7f110192 = 2131820946;

    public static int resId7f11020e = 2131821070;

    public static int resId7f110242 = 2131821122;

    public static int resId7f1102ec = 2131821292;

    public static int resId7f110320 = 2131821344;

    public static int resId7f110289 = 2131821193;

    public static int resId7f110380 = 2131821440;

    public static int resId7f1103b6 = 2131821494;

    public static int resId7f1103eb = 2131821547;

    public static int resId7f11041f = 2131821599;

    public static int resId7f110453 = 2131821651;

    public static int resId7f110487 = 2131821703;

    public static int resId7f1104bb = 2131821755;

    public static int resId7f110086 = 2131820678;

    public static int resId7f110096 = 2131820694;

    public static int resId7f11011f = 2131820831;

    public static int resId7f11015f = 2131820895;

    public static int resId7f110193 = 2131820947;

    public static int resId7f11020f = 2131821071;

    public static int resId7f110243 = 2131821123;

    public static int resId7f1102ed = 2131821293;

    public static int resId7f110321 = 2131821345;

    public static int resId7f11028a = 2131821194;

    public static int resId7f110381 = 2131821441;

    /**
     * Holds 2131820551, the midpoint of a five-value sequence: 2131820549 in resId7f110005,
     * 2131820550 in WhyDidTheChickenCrossTheRoad, this field, 2131820552 in
     * ILovePineappleOnPizzaFightMe and 2131820553 in resId7f110009.
     */
    public static int resId7f110007 = 2131820551;

    public static int resId7f1103b7 = 2131821495;

    public static int resId7f1103ec = 2131821548;

    public static int resId7f110420 = 2131821600;

    /**
     * Holds 2131820670, the lowest of the eleven consecutive values 2131820670 to 2131820680. Four
     * named fields and several resId-prefixed fields share that range.
     */
    public static int resId7f11007e = 2131820670;

    public static int resId7f110454 = 2131821652;

    public static int resId7f110488 = 2131821704;

    public static int resId7f1104bc = 2131821756;

    public static int resId7f110087 = 2131820679;

    public static int resId7f110097 = 2131820695;

    public static int resId7f110120 = 2131820832;

    public static int resId7f110160 = 2131820896;

    public static int resId7f110194 = 2131820948;

    public static int resId7f110210 = 2131821072;

    public static int resId7f110244 = 2131821124;

    public static int resId7f1102ee = 2131821294;

    public static int resId7f110322 = 2131821346;

    public static int resId7f11028b = 2131821195;

    public static int resId7f110382 = 2131821442;

    public static int resId7f1103b8 = 2131821496;

    public static int resId7f1103ed = 2131821549;

    public static int resId7f110421 = 2131821601;

    public static int resId7f110455 = 2131821653;

    public static int resId7f110489 = 2131821705;

    public static int resId7f1104bd = 2131821757;

    /**
     * Holds 2131820632 and starts a run that climbs one field at a time: resId7f110059 holds
     * 2131820633 and resId7f11005a holds 2131820634. resId7f11005c, at 2131820636, is declared
     * before resId7f11005b at 2131820635.
     */
    public static int resId7f110058 = 2131820632;

    public static int resId7f110098 = 2131820696;

    public static int resId7f110121 = 2131820833;

    public static int resId7f110161 = 2131820897;

    public static int resId7f110195 = 2131820949;

    public static int resId7f110211 = 2131821073;

    public static int resId7f110245 = 2131821125;

    public static int resId7f1102ef = 2131821295;

    public static int resId7f110323 = 2131821347;

    public static int resId7f11028c = 2131821196;

    public static int resId7f110383 = 2131821443;

    public static int resId7f1103b9 = 2131821497;

    public static int resId7f1103ee = 2131821550;

    public static int resId7f110422 = 2131821602;

    public static int resId7f110456 = 2131821654;

    public static int resId7f11048a = 2131821706;

    public static int resId7f1104be = 2131821758;

    public static int resId7f110059 = 2131820633;

    public static int resId7f11009e = 2131820702;

    public static int resId7f110125 = 2131820837;

    public static int resId7f11016c = 2131820908;

    public static int resId7f110196 = 2131820950;

    public static int resId7f110212 = 2131821074;

    public static int resId7f110246 = 2131821126;

    public static int resId7f1102f0 = 2131821296;

    public static int resId7f110324 = 2131821348;

    public static int resId7f11028d = 2131821197;

    public static int resId7f110384 = 2131821444;

    public static int resId7f1103ba = 2131821498;

    public static int resId7f1103ef = 2131821551;

    public static int resId7f110423 = 2131821603;

    public static int resId7f110457 = 2131821655;

    /**
     * Holds 2131821710, yet resId7f11048b at 2131821707, resId7f11048c at 2131821708 and
     * resId7f11048d at 2131821709 are all declared after it. resId7f11048f resumes at 2131821711.
     */
    public static int resId7f11048e = 2131821710;

    public static int resId7f1104bf = 2131821759;

    public static int resId7f11005a = 2131820634;

    public static int resId7f1100a8 = 2131820712;

    public static int resId7f110126 = 2131820838;

    public static int resId7f110162 = 2131820898;

    public static int resId7f110197 = 2131820951;

    public static int resId7f110213 = 2131821075;

    public static int resId7f110247 = 2131821127;

    public static int resId7f1102f1 = 2131821297;

    public static int resId7f110325 = 2131821349;

    public static int resId7f11028e = 2131821198;

    public static int resId7f110385 = 2131821445;

    public static int resId7f1103bb = 2131821499;

    public static int resId7f1103f0 = 2131821552;

    public static int resId7f110424 = 2131821604;

    public static int resId7f110458 = 2131821656;

    public static int resId7f11048f = 2131821711;

    public static int resId7f1104c0 = 2131821760;

    public static int resId7f11005c = 2131820636;

    public static int resId7f1100a9 = 2131820713;

    public static int resId7f110127 = 2131820839;

    public static int resId7f110163 = 2131820899;

    public static int resId7f110198 = 2131820952;

    public static int resId7f110214 = 2131821076;

    public static int resId7f110248 = 2131821128;

    public static int resId7f1102f2 = 2131821298;

    public static int resId7f110326 = 2131821350;

    public static int resId7f11028f = 2131821199;

    public static int resId7f110386 = 2131821446;

    public static int resId7f1103bc = 2131821500;

    public static int resId7f1103f1 = 2131821553;

    public static int resId7f110425 = 2131821605;

    public static int resId7f110459 = 2131821657;

    public static int resId7f11048b = 2131821707;

    public static int resId7f1104c1 = 2131821761;

    public static int resId7f11005b = 2131820635;

    public static int resId7f1100a3 = 2131820707;

    public static int resId7f110128 = 2131820840;

    public static int resId7f110164 = 2131820900;

    public static int resId7f110199 = 2131820953;

    public static int resId7f110215 = 2131821077;

    public static int resId7f110249 = 2131821129;

    public static int resId7f1102f3 = 2131821299;

    public static int resId7f110327 = 2131821351;

    public static int resId7f110290 = 2131821200;

    public static int resId7f110387 = 2131821447;

    public static int resId7f1103bd = 2131821501;

    public static int resId7f1103f2 = 2131821554;

    public static int resId7f110426 = 2131821606;

    public static int resId7f11045a = 2131821658;

    public static int resId7f11048c = 2131821708;

    public static int resId7f1104c2 = 2131821762;

    public static int resId7f11005d = 2131820637;

    public static int resId7f1100a4 = 2131820708;

    public static int resId7f110129 = 2131820841;

    public static int resId7f110165 = 2131820901;

    public static int resId7f11019a = 2131820954;

    public static int resId7f110216 = 2131821078;

    public static int resId7f11024a = 2131821130;

    public static int resId7f1102f4 = 2131821300;

    public static int resId7f110328 = 2131821352;

    public static int resId7f110291 = 2131821201;

    public static int resId7f11038b = 2131821451;

    public static int resId7f1103bf = 2131821503;

    public static int resId7f1103f3 = 2131821555;

    public static int resId7f110427 = 2131821607;

    public static int resId7f11045b = 2131821659;

    public static int resId7f11048d = 2131821709;

    public static int resId7f1104c3 = 2131821763;

    public static int resId7f11005e = 2131820638;

    public static int resId7f1100a5 = 2131820709;

    public static int resId7f11012a = 2131820842;

    public static int resId7f110166 = 2131820902;

    public static int resId7f11019b = 2131820955;

    public static int resId7f110217 = 2131821079;

    public static int resId7f11024b = 2131821131;

    public static int resId7f1102f5 = 2131821301;

    public static int resId7f110329 = 2131821353;

    public static int resId7f110292 = 2131821202;

    public static int resId7f11038c = 2131821452;

    public static int resId7f1103c0 = 2131821504;

    public static int resId7f1103f4 = 2131821556;

    public static int resId7f110428 = 2131821608;

    public static int resId7f11045c = 2131821660;

    public static int resId7f110490 = 2131821712;

    public static int resId7f11005f = 2131820639;

    public static int resId7f1100a6 = 2131820710;

    public static int resId7f11012b = 2131820843;

    public static int resId7f110167 = 2131820903;

    public static int resId7f11019c = 2131820956;

    public static int resId7f110218 = 2131821080;

    public static int resId7f11024c = 2131821132;

    public static int resId7f1102f6 = 2131821302;

    public static int resId7f11032a = 2131821354;

    public static int resId7f110293 = 2131821203;

    public static int resId7f11038d = 2131821453;

    public static int resId7f1103c1 = 2131821505;

    public static int resId7f1103f5 = 2131821557;

    public static int resId7f110429 = 2131821609;

    public static int resId7f11045d = 2131821661;

    public static int resId7f110491 = 2131821713;

    public static int resId7f1104c4 = 2131821764;

    public static int resId7f110060 = 2131820640;

    public static int resId7f1100ae = 2131820718;

    public static int resId7f11012c = 2131820844;

    public static int resId7f110168 = 2131820904;

    public static int resId7f11019d = 2131820957;

    public static int resId7f110219 = 2131821081;

    public static int resId7f1102c3 = 2131821251;

    public static int resId7f1102f7 = 2131821303;

    public static int resId7f11032b = 2131821355;

    public static int resId7f110294 = 2131821204;

    public static int resId7f11038e = 2131821454;

    public static int resId7f1103c2 = 2131821506;

    public static int resId7f1103f6 = 2131821558;

    public static int resId7f11042c = 2131821612;

    public static int resId7f11045e = 2131821662;

    public static int resId7f110492 = 2131821714;

    public static int resId7f1104c5 = 2131821765;

    public static int resId7f110062 = 2131820642;

    public static int resId7f1100af = 2131820719;

    public static int resId7f11012d = 2131820845;

    public static int resId7f110169 = 2131820905;

    public static int resId7f11019e = 2131820958;

    public static int resId7f11021a = 2131821082;

    public static int resId7f1102c4 = 2131821252;

    public static int resId7f1102f8 = 2131821304;

    public static int resId7f11032c = 2131821356;

    public static int resId7f11029c = 2131821212;

    public static int resId7f11038f = 2131821455;

    /**
     * Holds 2131820613, filling the gap between WhySoSeriousLetsHaveFun at 2131820612 and
     * MyCodeHasNoBugsOnlyFeatures at 2131820614.
     */
    public static int resId7f110045 = 2131820613;

    public static int resId7f1103c3 = 2131821507;

    public static int resId7f1103f7 = 2131821559;

    public static int resId7f11042d = 2131821613;

    public static int resId7f11045f = 2131821663;

    public static int resId7f110493 = 2131821715;

    public static int resId7f1104c6 = 2131821766;

    public static int resId7f110061 = 2131820641;

    public static int resId7f1100b0 = 2131820720;

    public static int resId7f11012e = 2131820846;

    public static int resId7f11016a = 2131820906;

    public static int resId7f11019f = 2131820959;

    public static int resId7f11021b = 2131821083;

    public static int resId7f1102c5 = 2131821253;

    public static int resId7f1102f9 = 2131821305;

    public static int resId7f11032d = 2131821357;

    public static int resId7f110295 = 2131821205;

    public static int resId7f110390 = 2131821456;

    /**
     * Holds 2131820675, between ToBeOrNotToBeThatIsTheQuestion at 2131820674 and
     * LifeIsShortUsePythonOrKotlin at 2131820676.
     */
    public static int resId7f110083 = 2131820675;

    public static int resId7f1103c4 = 2131821508;

    public static int resId7f1103f8 = 2131821560;

    public static int resId7f11042e = 2131821614;

    public static int resId7f110460 = 2131821664;

    public static int resId7f110494 = 2131821716;

    public static int resId7f1104c7 = 2131821767;

    public static int resId7f110063 = 2131820643;

    public static int resId7f1100b1 = 2131820721;

    public static int resId7f11012f = 2131820847;

    public static int resId7f11016b = 2131820907;

    public static int resId7f1101a0 = 2131820960;

    public static int resId7f11021c = 2131821084;

    public static int resId7f1102c6 = 2131821254;

    public static int resId7f1102fa = 2131821306;

    public static int resId7f11032e = 2131821358;

    public static int resId7f110296 = 2131821206;

    public static int resId7f110391 = 2131821457;

    /**
     * Holds 2131820549, which sits directly below the value of WhyDidTheChickenCrossTheRoad,
     * 2131820550.
     */
    public static int resId7f110005 = 2131820549;

    public static int resId7f1103c5 = 2131821509;

    public static int resId7f1103f9 = 2131821561;

    public static int resId7f11042f = 2131821615;

    public static int resId7f110461 = 2131821665;

    public static int resId7f110495 = 2131821717;

    public static int resId7f1104c8 = 2131821768;

    public static int resId7f110064 = 2131820644;

    public static int resId7f1100f9 = 2131820793;

    public static int resId7f110130 = 2131820848;

    public static int resId7f11016d = 2131820909;

    public static int resId7f1101a1 = 2131820961;

    public static int resId7f11021d = 2131821085;

    public static int resId7f1102c7 = 2131821255;

    public static int resId7f1102fb = 2131821307;

    public static int resId7f11032f = 2131821359;

    public static int resId7f110297 = 2131821207;

    public static int resId7f110392 = 2131821458;

    public static int resId7f1103c6 = 2131821510;

    public static int resId7f1103fa = 2131821562;

    public static int resId7f110430 = 2131821616;

    public static int resId7f110462 = 2131821666;

    public static int resId7f110496 = 2131821718;

    public static int resId7f1104c9 = 2131821769;

    public static int resId7f110065 = 2131820645;

    public static int resId7f1100fa = 2131820794;

    public static int resId7f110131 = 2131820849;

    public static int resId7f11016e = 2131820910;

    public static int resId7f1101a2 = 2131820962;

    public static int resId7f11021e = 2131821086;

    public static int resId7f1102c8 = 2131821256;

    public static int resId7f1102fc = 2131821308;

    public static int resId7f110330 = 2131821360;

    public static int resId7f110298 = 2131821208;

    public static int resId7f110393 = 2131821459;

    public static int resId7f110080 = 2131820672;

    public static int resId7f1103c7 = 2131821511;

    public static int resId7f1103fb = 2131821563;

    /**
     * Holds 2131821610, and resId7f11042b follows it at 2131821611. Both come after resId7f11042c
     * at 2131821612, which is declared earlier, so the three values read in order only when sorted
     * by number.
     */
    public static int resId7f11042a = 2131821610;

    public static int resId7f110463 = 2131821667;

    public static int resId7f110497 = 2131821719;

    public static int resId7f1104ca = 2131821770;

    public static int resId7f110066 = 2131820646;

    public static int resId7f1100fb = 2131820795;

    public static int resId7f110132 = 2131820850;

    public static int resId7f11016f = 2131820911;

    public static int resId7f1101a3 = 2131820963;

    public static int resId7f11021f = 2131821087;

    public static int resId7f1102c9 = 2131821257;

    public static int resId7f1102fd = 2131821309;

    public static int resId7f110331 = 2131821361;

    public static int resId7f110299 = 2131821209;

    public static int resId7f110394 = 2131821460;

    public static int resId7f1103c8 = 2131821512;

    public static int resId7f1103fc = 2131821564;

    public static int resId7f11042b = 2131821611;

    public static int resId7f110464 = 2131821668;

    public static int resId7f110498 = 2131821720;

    public static int resId7f1104cb = 2131821771;

    public static int resId7f110067 = 2131820647;

    public static int resId7f1100fc = 2131820796;

    public static int resId7f110133 = 2131820851;

    public static int resId7f110170 = 2131820912;

    public static int resId7f1101a4 = 2131820964;

    public static int resId7f110220 = 2131821088;

    public static int resId7f1102ca = 2131821258;

    public static int resId7f1102fe = 2131821310;

    public static int resId7f110266 = 2131821158;

    public static int resId7f11029a = 2131821210;

    public static int resId7f110395 = 2131821461;

    public static int resId7f1103c9 = 2131821513;

    public static int resId7f1103fd = 2131821565;

    public static int resId7f110431 = 2131821617;

    public static int resId7f110465 = 2131821669;

    public static int resId7f110499 = 2131821721;

    public static int resId7f1104cc = 2131821772;

    public static int resId7f11006c = 2131820652;

    public static int resId7f1100fd = 2131820797;

    public static int resId7f110134 = 2131820852;

    public static int resId7f110171 = 2131820913;

    public static int resId7f1101a5 = 2131820965;

    public static int resId7f110221 = 2131821089;

    public static int resId7f1102cb = 2131821259;

    public static int resId7f1102ff = 2131821311;

    public static int resId7f110267 = 2131821159;

    public static int resId7f11029b = 2131821211;

    public static int resId7f110396 = 2131821462;

    public static int resId7f1103ca = 2131821514;

    public static int resId7f1103fe = 2131821566;

    public static int resId7f110432 = 2131821618;

    public static int resId7f110466 = 2131821670;

    public static int resId7f11049a = 2131821722;

    public static int resId7f1104cd = 2131821773;

    public static int resId7f110068 = 2131820648;

    public static int resId7f1100fe = 2131820798;

    public static int resId7f110135 = 2131820853;

    public static int resId7f110172 = 2131820914;

    public static int resId7f1101a6 = 2131820966;

    public static int resId7f110222 = 2131821090;

    public static int resId7f1102cc = 2131821260;

    public static int resId7f110300 = 2131821312;

    public static int resId7f110268 = 2131821160;

    public static int resId7f11029d = 2131821213;

    /**
     * Holds 2131821464, yet resId7f110397 at 2131821463 is declared after it and resId7f110399 at
     * 2131821465 sits between the two. resId7f11039a follows at 2131821466.
     */
    public static int resId7f110398 = 2131821464;

    public static int resId7f1103cb = 2131821515;

    public static int resId7f1103ff = 2131821567;

    public static int resId7f110433 = 2131821619;

    public static int resId7f110467 = 2131821671;

    public static int resId7f11049b = 2131821723;

    public static int resId7f1104ce = 2131821774;

    public static int resId7f110069 = 2131820649;

    public static int resId7f1100ff = 2131820799;

    public static int resId7f110136 = 2131820854;

    public static int resId7f110173 = 2131820915;

    public static int resId7f1101ef = 2131821039;

    public static int resId7f110223 = 2131821091;

    public static int resId7f1102cd = 2131821261;

    public static int resId7f110301 = 2131821313;

    public static int resId7f110269 = 2131821161;

    public static int resId7f11029e = 2131821214;

    public static int resId7f110399 = 2131821465;

    public static int resId7f1103cc = 2131821516;

    public static int resId7f110400 = 2131821568;

    public static int resId7f110434 = 2131821620;

    public static int resId7f110468 = 2131821672;

    public static int resId7f11049c = 2131821724;

    public static int resId7f1104cf = 2131821775;

    public static int resId7f11006a = 2131820650;

    public static int resId7f110100 = 2131820800;

    public static int resId7f110137 = 2131820855;

    public static int resId7f110174 = 2131820916;

    public static int resId7f1101f0 = 2131821040;

    public static int resId7f110224 = 2131821092;

    public static int resId7f1102ce = 2131821262;

    public static int resId7f110302 = 2131821314;

    public static int resId7f11026a = 2131821162;

    public static int resId7f11029f = 2131821215;

    public static int resId7f110397 = 2131821463;

    public static int resId7f1103cd = 2131821517;

    /**
     * Holds 2131821572, one above resId7f110403 at 2131821571, which is declared later.
     * resId7f110405 comes next at 2131821573.
     */
    public static int resId7f110404 = 2131821572;

    public static int resId7f110435 = 2131821621;

    public static int resId7f110469 = 2131821673;

    public static int resId7f11049d = 2131821725;

    public static int resId7f1104d0 = 2131821776;

    public static int resId7f11006b = 2131820651;

    public static int resId7f110101 = 2131820801;

    public static int resId7f110138 = 2131820856;

    public static int resId7f110175 = 2131820917;

    public static int resId7f1101f1 = 2131821041;

    public static int resId7f110225 = 2131821093;

    public static int resId7f1102cf = 2131821263;

    public static int resId7f110303 = 2131821315;

    public static int resId7f11026b = 2131821163;

    public static int resId7f1102a7 = 2131821223;

    public static int resId7f11039a = 2131821466;

    public static int resId7f1103ce = 2131821518;

    public static int resId7f110405 = 2131821573;

    public static int resId7f110436 = 2131821622;

    public static int resId7f11046a = 2131821674;

    /**
     * Holds 2131821728, after resId7f11049e at 2131821726 and resId7f11049f at 2131821727, which
     * are declared after it. resId7f1104a1 takes 2131821729.
     */
    public static int resId7f1104a0 = 2131821728;

    public static int resId7f11006d = 2131820653;

    public static int resId7f110102 = 2131820802;

    public static int resId7f110139 = 2131820857;

    public static int resId7f110176 = 2131820918;

    public static int resId7f1101f2 = 2131821042;

    public static int resId7f110226 = 2131821094;

    public static int resId7f1102d0 = 2131821264;

    public static int resId7f110304 = 2131821316;

    public static int resId7f11026d = 2131821165;

    public static int resId7f1102a0 = 2131821216;

    public static int resId7f11039b = 2131821467;

    public static int resId7f1103cf = 2131821519;

    public static int resId7f110401 = 2131821569;

    public static int resId7f110437 = 2131821623;

    public static int resId7f11046b = 2131821675;

    public static int resId7f11049e = 2131821726;

    public static int resId7f11006e = 2131820654;

    public static int resId7f110103 = 2131820803;

    public static int resId7f11013a = 2131820858;

    public static int resId7f110177 = 2131820919;

    public static int resId7f1101f3 = 2131821043;

    public static int resId7f110227 = 2131821095;

    public static int resId7f1102d1 = 2131821265;

    public static int resId7f110305 = 2131821317;

    public static int resId7f11026e = 2131821166;

    public static int resId7f1102a1 = 2131821217;

    public static int resId7f11039c = 2131821468;

    public static int resId7f1103d0 = 2131821520;

    public static int resId7f110402 = 2131821570;

    public static int resId7f110438 = 2131821624;

    public static int resId7f11046c = 2131821676;

    public static int resId7f11049f = 2131821727;

    public static int resId7f11006f = 2131820655;

    public static int resId7f110104 = 2131820804;

    public static int resId7f11013b = 2131820859;

    public static int resId7f110178 = 2131820920;

    public static int resId7f1101f4 = 2131821044;

    public static int resId7f110228 = 2131821096;

    public static int resId7f1102d2 = 2131821266;

    public static int resId7f110306 = 2131821318;

    public static int resId7f11026f = 2131821167;

    public static int resId7f1102a2 = 2131821218;

    public static int resId7f11039d = 2131821469;

    /**
     * Holds 2131820565, one above TheQuickBrownFoxJumpsOverLazyDog at 2131820564.
     */
    public static int resId7f110015 = 2131820565;

    public static int resId7f1103d1 = 2131821521;

    public static int resId7f110403 = 2131821571;

    public static int resId7f110439 = 2131821625;

    public static int resId7f11046d = 2131821677;

    /**
     * Holds 2131821729, one below resId7f1104a2 at 2131821730, which is declared near the top of
     * the class.
     */
    public static int resId7f1104a1 = 2131821729;

    /**
     * Java accepts this identifier because ಠ is a Unicode letter and the underscore is a legal
     * identifier character. The source file must be compiled with an encoding that decodes it,
     * such as UTF-8, or javac reports an illegal character. The field holds 2131820563, one below
     * TheQuickBrownFoxJumpsOverLazyDog.
     */
    public static int ಠ_ಠ = 2131820563;
}
