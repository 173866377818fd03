/*
 * Holds a flat table of int identifiers as static fields of a class that cannot be instantiated.
 * Each field is named res_ followed by eight hex digits, and those digits read as a number give
 * its value: res_7f05003c holds 0x7f05003c, which is 2131034172. Callers read the fields directly
 * as ResourceIds.name; there are no methods, no lookup by value and no state besides the fields.
 * The values lie between 0x7f050039 and 0x7f0503a1. Each initializer is a plain literal, so the
 * order of declaration has no effect on any value.
 */
package res;

/**
 * Declared final, with only a private constructor, so outside code can neither subclass nor
 * instantiate it. Every field is static and is reached through the class name. The fields are not
 * final, so each is a mutable class variable rather than a compile-time constant: reads happen at
 * run time, and assignments from anywhere change the value that all later readers see.
 */
public final class ResourceIds {
    /**
     * The first block holds the 21 lowest values, 0x7f050039 through 0x7f05004d, which are
     * 2131034169 through 2131034189, and they are not in sorted order: 0x3c is listed before 0x3b
     * here. To find a value, search for the decimal or the name's hex suffix; don't scan for its
     * neighbours.
     */
    public static int res_7f05003c = 2131034172;
    public static int res_7f05003b = 2131034171;
    public static int res_7f05003e = 2131034174;
    /**
     * Worked check of the name rule: 0x7f050000 is 2131034112, and 0x3d is 61, so res_7f05003d
     * holds 2131034112 + 61 = 2131034173.
     */
    public static int res_7f05003d = 2131034173;
    public static int res_7f050040 = 2131034176;
    public static int res_7f05003f = 2131034175;
    public static int res_7f050041 = 2131034177;
    public static int res_7f050042 = 2131034178;
    public static int res_7f050043 = 2131034179;
    public static int res_7f050045 = 2131034181;
    public static int res_7f050044 = 2131034180;
    /**
     * From here to the end of the block the listing jumps about (0x4d, 0x4c, 0x4a, 0x47, 0x49,
     * 0x4b, 0x48, 0x46). Since no initializer depends on another field, reordering or inserting
     * lines anywhere in this block leaves every value unchanged.
     */
    public static int res_7f05004d = 2131034189;
    public static int res_7f05004c = 2131034188;
    public static int res_7f05004a = 2131034186;
    public static int res_7f050047 = 2131034183;
    public static int res_7f050049 = 2131034185;
    public static int res_7f05004b = 2131034187;
    public static int res_7f050048 = 2131034184;
    public static int res_7f050046 = 2131034182;
    /**
     * 0x3a and 0x39 are the two smallest values in the class but sit at the end of the first
     * block. 0x39 is 57, so res_7f050039 holds 2131034112 + 57 = 2131034169.
     */
    public static int res_7f05003a = 2131034170;
    public static int res_7f050039 = 2131034169;

    /**
     * From here on, most blocks list a higher run of 26 values first and the run just below it
     * second. In this block 0x72 to 0x8b (2131034226 to 2131034251) come first, and the lower
     * values start at the line holding 0x4e. A block therefore does not begin with its smallest
     * value.
     */
    public static int res_7f050072 = 2131034226;
    public static int res_7f050073 = 2131034227;
    public static int res_7f050074 = 2131034228;
    public static int res_7f050075 = 2131034229;
    public static int res_7f050076 = 2131034230;
    public static int res_7f050077 = 2131034231;
    public static int res_7f050078 = 2131034232;
    public static int res_7f050079 = 2131034233;
    public static int res_7f05007a = 2131034234;
    public static int res_7f05007b = 2131034235;
    public static int res_7f05007c = 2131034236;
    public static int res_7f05007d = 2131034237;
    public static int res_7f05007e = 2131034238;
    public static int res_7f05007f = 2131034239;
    public static int res_7f050080 = 2131034240;
    public static int res_7f050081 = 2131034241;
    public static int res_7f050082 = 2131034242;
    public static int res_7f050083 = 2131034243;
    public static int res_7f050084 = 2131034244;
    public static int res_7f050085 = 2131034245;
    public static int res_7f050086 = 2131034246;
    public static int res_7f050087 = 2131034247;
    public static int res_7f050088 = 2131034248;
    public static int res_7f050089 = 2131034249;
    public static int res_7f05008a = 2131034250;
    public static int res_7f05008b = 2131034251;
    /**
     * 0x4e (2131034190) follows directly from 0x4d, the top of the first block. So 0x39 through
     * 0x5e, which is 2131034169 through 2131034206, form one unbroken run of 38 consecutive
     * numbers, split across two blocks of the listing.
     */
    public static int res_7f05004e = 2131034190;
    public static int res_7f05004f = 2131034191;
    public static int res_7f050050 = 2131034192;
    public static int res_7f050051 = 2131034193;
    public static int res_7f050052 = 2131034194;
    public static int res_7f050053 = 2131034195;
    public static int res_7f050054 = 2131034196;
    public static int res_7f050055 = 2131034197;
    public static int res_7f050056 = 2131034198;
    public static int res_7f050057 = 2131034199;
    public static int res_7f050058 = 2131034200;
    public static int res_7f050059 = 2131034201;
    public static int res_7f05005a = 2131034202;
    public static int res_7f05005b = 2131034203;
    public static int res_7f05005c = 2131034204;
    public static int res_7f05005d = 2131034205;
    public static int res_7f05005e = 2131034206;
    /**
     * After 0x5e the values jump to 0x69 (2131034217). The ten numbers 2131034207 to 2131034216
     * belong to no field, so code that steps from one value to the next by adding 1 would reach
     * numbers this class does not hold.
     */
    public static int res_7f050069 = 2131034217;
    public static int res_7f05006a = 2131034218;
    public static int res_7f05006b = 2131034219;
    public static int res_7f05006c = 2131034220;
    public static int res_7f05006d = 2131034221;
    public static int res_7f05006e = 2131034222;
    public static int res_7f05006f = 2131034223;
    public static int res_7f050070 = 2131034224;
    /**
     * 0x71 (2131034225) is one below 0x72, the first line of this block. Within the block, 0x4e to
     * 0x5e and 0x69 to 0x8b are each contiguous, and the block's 52 lines cover 0x4e through 0x8b
     * apart from the ten-number jump.
     */
    public static int res_7f050071 = 2131034225;

