package m;

public final class ViewIds {

    /**
     * These fields are not final, so readers load them at run time and do not inline the numbers.
     * Assigning one changes what every later reader sees.
     */
    public static int RES_ID_1 = 2131296307;
    public static int RES_ID_2 = 2131296308;
    /**
     * This is out of value order: 2131296269 sits below RES_ID_1's 2131296307, so sorting the
     * fields by name does not sort their values.
     */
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
    public static int RES_ID_51 = 2131296258;
    public static int RES_ID_52 = 2131296295;
    public static int RES_ID_53 = 2131296296;
    public static int RES_ID_54 = 2131296275;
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
    /**
     * The last field holds 2131296266. The largest value, 2131296325, belongs to RES_ID_27.
     */
    public static int RES_ID_66 = 2131296266;

    private ViewIds() {
    }
}
