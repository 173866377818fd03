/*
 * Keeps string resource IDs as mutable static ints that callers pass to getString. ToggleCallback,
 * for example, reads toastOn or toastOff for the master toggle's toast. Because the fields are not
 * final, they are not compile-time constants: they cannot label switch cases, and an assignment
 * changes the text that every later lookup returns. The private constructor blocks instances, so
 * the class serves only as a namespace.
 */
package com.lab.hxaudio;

/**
 * String resource IDs.
 */
public final class StringIds {
    /**
     * The hex-named fields are not in value order. The order of declaration has no effect, because
     * a lookup depends only on each field's value.
     */
    public static int string7f100061 = 2131755105;
    public static int string7f100062 = 2131755106;
    public static int string7f100026 = 2131755046;
    public static int string7f100063 = 2131755107;
    public static int string7f100065 = 2131755109;
    public static int string7f100066 = 2131755110;
    public static int string7f10002b = 2131755051;
    public static int string7f100067 = 2131755111;
    /**
     * ToggleCallback.onToggled picks one of these two by the new state and shows it in a short
     * Toast: enabled true gives toastOn, false gives toastOff.
     */
    public static int toastOn = 2131755112;
    public static int toastOff = 2131755113;
    public static int string7f10006c = 2131755116;
    public static int string7f10003d = 2131755069;
    public static int string7f100020 = 2131755040;
    public static int string7f10006d = 2131755117;
    public static int string7f10006e = 2131755118;
    public static int string7f10006f = 2131755119;
    public static int string7f100040 = 2131755072;
    public static int string7f100070 = 2131755120;
    public static int string7f100041 = 2131755073;
    public static int string7f100029 = 2131755049;
    public static int string7f100098 = 2131755160;
    public static int string7f100099 = 2131755161;
    public static int string7f1000dc = 2131755228;
    public static int string7f1000df = 2131755231;
    public static int string7f100021 = 2131755041;
    public static int string7f1000e0 = 2131755232;
    public static int string7f1000e6 = 2131755238;
    public static int string7f1000e7 = 2131755239;
    public static int string7f100024 = 2131755044;
    public static int string7f100022 = 2131755042;
    public static int string7f10003e = 2131755070;
    public static int string7f1000e8 = 2131755240;
    public static int string7f1000e9 = 2131755241;
    public static int string7f1000ea = 2131755242;
    public static int string7f10001c = 2131755036;
    public static int string7f100027 = 2131755047;
    public static int string7f1000eb = 2131755243;
    public static int string7f1000ec = 2131755244;
    public static int string7f1000ed = 2131755245;
    public static int string7f100042 = 2131755074;
    public static int string7f1000ee = 2131755246;
    public static int string7f10001e = 2131755038;
    public static int string7f10002a = 2131755050;
    public static int string7f100043 = 2131755075;
    public static int string7f1000f3 = 2131755251;
    public static int string7f100044 = 2131755076;
    public static int string7f1000f4 = 2131755252;
    public static int string7f100045 = 2131755077;
    public static int string7f1000f5 = 2131755253;
    public static int string7f100046 = 2131755078;
    public static int string7f1000f8 = 2131755256;
    public static int string7f100047 = 2131755079;
    public static int string7f1000f9 = 2131755257;
    public static int string7f100048 = 2131755080;
    public static int string7f1000fa = 2131755258;
    public static int string7f100049 = 2131755081;
    public static int string7f1000fc = 2131755260;
    public static int string7f10004a = 2131755082;
    public static int string7f1000fd = 2131755261;
    public static int string7f10004b = 2131755083;
    public static int string7f1000fe = 2131755262;
    public static int string7f10004c = 2131755084;
    public static int string7f1000ff = 2131755263;
    public static int string7f10004d = 2131755085;
    public static int string7f100100 = 2131755264;
    public static int string7f100028 = 2131755048;
    public static int string7f10004e = 2131755086;
    public static int string7f100101 = 2131755265;
    public static int string7f10003f = 2131755071;
    public static int string7f10004f = 2131755087;
    public static int string7f100102 = 2131755266;
    public static int string7f10001b = 2131755035;
    public static int string7f100050 = 2131755088;
    public static int string7f100103 = 2131755267;
    public static int string7f100056 = 2131755094;
    public static int string7f100104 = 2131755268;
    public static int string7f100038 = 2131755064;
    public static int string7f100057 = 2131755095;
    public static int string7f100105 = 2131755269;
    public static int string7f100058 = 2131755096;
    public static int string7f100106 = 2131755270;
    public static int string7f100059 = 2131755097;
    public static int string7f10005a = 2131755098;
    public static int string7f10005b = 2131755099;
    public static int string7f10005c = 2131755100;
    public static int string7f10005d = 2131755101;
    public static int string7f10005e = 2131755102;
    public static int string7f10005f = 2131755103;
    public static int string7f100060 = 2131755104;
    public static int string7f100025 = 2131755045;
    public static int string7f100023 = 2131755043;

    /**
     * Main screen texts: the cloud notice summary, the reset dialog, the EQ graph hint and the HXCore
     * notification's volume prefix.
     */
    public static int cloud_summary = 2131755271;
    /**
     * The named values run consecutively from cloud_summary through stringLoading and sit above
     * every hex-named field, whose largest value belongs to string7f100106.
     */
    public static int reset_title = 2131755272;
    public static int reset_message = 2131755273;
    public static int cancel = 2131755274;
    public static int reset = 2131755275;
    public static int graphHint = 2131755276;
    public static int volumeNotificationPrefix = 2131755277;

    /** BandGainNestedScrollView's loading dialog label. */
    public static int stringLoading = 2131755278;

    /**
     * Private and never called inside the class, so no instance is ever created.
     */
    private StringIds() {
    }
}