    /**
     * Third block: 0xa6 to 0xbf (2131034278 to 2131034303) first, then 0x8c to 0xa5. 0x8c
     * continues exactly where the previous block's 0x8b (2131034251) stopped, so no number is
     * skipped at the boundary, even though the listing order hides this.
     */
    public static int res_7f0500a6 = 2131034278;
    public static int res_7f0500a7 = 2131034279;
    public static int res_7f0500a8 = 2131034280;
    public static int res_7f0500a9 = 2131034281;
    public static int res_7f0500aa = 2131034282;
    public static int res_7f0500ab = 2131034283;
    public static int res_7f0500ac = 2131034284;
    public static int res_7f0500ad = 2131034285;
    public static int res_7f0500ae = 2131034286;
    public static int res_7f0500af = 2131034287;
    public static int res_7f0500b0 = 2131034288;
    public static int res_7f0500b1 = 2131034289;
    public static int res_7f0500b2 = 2131034290;
    public static int res_7f0500b3 = 2131034291;
    public static int res_7f0500b4 = 2131034292;
    public static int res_7f0500b5 = 2131034293;
    public static int res_7f0500b6 = 2131034294;
    public static int res_7f0500b7 = 2131034295;
    public static int res_7f0500b8 = 2131034296;
    public static int res_7f0500b9 = 2131034297;
    public static int res_7f0500ba = 2131034298;
    public static int res_7f0500bb = 2131034299;
    public static int res_7f0500bc = 2131034300;
    public static int res_7f0500bd = 2131034301;
    public static int res_7f0500be = 2131034302;
    public static int res_7f0500bf = 2131034303;
    /**
     * Lower run of the third block. 0x8c is 140, so 2131034112 + 140 = 2131034252 is the value
     * here, and the run climbs by one per line up to 0xa5 = 2131034277. That is one below 0xa6 at
     * the top of the block.
     */
    public static int res_7f05008c = 2131034252;
    public static int res_7f05008d = 2131034253;
    public static int res_7f05008e = 2131034254;
    public static int res_7f05008f = 2131034255;
    public static int res_7f050090 = 2131034256;
    public static int res_7f050091 = 2131034257;
    public static int res_7f050092 = 2131034258;
    public static int res_7f050093 = 2131034259;
    public static int res_7f050094 = 2131034260;
    public static int res_7f050095 = 2131034261;
    public static int res_7f050096 = 2131034262;
    public static int res_7f050097 = 2131034263;
    public static int res_7f050098 = 2131034264;
    public static int res_7f050099 = 2131034265;
    public static int res_7f05009a = 2131034266;
    public static int res_7f05009b = 2131034267;
    public static int res_7f05009c = 2131034268;
    public static int res_7f05009d = 2131034269;
    public static int res_7f05009e = 2131034270;
    public static int res_7f05009f = 2131034271;
    public static int res_7f0500a0 = 2131034272;
    public static int res_7f0500a1 = 2131034273;
    public static int res_7f0500a2 = 2131034274;
    public static int res_7f0500a3 = 2131034275;
    public static int res_7f0500a4 = 2131034276;
    public static int res_7f0500a5 = 2131034277;

    /**
     * Fourth block: 0xda to 0xf3 (2131034330 to 2131034355) first, then 0xc0 to 0xd9 from the line
     * holding 0xc0. 0xc0 follows 0xbf (2131034303) from the third block, so the sequence of values
     * stays unbroken from 0x69 onward.
     */
    public static int res_7f0500da = 2131034330;
    public static int res_7f0500db = 2131034331;
    public static int res_7f0500dc = 2131034332;
    public static int res_7f0500dd = 2131034333;
    public static int res_7f0500de = 2131034334;
    public static int res_7f0500df = 2131034335;
    public static int res_7f0500e0 = 2131034336;
    public static int res_7f0500e1 = 2131034337;
    public static int res_7f0500e2 = 2131034338;
    public static int res_7f0500e3 = 2131034339;
    public static int res_7f0500e4 = 2131034340;
    public static int res_7f0500e5 = 2131034341;
    public static int res_7f0500e6 = 2131034342;
    public static int res_7f0500e7 = 2131034343;
    public static int res_7f0500e8 = 2131034344;
    public static int res_7f0500e9 = 2131034345;
    public static int res_7f0500ea = 2131034346;
    public static int res_7f0500eb = 2131034347;
    public static int res_7f0500ec = 2131034348;
    public static int res_7f0500ed = 2131034349;
    public static int res_7f0500ee = 2131034350;
    public static int res_7f0500ef = 2131034351;
    public static int res_7f0500f0 = 2131034352;
    public static int res_7f0500f1 = 2131034353;
    public static int res_7f0500f2 = 2131034354;
    public static int res_7f0500f3 = 2131034355;
    /**
     * Because these fields are not constant variables, none of them can appear as a case label in
     * a switch or as an annotation element value. Code that branches on these numbers must compare
     * with == or if/else chains, or use a map keyed by the field values read at run time.
     */
    public static int res_7f0500c0 = 2131034304;
    public static int res_7f0500c1 = 2131034305;
    public static int res_7f0500c2 = 2131034306;
    public static int res_7f0500c3 = 2131034307;
    public static int res_7f0500c4 = 2131034308;
    public static int res_7f0500c5 = 2131034309;
    public static int res_7f0500c6 = 2131034310;
    public static int res_7f0500c7 = 2131034311;
    public static int res_7f0500c8 = 2131034312;
    public static int res_7f0500c9 = 2131034313;
    public static int res_7f0500ca = 2131034314;
    public static int res_7f0500cb = 2131034315;
    public static int res_7f0500cc = 2131034316;
    public static int res_7f0500cd = 2131034317;
    public static int res_7f0500ce = 2131034318;
    public static int res_7f0500cf = 2131034319;
    public static int res_7f0500d0 = 2131034320;
    public static int res_7f0500d1 = 2131034321;
    public static int res_7f0500d2 = 2131034322;
    public static int res_7f0500d3 = 2131034323;
    public static int res_7f0500d4 = 2131034324;
    public static int res_7f0500d5 = 2131034325;
    public static int res_7f0500d6 = 2131034326;
    public static int res_7f0500d7 = 2131034327;
    public static int res_7f0500d8 = 2131034328;
    public static int res_7f0500d9 = 2131034329;

