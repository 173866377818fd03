/*
 * Holds thirty-four int fields, RES_ID_1 to RES_ID_34, in a class that cannot be instantiated; no
 * two fields share a value. Values span 2130837504 (RES_ID_31) to 2130837543 (RES_ID_29), with
 * 2130837509 to 2130837514 absent. No field is final, so each is read at run time rather than
 * inlined.
 */
package m;

public final class DrawableIds {

    public static int RES_ID_1 = 2130837519;
    public static int RES_ID_2 = 2130837524;
    public static int RES_ID_3 = 2130837526;
    public static int RES_ID_4 = 2130837507;
    public static int RES_ID_5 = 2130837529;
    public static int RES_ID_6 = 2130837530;
    public static int RES_ID_7 = 2130837522;
    public static int RES_ID_8 = 2130837508;
    public static int RES_ID_9 = 2130837517;
    public static int RES_ID_10 = 2130837515;
    public static int RES_ID_11 = 2130837527;
    public static int RES_ID_12 = 2130837505;
    public static int RES_ID_13 = 2130837520;
    public static int RES_ID_14 = 2130837531;
    public static int RES_ID_15 = 2130837506;
    public static int RES_ID_16 = 2130837523;
    /**
     * RES_ID_17 to RES_ID_27 step by one from 2130837532 to 2130837542; only inside this run does
     * suffix order match value order.
     */
    public static int RES_ID_17 = 2130837532;
    public static int RES_ID_18 = 2130837533;
    public static int RES_ID_19 = 2130837534;
    public static int RES_ID_20 = 2130837535;
    public static int RES_ID_21 = 2130837536;
    public static int RES_ID_22 = 2130837537;
    public static int RES_ID_23 = 2130837538;
    public static int RES_ID_24 = 2130837539;
    public static int RES_ID_25 = 2130837540;
    public static int RES_ID_26 = 2130837541;
    public static int RES_ID_27 = 2130837542;
    public static int RES_ID_28 = 2130837521;
    public static int RES_ID_29 = 2130837543;
    public static int RES_ID_30 = 2130837528;
    public static int RES_ID_31 = 2130837504;
    public static int RES_ID_32 = 2130837525;
    public static int RES_ID_33 = 2130837518;
    public static int RES_ID_34 = 2130837516;

    private DrawableIds() {
    }
}