    /**
     * Fifth block: 0x10e to 0x127 (2131034382 to 2131034407) first, then 0xf4 to 0x10d. Past 0xff
     * the suffix gains a third significant digit, but the value still equals 2131034112 plus the
     * suffix: 0x10e is 270, giving 2131034382.
     */
    public static int res_7f05010e = 2131034382;
    public static int res_7f05010f = 2131034383;
    public static int res_7f050110 = 2131034384;
    public static int res_7f050111 = 2131034385;
    public static int res_7f050112 = 2131034386;
    public static int res_7f050113 = 2131034387;
    public static int res_7f050114 = 2131034388;
    public static int res_7f050115 = 2131034389;
    public static int res_7f050116 = 2131034390;
    public static int res_7f050117 = 2131034391;
    public static int res_7f050118 = 2131034392;
    public static int res_7f050119 = 2131034393;
    public static int res_7f05011a = 2131034394;
    public static int res_7f05011b = 2131034395;
    public static int res_7f05011c = 2131034396;
    public static int res_7f05011d = 2131034397;
    public static int res_7f05011e = 2131034398;
    public static int res_7f05011f = 2131034399;
    public static int res_7f050120 = 2131034400;
    public static int res_7f050121 = 2131034401;
    public static int res_7f050122 = 2131034402;
    public static int res_7f050123 = 2131034403;
    public static int res_7f050124 = 2131034404;
    public static int res_7f050125 = 2131034405;
    public static int res_7f050126 = 2131034406;
    public static int res_7f050127 = 2131034407;
    /**
     * 0xf4 (2131034356) continues from 0xf3 (2131034355), the last line of the fourth block's
     * upper run. Across blocks the values keep rising by one per step even though each block's two
     * runs are listed high before low.
     */
    public static int res_7f0500f4 = 2131034356;
    public static int res_7f0500f5 = 2131034357;
    public static int res_7f0500f6 = 2131034358;
    public static int res_7f0500f7 = 2131034359;
    public static int res_7f0500f8 = 2131034360;
    public static int res_7f0500f9 = 2131034361;
    public static int res_7f0500fa = 2131034362;
    public static int res_7f0500fb = 2131034363;
    public static int res_7f0500fc = 2131034364;
    public static int res_7f0500fd = 2131034365;
    public static int res_7f0500fe = 2131034366;
    public static int res_7f0500ff = 2131034367;
    public static int res_7f050100 = 2131034368;
    public static int res_7f050101 = 2131034369;
    public static int res_7f050102 = 2131034370;
    public static int res_7f050103 = 2131034371;
    public static int res_7f050104 = 2131034372;
    public static int res_7f050105 = 2131034373;
    public static int res_7f050106 = 2131034374;
    public static int res_7f050107 = 2131034375;
    public static int res_7f050108 = 2131034376;
    public static int res_7f050109 = 2131034377;
    public static int res_7f05010a = 2131034378;
    public static int res_7f05010b = 2131034379;
    public static int res_7f05010c = 2131034380;
    public static int res_7f05010d = 2131034381;

    /**
     * Sixth block: 0x142 to 0x15b (2131034434 to 2131034459) first, then 0x128 to 0x141. Each of
     * its two runs has 26 lines, and 0x142 - 0x128 = 0x1a = 26, which is why the upper run starts
     * exactly where the lower run ends.
     */
    public static int res_7f050142 = 2131034434;
    public static int res_7f050143 = 2131034435;
    public static int res_7f050144 = 2131034436;
    public static int res_7f050145 = 2131034437;
    public static int res_7f050146 = 2131034438;
    public static int res_7f050147 = 2131034439;
    public static int res_7f050148 = 2131034440;
    public static int res_7f050149 = 2131034441;
    public static int res_7f05014a = 2131034442;
    public static int res_7f05014b = 2131034443;
    public static int res_7f05014c = 2131034444;
    public static int res_7f05014d = 2131034445;
    public static int res_7f05014e = 2131034446;
    public static int res_7f05014f = 2131034447;
    public static int res_7f050150 = 2131034448;
    public static int res_7f050151 = 2131034449;
    public static int res_7f050152 = 2131034450;
    public static int res_7f050153 = 2131034451;
    public static int res_7f050154 = 2131034452;
    public static int res_7f050155 = 2131034453;
    public static int res_7f050156 = 2131034454;
    public static int res_7f050157 = 2131034455;
    public static int res_7f050158 = 2131034456;
    public static int res_7f050159 = 2131034457;
    public static int res_7f05015a = 2131034458;
    public static int res_7f05015b = 2131034459;
    /**
     * Lower run of the sixth block, 0x128 to 0x141 (2131034408 to 2131034433). Its first value is
     * one above 0x127 (2131034407), the top of the fifth block.
     */
    public static int res_7f050128 = 2131034408;
    public static int res_7f050129 = 2131034409;
    public static int res_7f05012a = 2131034410;
    public static int res_7f05012b = 2131034411;
    public static int res_7f05012c = 2131034412;
    public static int res_7f05012d = 2131034413;
    public static int res_7f05012e = 2131034414;
    public static int res_7f05012f = 2131034415;
    public static int res_7f050130 = 2131034416;
    public static int res_7f050131 = 2131034417;
    public static int res_7f050132 = 2131034418;
    public static int res_7f050133 = 2131034419;
    public static int res_7f050134 = 2131034420;
    public static int res_7f050135 = 2131034421;
    public static int res_7f050136 = 2131034422;
    public static int res_7f050137 = 2131034423;
    public static int res_7f050138 = 2131034424;
    public static int res_7f050139 = 2131034425;
    public static int res_7f05013a = 2131034426;
    public static int res_7f05013b = 2131034427;
    public static int res_7f05013c = 2131034428;
    public static int res_7f05013d = 2131034429;
    public static int res_7f05013e = 2131034430;
    public static int res_7f05013f = 2131034431;
    public static int res_7f050140 = 2131034432;
    public static int res_7f050141 = 2131034433;

    /**
     * Seventh block: 0x176 to 0x18f (2131034486 to 2131034511) first, then 0x15c to 0x175. Reading
     * any field triggers class initialization if it has not run yet, and that assigns every field
     * in declaration order. A read before initialization finishes, for example from code that ends
     * up running during that initialization, would see the default 0.
     */
    public static int res_7f050176 = 2131034486;
    public static int res_7f050177 = 2131034487;
    public static int res_7f050178 = 2131034488;
    public static int res_7f050179 = 2131034489;
    public static int res_7f05017a = 2131034490;
    public static int res_7f05017b = 2131034491;
    public static int res_7f05017c = 2131034492;
    public static int res_7f05017d = 2131034493;
    public static int res_7f05017e = 2131034494;
    public static int res_7f05017f = 2131034495;
    public static int res_7f050180 = 2131034496;
    public static int res_7f050181 = 2131034497;
    public static int res_7f050182 = 2131034498;
    public static int res_7f050183 = 2131034499;
    public static int res_7f050184 = 2131034500;
    public static int res_7f050185 = 2131034501;
    public static int res_7f050186 = 2131034502;
    public static int res_7f050187 = 2131034503;
    public static int res_7f050188 = 2131034504;
    public static int res_7f050189 = 2131034505;
    public static int res_7f05018a = 2131034506;
    public static int res_7f05018b = 2131034507;
    public static int res_7f05018c = 2131034508;
    public static int res_7f05018d = 2131034509;
    public static int res_7f05018e = 2131034510;
    public static int res_7f05018f = 2131034511;
    /**
     * 0x15c is 348, so the value is 2131034112 + 348 = 2131034460. The run ends at 0x175
     * (2131034485), one below the 0x176 that opens this block.
     */
    public static int res_7f05015c = 2131034460;
    public static int res_7f05015d = 2131034461;
    public static int res_7f05015e = 2131034462;
    public static int res_7f05015f = 2131034463;
    public static int res_7f050160 = 2131034464;
    public static int res_7f050161 = 2131034465;
    public static int res_7f050162 = 2131034466;
    public static int res_7f050163 = 2131034467;
    public static int res_7f050164 = 2131034468;
    public static int res_7f050165 = 2131034469;
    public static int res_7f050166 = 2131034470;
    public static int res_7f050167 = 2131034471;
    public static int res_7f050168 = 2131034472;
    public static int res_7f050169 = 2131034473;
    public static int res_7f05016a = 2131034474;
    public static int res_7f05016b = 2131034475;
    public static int res_7f05016c = 2131034476;
    public static int res_7f05016d = 2131034477;
    public static int res_7f05016e = 2131034478;
    public static int res_7f05016f = 2131034479;
    public static int res_7f050170 = 2131034480;
    public static int res_7f050171 = 2131034481;
    public static int res_7f050172 = 2131034482;
    public static int res_7f050173 = 2131034483;
    public static int res_7f050174 = 2131034484;
    public static int res_7f050175 = 2131034485;

    /**
     * Eighth block: 0x1aa to 0x1c3 (2131034538 to 2131034563) first, then 0x190 to 0x1a9. All
     * values are positive and well below Integer.MAX_VALUE (2147483647), so they fit in an int
     * without sign issues.
     */
    public static int res_7f0501aa = 2131034538;
    public static int res_7f0501ab = 2131034539;
    public static int res_7f0501ac = 2131034540;
    public static int res_7f0501ad = 2131034541;
    public static int res_7f0501ae = 2131034542;
    public static int res_7f0501af = 2131034543;
    public static int res_7f0501b0 = 2131034544;
    public static int res_7f0501b1 = 2131034545;
    public static int res_7f0501b2 = 2131034546;
    public static int res_7f0501b3 = 2131034547;
    public static int res_7f0501b4 = 2131034548;
    public static int res_7f0501b5 = 2131034549;
    public static int res_7f0501b6 = 2131034550;
    public static int res_7f0501b7 = 2131034551;
    public static int res_7f0501b8 = 2131034552;
    public static int res_7f0501b9 = 2131034553;
    public static int res_7f0501ba = 2131034554;
    public static int res_7f0501bb = 2131034555;
    public static int res_7f0501bc = 2131034556;
    public static int res_7f0501bd = 2131034557;
    public static int res_7f0501be = 2131034558;
    public static int res_7f0501bf = 2131034559;
    public static int res_7f0501c0 = 2131034560;
    public static int res_7f0501c1 = 2131034561;
    public static int res_7f0501c2 = 2131034562;
    public static int res_7f0501c3 = 2131034563;
    /**
     * Lower run of the eighth block, 0x190 to 0x1a9 (2131034512 to 2131034537). It joins 0x18f
     * (2131034511) from the seventh block to 0x1aa at this block's top.
     */
    public static int res_7f050190 = 2131034512;
    public static int res_7f050191 = 2131034513;
    public static int res_7f050192 = 2131034514;
    public static int res_7f050193 = 2131034515;
    public static int res_7f050194 = 2131034516;
    public static int res_7f050195 = 2131034517;
    public static int res_7f050196 = 2131034518;
    public static int res_7f050197 = 2131034519;
    public static int res_7f050198 = 2131034520;
    public static int res_7f050199 = 2131034521;
    public static int res_7f05019a = 2131034522;
    public static int res_7f05019b = 2131034523;
    public static int res_7f05019c = 2131034524;
    public static int res_7f05019d = 2131034525;
    public static int res_7f05019e = 2131034526;
    public static int res_7f05019f = 2131034527;
    public static int res_7f0501a0 = 2131034528;
    public static int res_7f0501a1 = 2131034529;
    public static int res_7f0501a2 = 2131034530;
    public static int res_7f0501a3 = 2131034531;
    public static int res_7f0501a4 = 2131034532;
    public static int res_7f0501a5 = 2131034533;
    public static int res_7f0501a6 = 2131034534;
    public static int res_7f0501a7 = 2131034535;
    public static int res_7f0501a8 = 2131034536;
    public static int res_7f0501a9 = 2131034537;

    /**
     * Ninth block: 0x1de to 0x1f7 (2131034590 to 2131034615) first, then 0x1c4 to 0x1dd. To add a
     * field without breaking the name rule, convert the hex suffix to decimal and add 2131034112.
     * 0x1de is 478, which gives 2131034590 here.
     */
    public static int res_7f0501de = 2131034590;
    public static int res_7f0501df = 2131034591;
    public static int res_7f0501e0 = 2131034592;
    public static int res_7f0501e1 = 2131034593;
    public static int res_7f0501e2 = 2131034594;
    public static int res_7f0501e3 = 2131034595;
    public static int res_7f0501e4 = 2131034596;
    public static int res_7f0501e5 = 2131034597;
    public static int res_7f0501e6 = 2131034598;
    public static int res_7f0501e7 = 2131034599;
    public static int res_7f0501e8 = 2131034600;
    public static int res_7f0501e9 = 2131034601;
    public static int res_7f0501ea = 2131034602;
    public static int res_7f0501eb = 2131034603;
    public static int res_7f0501ec = 2131034604;
    public static int res_7f0501ed = 2131034605;
    public static int res_7f0501ee = 2131034606;
    public static int res_7f0501ef = 2131034607;
    public static int res_7f0501f0 = 2131034608;
    public static int res_7f0501f1 = 2131034609;
    public static int res_7f0501f2 = 2131034610;
    public static int res_7f0501f3 = 2131034611;
    public static int res_7f0501f4 = 2131034612;
    public static int res_7f0501f5 = 2131034613;
    public static int res_7f0501f6 = 2131034614;
    public static int res_7f0501f7 = 2131034615;
    /**
     * 0x1c4 (2131034564) continues from 0x1c3, the end of the eighth block's upper run. The run
     * closes at 0x1dd (2131034589), directly below 0x1de.
     */
    public static int res_7f0501c4 = 2131034564;
    public static int res_7f0501c5 = 2131034565;
    public static int res_7f0501c6 = 2131034566;
    public static int res_7f0501c7 = 2131034567;
    public static int res_7f0501c8 = 2131034568;
    public static int res_7f0501c9 = 2131034569;
    public static int res_7f0501ca = 2131034570;
    public static int res_7f0501cb = 2131034571;
    public static int res_7f0501cc = 2131034572;
    public static int res_7f0501cd = 2131034573;
    public static int res_7f0501ce = 2131034574;
    public static int res_7f0501cf = 2131034575;
    public static int res_7f0501d0 = 2131034576;
    public static int res_7f0501d1 = 2131034577;
    public static int res_7f0501d2 = 2131034578;
    public static int res_7f0501d3 = 2131034579;
    public static int res_7f0501d4 = 2131034580;
    public static int res_7f0501d5 = 2131034581;
    public static int res_7f0501d6 = 2131034582;
    public static int res_7f0501d7 = 2131034583;
    public static int res_7f0501d8 = 2131034584;
    public static int res_7f0501d9 = 2131034585;
    public static int res_7f0501da = 2131034586;
    public static int res_7f0501db = 2131034587;
    public static int res_7f0501dc = 2131034588;
    public static int res_7f0501dd = 2131034589;

    /**
     * Tenth block: 0x212 to 0x22b (2131034642 to 2131034667) first, then 0x1f8 to 0x211. The
     * blocks are separated only by blank lines and are not nested types, so a field's block has no
     * effect on how it is accessed.
     */
    public static int res_7f050212 = 2131034642;
    public static int res_7f050213 = 2131034643;
    public static int res_7f050214 = 2131034644;
    public static int res_7f050215 = 2131034645;
    public static int res_7f050216 = 2131034646;
    public static int res_7f050217 = 2131034647;
    public static int res_7f050218 = 2131034648;
    public static int res_7f050219 = 2131034649;
    public static int res_7f05021a = 2131034650;
    public static int res_7f05021b = 2131034651;
    public static int res_7f05021c = 2131034652;
    public static int res_7f05021d = 2131034653;
    public static int res_7f05021e = 2131034654;
    public static int res_7f05021f = 2131034655;
    public static int res_7f050220 = 2131034656;
    public static int res_7f050221 = 2131034657;
    public static int res_7f050222 = 2131034658;
    public static int res_7f050223 = 2131034659;
    public static int res_7f050224 = 2131034660;
    public static int res_7f050225 = 2131034661;
    public static int res_7f050226 = 2131034662;
    public static int res_7f050227 = 2131034663;
    public static int res_7f050228 = 2131034664;
    public static int res_7f050229 = 2131034665;
    public static int res_7f05022a = 2131034666;
    public static int res_7f05022b = 2131034667;
    /**
     * Lower run of the tenth block. 0x1f8 is 504, so the value is 2131034112 + 504 = 2131034616,
     * one above 0x1f7 (2131034615) from the ninth block.
     */
    public static int res_7f0501f8 = 2131034616;
    public static int res_7f0501f9 = 2131034617;
    public static int res_7f0501fa = 2131034618;
    public static int res_7f0501fb = 2131034619;
    public static int res_7f0501fc = 2131034620;
    public static int res_7f0501fd = 2131034621;
    public static int res_7f0501fe = 2131034622;
    public static int res_7f0501ff = 2131034623;
    public static int res_7f050200 = 2131034624;
    public static int res_7f050201 = 2131034625;
    public static int res_7f050202 = 2131034626;
    public static int res_7f050203 = 2131034627;
    public static int res_7f050204 = 2131034628;
    public static int res_7f050205 = 2131034629;
    public static int res_7f050206 = 2131034630;
    public static int res_7f050207 = 2131034631;
    public static int res_7f050208 = 2131034632;
    public static int res_7f050209 = 2131034633;
    public static int res_7f05020a = 2131034634;
    public static int res_7f05020b = 2131034635;
    public static int res_7f05020c = 2131034636;
    public static int res_7f05020d = 2131034637;
    public static int res_7f05020e = 2131034638;
    public static int res_7f05020f = 2131034639;
    public static int res_7f050210 = 2131034640;
    public static int res_7f050211 = 2131034641;

    /**
     * Eleventh block: 0x246 to 0x25f (2131034694 to 2131034719) first, then 0x22c to 0x245. As
     * elsewhere, the two runs together cover 52 consecutive numbers, here 0x22c through 0x25f.
     */
    public static int res_7f050246 = 2131034694;
    public static int res_7f050247 = 2131034695;
    public static int res_7f050248 = 2131034696;
    public static int res_7f050249 = 2131034697;
    public static int res_7f05024a = 2131034698;
    public static int res_7f05024b = 2131034699;
    public static int res_7f05024c = 2131034700;
    public static int res_7f05024d = 2131034701;
    public static int res_7f05024e = 2131034702;
    public static int res_7f05024f = 2131034703;
    public static int res_7f050250 = 2131034704;
    public static int res_7f050251 = 2131034705;
    public static int res_7f050252 = 2131034706;
    public static int res_7f050253 = 2131034707;
    public static int res_7f050254 = 2131034708;
    public static int res_7f050255 = 2131034709;
    public static int res_7f050256 = 2131034710;
    public static int res_7f050257 = 2131034711;
    public static int res_7f050258 = 2131034712;
    public static int res_7f050259 = 2131034713;
    public static int res_7f05025a = 2131034714;
    public static int res_7f05025b = 2131034715;
    public static int res_7f05025c = 2131034716;
    public static int res_7f05025d = 2131034717;
    public static int res_7f05025e = 2131034718;
    public static int res_7f05025f = 2131034719;
    /**
     * 0x22c (2131034668) follows 0x22b (2131034667) at the end of the tenth block's upper run. The
     * run ends at 0x245 (2131034693), one below this block's first listed value.
     */
    public static int res_7f05022c = 2131034668;
    public static int res_7f05022d = 2131034669;
    public static int res_7f05022e = 2131034670;
    public static int res_7f05022f = 2131034671;
    public static int res_7f050230 = 2131034672;
    public static int res_7f050231 = 2131034673;
    public static int res_7f050232 = 2131034674;
    public static int res_7f050233 = 2131034675;
    public static int res_7f050234 = 2131034676;
    public static int res_7f050235 = 2131034677;
    public static int res_7f050236 = 2131034678;
    public static int res_7f050237 = 2131034679;
    public static int res_7f050238 = 2131034680;
    public static int res_7f050239 = 2131034681;
    public static int res_7f05023a = 2131034682;
    public static int res_7f05023b = 2131034683;
    public static int res_7f05023c = 2131034684;
    public static int res_7f05023d = 2131034685;
    public static int res_7f05023e = 2131034686;
    public static int res_7f05023f = 2131034687;
    public static int res_7f050240 = 2131034688;
    public static int res_7f050241 = 2131034689;
    public static int res_7f050242 = 2131034690;
    public static int res_7f050243 = 2131034691;
    public static int res_7f050244 = 2131034692;
    public static int res_7f050245 = 2131034693;

    /**
     * Twelfth block: 0x27a to 0x293 (2131034746 to 2131034771) first, then 0x260 to 0x279. A field
     * can be reassigned at run time, so comparing a stored number against one of these fields only
     * gives a stable result as long as nothing writes to the field.
     */
    public static int res_7f05027a = 2131034746;
    public static int res_7f05027b = 2131034747;
    public static int res_7f05027c = 2131034748;
    public static int res_7f05027d = 2131034749;
    public static int res_7f05027e = 2131034750;
    public static int res_7f05027f = 2131034751;
    public static int res_7f050280 = 2131034752;
    public static int res_7f050281 = 2131034753;
    public static int res_7f050282 = 2131034754;
    public static int res_7f050283 = 2131034755;
    public static int res_7f050284 = 2131034756;
    public static int res_7f050285 = 2131034757;
    public static int res_7f050286 = 2131034758;
    public static int res_7f050287 = 2131034759;
    public static int res_7f050288 = 2131034760;
    public static int res_7f050289 = 2131034761;
    public static int res_7f05028a = 2131034762;
    public static int res_7f05028b = 2131034763;
    public static int res_7f05028c = 2131034764;
    public static int res_7f05028d = 2131034765;
    public static int res_7f05028e = 2131034766;
    public static int res_7f05028f = 2131034767;
    public static int res_7f050290 = 2131034768;
    public static int res_7f050291 = 2131034769;
    public static int res_7f050292 = 2131034770;
    public static int res_7f050293 = 2131034771;
    /**
     * Lower run of the twelfth block, 0x260 to 0x279 (2131034720 to 2131034745). 0x260 is 608, and
     * 2131034112 + 608 = 2131034720.
     */
    public static int res_7f050260 = 2131034720;
    public static int res_7f050261 = 2131034721;
    public static int res_7f050262 = 2131034722;
    public static int res_7f050263 = 2131034723;
    public static int res_7f050264 = 2131034724;
    public static int res_7f050265 = 2131034725;
    public static int res_7f050266 = 2131034726;
    public static int res_7f050267 = 2131034727;
    public static int res_7f050268 = 2131034728;
    public static int res_7f050269 = 2131034729;
    public static int res_7f05026a = 2131034730;
    public static int res_7f05026b = 2131034731;
    public static int res_7f05026c = 2131034732;
    public static int res_7f05026d = 2131034733;
    public static int res_7f05026e = 2131034734;
    public static int res_7f05026f = 2131034735;
    public static int res_7f050270 = 2131034736;
    public static int res_7f050271 = 2131034737;
    public static int res_7f050272 = 2131034738;
    public static int res_7f050273 = 2131034739;
    public static int res_7f050274 = 2131034740;
    public static int res_7f050275 = 2131034741;
    public static int res_7f050276 = 2131034742;
    public static int res_7f050277 = 2131034743;
    public static int res_7f050278 = 2131034744;
    public static int res_7f050279 = 2131034745;

    /**
     * Thirteenth block: its upper run, 0x2ae to 0x2c6 (2131034798 to 2131034822), has only 25
     * lines. The 26th slot holds 0x2ca instead of 0x2c7, which breaks the even step of the earlier
     * blocks.
     */
    public static int res_7f0502ae = 2131034798;
    public static int res_7f0502af = 2131034799;
    public static int res_7f0502b0 = 2131034800;
    public static int res_7f0502b1 = 2131034801;
    public static int res_7f0502b2 = 2131034802;
    public static int res_7f0502b3 = 2131034803;
    public static int res_7f0502b4 = 2131034804;
    public static int res_7f0502b5 = 2131034805;
    public static int res_7f0502b6 = 2131034806;
    public static int res_7f0502b7 = 2131034807;
    public static int res_7f0502b8 = 2131034808;
    public static int res_7f0502b9 = 2131034809;
    public static int res_7f0502ba = 2131034810;
    public static int res_7f0502bb = 2131034811;
    public static int res_7f0502bc = 2131034812;
    public static int res_7f0502bd = 2131034813;
    public static int res_7f0502be = 2131034814;
    public static int res_7f0502bf = 2131034815;
    public static int res_7f0502c0 = 2131034816;
    public static int res_7f0502c1 = 2131034817;
    public static int res_7f0502c2 = 2131034818;
    public static int res_7f0502c3 = 2131034819;
    public static int res_7f0502c4 = 2131034820;
    public static int res_7f0502c5 = 2131034821;
    public static int res_7f0502c6 = 2131034822;
    /**
     * 0x2ca (2131034826) stands apart from its neighbours. The numbers 0x2c7 to 0x2c9 (2131034823
     * to 2131034825) and 0x2cb to 0x2cc (2131034827 to 2131034828) belong to no field, so stepping
     * by one from 0x2c6 does not reach this value.
     */
    public static int res_7f0502ca = 2131034826;
    /**
     * Lower run of the thirteenth block, 0x294 to 0x2ad (2131034772 to 2131034797). It follows
     * 0x293 (2131034771) from the twelfth block and ends one below 0x2ae.
     */
    public static int res_7f050294 = 2131034772;
    public static int res_7f050295 = 2131034773;
    public static int res_7f050296 = 2131034774;
    public static int res_7f050297 = 2131034775;
    public static int res_7f050298 = 2131034776;
    public static int res_7f050299 = 2131034777;
    public static int res_7f05029a = 2131034778;
    public static int res_7f05029b = 2131034779;
    public static int res_7f05029c = 2131034780;
    public static int res_7f05029d = 2131034781;
    public static int res_7f05029e = 2131034782;
    public static int res_7f05029f = 2131034783;
    public static int res_7f0502a0 = 2131034784;
    public static int res_7f0502a1 = 2131034785;
    public static int res_7f0502a2 = 2131034786;
    public static int res_7f0502a3 = 2131034787;
    public static int res_7f0502a4 = 2131034788;
    public static int res_7f0502a5 = 2131034789;
    public static int res_7f0502a6 = 2131034790;
    public static int res_7f0502a7 = 2131034791;
    public static int res_7f0502a8 = 2131034792;
    public static int res_7f0502a9 = 2131034793;
    public static int res_7f0502aa = 2131034794;
    public static int res_7f0502ab = 2131034795;
    public static int res_7f0502ac = 2131034796;
    public static int res_7f0502ad = 2131034797;

    /**
     * Fourteenth block: 0x2e7 to 0x300 (2131034855 to 2131034880) first, then 0x2cd to 0x2e6. The
     * values are contiguous again after the break around 0x2ca.
     */
    public static int res_7f0502e7 = 2131034855;
    public static int res_7f0502e8 = 2131034856;
    public static int res_7f0502e9 = 2131034857;
    public static int res_7f0502ea = 2131034858;
    public static int res_7f0502eb = 2131034859;
    public static int res_7f0502ec = 2131034860;
    public static int res_7f0502ed = 2131034861;
    public static int res_7f0502ee = 2131034862;
    public static int res_7f0502ef = 2131034863;
    public static int res_7f0502f0 = 2131034864;
    public static int res_7f0502f1 = 2131034865;
    public static int res_7f0502f2 = 2131034866;
    public static int res_7f0502f3 = 2131034867;
    public static int res_7f0502f4 = 2131034868;
    public static int res_7f0502f5 = 2131034869;
    public static int res_7f0502f6 = 2131034870;
    public static int res_7f0502f7 = 2131034871;
    public static int res_7f0502f8 = 2131034872;
    public static int res_7f0502f9 = 2131034873;
    public static int res_7f0502fa = 2131034874;
    public static int res_7f0502fb = 2131034875;
    public static int res_7f0502fc = 2131034876;
    public static int res_7f0502fd = 2131034877;
    public static int res_7f0502fe = 2131034878;
    public static int res_7f0502ff = 2131034879;
    public static int res_7f050300 = 2131034880;
    /**
     * 0x2cd (2131034829) is the first value after the two-number jump that follows 0x2ca. 0x2cd is
     * 717, and 2131034112 + 717 = 2131034829.
     */
    public static int res_7f0502cd = 2131034829;
    public static int res_7f0502ce = 2131034830;
    public static int res_7f0502cf = 2131034831;
    public static int res_7f0502d0 = 2131034832;
    public static int res_7f0502d1 = 2131034833;
    public static int res_7f0502d2 = 2131034834;
    public static int res_7f0502d3 = 2131034835;
    public static int res_7f0502d4 = 2131034836;
    public static int res_7f0502d5 = 2131034837;
    public static int res_7f0502d6 = 2131034838;
    public static int res_7f0502d7 = 2131034839;
    public static int res_7f0502d8 = 2131034840;
    public static int res_7f0502d9 = 2131034841;
    public static int res_7f0502da = 2131034842;
    public static int res_7f0502db = 2131034843;
    public static int res_7f0502dc = 2131034844;
    public static int res_7f0502dd = 2131034845;
    public static int res_7f0502de = 2131034846;
    public static int res_7f0502df = 2131034847;
    public static int res_7f0502e0 = 2131034848;
    public static int res_7f0502e1 = 2131034849;
    public static int res_7f0502e2 = 2131034850;
    public static int res_7f0502e3 = 2131034851;
    public static int res_7f0502e4 = 2131034852;
    public static int res_7f0502e5 = 2131034853;
    public static int res_7f0502e6 = 2131034854;

    /**
     * Fifteenth block: 0x322 to 0x33b (2131034914 to 2131034939) first. The lower part splits into
     * two runs, 0x301 to 0x316 and then 0x31e to 0x321.
     */
    public static int res_7f050322 = 2131034914;
    public static int res_7f050323 = 2131034915;
    public static int res_7f050324 = 2131034916;
    public static int res_7f050325 = 2131034917;
    public static int res_7f050326 = 2131034918;
    public static int res_7f050327 = 2131034919;
    public static int res_7f050328 = 2131034920;
    public static int res_7f050329 = 2131034921;
    public static int res_7f05032a = 2131034922;
    public static int res_7f05032b = 2131034923;
    public static int res_7f05032c = 2131034924;
    public static int res_7f05032d = 2131034925;
    public static int res_7f05032e = 2131034926;
    public static int res_7f05032f = 2131034927;
    public static int res_7f050330 = 2131034928;
    public static int res_7f050331 = 2131034929;
    public static int res_7f050332 = 2131034930;
    public static int res_7f050333 = 2131034931;
    public static int res_7f050334 = 2131034932;
    public static int res_7f050335 = 2131034933;
    public static int res_7f050336 = 2131034934;
    public static int res_7f050337 = 2131034935;
    public static int res_7f050338 = 2131034936;
    public static int res_7f050339 = 2131034937;
    public static int res_7f05033a = 2131034938;
    public static int res_7f05033b = 2131034939;
    /**
     * The run from 0x301 to 0x316 (2131034881 to 2131034902) has 22 lines and starts one above
     * 0x300, the top of the fourteenth block.
     */
    public static int res_7f050301 = 2131034881;
    public static int res_7f050302 = 2131034882;
    public static int res_7f050303 = 2131034883;
    public static int res_7f050304 = 2131034884;
    public static int res_7f050305 = 2131034885;
    public static int res_7f050306 = 2131034886;
    public static int res_7f050307 = 2131034887;
    public static int res_7f050308 = 2131034888;
    public static int res_7f050309 = 2131034889;
    public static int res_7f05030a = 2131034890;
    public static int res_7f05030b = 2131034891;
    public static int res_7f05030c = 2131034892;
    public static int res_7f05030d = 2131034893;
    public static int res_7f05030e = 2131034894;
    public static int res_7f05030f = 2131034895;
    public static int res_7f050310 = 2131034896;
    public static int res_7f050311 = 2131034897;
    public static int res_7f050312 = 2131034898;
    public static int res_7f050313 = 2131034899;
    public static int res_7f050314 = 2131034900;
    public static int res_7f050315 = 2131034901;
    public static int res_7f050316 = 2131034902;
    /**
     * After 0x316 the values jump to 0x31e (2131034910). The seven numbers 2131034903 to
     * 2131034909 belong to no field. 0x31e to 0x321 (2131034913) then lead straight into 0x322 at
     * the top of this block.
     */
    public static int res_7f05031e = 2131034910;
    public static int res_7f05031f = 2131034911;
    public static int res_7f050320 = 2131034912;
    public static int res_7f050321 = 2131034913;

    /**
     * Sixteenth block: 0x356 to 0x36f (2131034966 to 2131034991) first, then 0x33c to 0x355. It
     * follows the usual pattern of two 26-line runs with no breaks.
     */
    public static int res_7f050356 = 2131034966;
    public static int res_7f050357 = 2131034967;
    public static int res_7f050358 = 2131034968;
    public static int res_7f050359 = 2131034969;
    public static int res_7f05035a = 2131034970;
    public static int res_7f05035b = 2131034971;
    public static int res_7f05035c = 2131034972;
    public static int res_7f05035d = 2131034973;
    public static int res_7f05035e = 2131034974;
    public static int res_7f05035f = 2131034975;
    public static int res_7f050360 = 2131034976;
    public static int res_7f050361 = 2131034977;
    public static int res_7f050362 = 2131034978;
    public static int res_7f050363 = 2131034979;
    public static int res_7f050364 = 2131034980;
    public static int res_7f050365 = 2131034981;
    public static int res_7f050366 = 2131034982;
    public static int res_7f050367 = 2131034983;
    public static int res_7f050368 = 2131034984;
    public static int res_7f050369 = 2131034985;
    public static int res_7f05036a = 2131034986;
    public static int res_7f05036b = 2131034987;
    public static int res_7f05036c = 2131034988;
    public static int res_7f05036d = 2131034989;
    public static int res_7f05036e = 2131034990;
    public static int res_7f05036f = 2131034991;
    /**
     * Lower run of the sixteenth block. 0x33c is 828, so the value is 2131034112 + 828 =
     * 2131034940, one above 0x33b (2131034939) from the fifteenth block.
     */
    public static int res_7f05033c = 2131034940;
    public static int res_7f05033d = 2131034941;
    public static int res_7f05033e = 2131034942;
    public static int res_7f05033f = 2131034943;
    public static int res_7f050340 = 2131034944;
    public static int res_7f050341 = 2131034945;
    public static int res_7f050342 = 2131034946;
    public static int res_7f050343 = 2131034947;
    public static int res_7f050344 = 2131034948;
    public static int res_7f050345 = 2131034949;
    public static int res_7f050346 = 2131034950;
    public static int res_7f050347 = 2131034951;
    public static int res_7f050348 = 2131034952;
    public static int res_7f050349 = 2131034953;
    public static int res_7f05034a = 2131034954;
    public static int res_7f05034b = 2131034955;
    public static int res_7f05034c = 2131034956;
    public static int res_7f05034d = 2131034957;
    public static int res_7f05034e = 2131034958;
    public static int res_7f05034f = 2131034959;
    public static int res_7f050350 = 2131034960;
    public static int res_7f050351 = 2131034961;
    public static int res_7f050352 = 2131034962;
    public static int res_7f050353 = 2131034963;
    public static int res_7f050354 = 2131034964;
    public static int res_7f050355 = 2131034965;

    /**
     * Last block: its upper run, 0x38a to 0x3a1 (2131035018 to 2131035041), has 24 lines. 0x3a1 is
     * the largest value in the class.
     */
    public static int res_7f05038a = 2131035018;
    public static int res_7f05038b = 2131035019;
    public static int res_7f05038c = 2131035020;
    public static int res_7f05038d = 2131035021;
    public static int res_7f05038e = 2131035022;
    public static int res_7f05038f = 2131035023;
    public static int res_7f050390 = 2131035024;
    public static int res_7f050391 = 2131035025;
    public static int res_7f050392 = 2131035026;
    public static int res_7f050393 = 2131035027;
    public static int res_7f050394 = 2131035028;
    public static int res_7f050395 = 2131035029;
    public static int res_7f050396 = 2131035030;
    public static int res_7f050397 = 2131035031;
    public static int res_7f050398 = 2131035032;
    public static int res_7f050399 = 2131035033;
    public static int res_7f05039a = 2131035034;
    public static int res_7f05039b = 2131035035;
    public static int res_7f05039c = 2131035036;
    public static int res_7f05039d = 2131035037;
    public static int res_7f05039e = 2131035038;
    public static int res_7f05039f = 2131035039;
    public static int res_7f0503a0 = 2131035040;
    public static int res_7f0503a1 = 2131035041;
    /**
     * Lower run of the last block, 0x370 to 0x389 (2131034992 to 2131035017). It continues from
     * 0x36f (2131034991) and ends one below 0x38a.
     */
    public static int res_7f050370 = 2131034992;
    public static int res_7f050371 = 2131034993;
    public static int res_7f050372 = 2131034994;
    public static int res_7f050373 = 2131034995;
    public static int res_7f050374 = 2131034996;
    public static int res_7f050375 = 2131034997;
    public static int res_7f050376 = 2131034998;
    public static int res_7f050377 = 2131034999;
    public static int res_7f050378 = 2131035000;
    public static int res_7f050379 = 2131035001;
    public static int res_7f05037a = 2131035002;
    public static int res_7f05037b = 2131035003;
    public static int res_7f05037c = 2131035004;
    public static int res_7f05037d = 2131035005;
    public static int res_7f05037e = 2131035006;
    public static int res_7f05037f = 2131035007;
    public static int res_7f050380 = 2131035008;
    public static int res_7f050381 = 2131035009;
    public static int res_7f050382 = 2131035010;
    public static int res_7f050383 = 2131035011;
    public static int res_7f050384 = 2131035012;
    public static int res_7f050385 = 2131035013;
    public static int res_7f050386 = 2131035014;
    public static int res_7f050387 = 2131035015;
    public static int res_7f050388 = 2131035016;
    public static int res_7f050389 = 2131035017;

    /**
     * The private constructor replaces the default public one. Together with the final modifier,
     * this means the class is used only through its static fields and no instance is ever created
     * by ordinary code.
     */
    private ResourceIds() {}
}
