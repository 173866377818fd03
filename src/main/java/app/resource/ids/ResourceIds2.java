/*
 * Holds a flat table of int ids as public static fields and has no methods. Each field gets its
 * value from a literal when the class is first initialized, so reading one needs no earlier call
 * or setup. The fields are not final, which has three effects. They are not compile-time
 * constants, so each read fetches the field's current value at run time. They cannot be used as
 * switch case labels. An assignment anywhere in the program changes what every later reader in the
 * same class loader sees.
 */
package app.resource.ids;

/*
 * App resource ids.
 */
public final class ResourceIds2 {
	/**
	 * Declaration order does not follow value order, so a value cannot be worked out from its
	 * neighbours. The plain capitals A through J run from 2131820601 to 2131820610, one apart. A0
	 * then jumps to 2131820730 and A1 to 2131820783, because each suffix forms its own run of
	 * values.
	 */
	public static int A = 2131820601;
	public static int A0 = 2131820730;
	public static int A1 = 2131820783;
	public static int A2 = 2131821001;
	/**
	 * The steps within the 3 suffix are irregular. A3 is 2131821142, B3 is 2131821144, D3 is
	 * 2131821148 and E3 is 2131821146. Sorting these fields by name therefore does not sort them
	 * by value.
	 */
	public static int A3 = 2131821142;
	public static int A4 = 2131821399;
	public static int B = 2131820602;
	public static int B0 = 2131820732;
	public static int B1 = 2131820784;
	public static int B2 = 2131821002;
	public static int B3 = 2131821144;
	public static int B4 = 2131821400;
	public static int C = 2131820603;
	public static int C0 = 2131820733;
	public static int C1 = 2131820785;
	public static int C2 = 2131821003;
	public static int C3 = 2131821145;
	public static int C4 = 2131821401;
	public static int D = 2131820604;
	public static int D0 = 2131820734;
	public static int D1 = 2131820786;
	public static int D2 = 2131821004;
	public static int D3 = 2131821148;
	public static int D4 = 2131821402;
	public static int E = 2131820605;
	public static int E0 = 2131820735;
	public static int E1 = 2131820787;
	public static int E2 = 2131821005;
	public static int E3 = 2131821146;
	public static int E4 = 2131821403;
	public static int F = 2131820606;
	public static int F0 = 2131820736;
	public static int F1 = 2131820788;
	public static int F2 = 2131821006;
	public static int F3 = 2131821147;
	public static int F4 = 2131821404;
	public static int G = 2131820607;
	public static int G0 = 2131820737;
	public static int G1 = 2131820789;
	public static int G2 = 2131821007;
	public static int G3 = 2131821149;
	public static int G4 = 2131821405;
	public static int H = 2131820608;
	public static int H0 = 2131820738;
	public static int H1 = 2131820790;
	public static int H2 = 2131821008;
	public static int H3 = 2131821150;
	public static int H4 = 2131821406;
	public static int I = 2131820609;
	public static int I0 = 2131820739;
	public static int I1 = 2131820791;
	public static int I2 = 2131821009;
	public static int I3 = 2131821151;
	public static int I4 = 2131821407;
	public static int J = 2131820610;
	public static int J0 = 2131820740;
	public static int J1 = 2131820792;
	public static int J2 = 2131821010;
	public static int J3 = 2131821152;
	public static int J4 = 2131821408;
	/**
	 * The plain capital run breaks here: J is 2131820610 but K is 2131820615. Later, N is
	 * 2131820663 while U, V and W are 2131820618 to 2131820620. A new field cannot simply take the
	 * previous value plus one without checking every other value in the class.
	 */
	public static int K = 2131820615;
	public static int K0 = 2131820741;
	public static int K1 = 2131820863;
	public static int K2 = 2131821011;
	public static int K3 = 2131821155;
	public static int K4 = 2131821409;
	public static int L = 2131820616;
	public static int L0 = 2131820742;
	public static int L1 = 2131820864;
	public static int L2 = 2131821012;
	public static int L3 = 2131821153;
	public static int L4 = 2131821410;
	public static int M = 2131820617;
	public static int M0 = 2131820743;
	public static int M1 = 2131820869;
	public static int M2 = 2131821013;
	public static int M3 = 2131821154;
	public static int M4 = 2131821411;
	public static int N = 2131820663;
	public static int N0 = 2131820744;
	public static int N1 = 2131820870;
	public static int N2 = 2131821014;
	public static int N3 = 2131821156;
	public static int N4 = 2131821412;
	public static int O = 2131820664;
	public static int O0 = 2131820745;
	public static int O1 = 2131820871;
	public static int O2 = 2131821015;
	public static int O3 = 2131821157;
	public static int O4 = 2131821413;
	public static int P = 2131820665;
	public static int P0 = 2131820746;
	public static int P1 = 2131820872;
	public static int P2 = 2131821016;
	/**
	 * P3 leaves the earlier 3 run: O3 is 2131821157 and P3 is 2131821362. P3 through Z3 then climb
	 * by one each, ending at 2131821372.
	 */
	public static int P3 = 2131821362;
	public static int P4 = 2131821414;
	public static int Q = 2131820666;
	public static int Q0 = 2131820752;
	public static int Q1 = 2131820873;
	public static int Q2 = 2131821017;
	public static int Q3 = 2131821363;
	public static int Q4 = 2131821415;
	public static int R = 2131820667;
	public static int R0 = 2131820753;
	public static int R1 = 2131820874;
	public static int R2 = 2131821018;
	public static int R3 = 2131821364;
	public static int R4 = 2131821416;
	public static int S = 2131820668;
	public static int S0 = 2131820747;
	public static int S1 = 2131820875;
	public static int S2 = 2131821019;
	public static int S3 = 2131821365;
	public static int S4 = 2131821417;
	public static int T = 2131820669;
	public static int T0 = 2131820748;
	public static int T1 = 2131820876;
	public static int T2 = 2131821020;
	public static int T3 = 2131821366;
	public static int T4 = 2131821418;
	public static int U = 2131820618;
	public static int U0 = 2131820749;
	public static int U1 = 2131820878;
	public static int U2 = 2131821021;
	public static int U3 = 2131821367;
	public static int U4 = 2131821419;
	public static int V = 2131820619;
	public static int V0 = 2131820750;
	public static int V1 = 2131820879;
	public static int V2 = 2131821022;
	public static int V3 = 2131821368;
	public static int V4 = 2131821420;
	public static int W = 2131820620;
	public static int W0 = 2131820751;
	public static int W1 = 2131820880;
	public static int W2 = 2131821023;
	public static int W3 = 2131821369;
	public static int W4 = 2131821421;
	/**
	 * X is 2131820624, while Y and Z are 2131820621 and 2131820622, and lowercase a0 takes
	 * 2131820623. The values of neighbouring names interleave between the capital and lowercase
	 * groups.
	 */
	public static int X = 2131820624;
	public static int X0 = 2131820754;
	public static int X1 = 2131820881;
	public static int X2 = 2131821024;
	public static int X3 = 2131821370;
	public static int X4 = 2131821422;
	public static int Y = 2131820621;
	public static int Y0 = 2131820755;
	public static int Y1 = 2131820882;
	public static int Y2 = 2131821025;
	public static int Y3 = 2131821371;
	public static int Y4 = 2131821423;
	public static int Z = 2131820622;
	public static int Z0 = 2131820756;
	public static int Z1 = 2131820883;
	public static int Z2 = 2131821026;
	public static int Z3 = 2131821372;
	public static int Z4 = 2131821424;
	/**
	 * Lowercase single letters run from a at 2131820575 to z at 2131820600, one apart, ending just
	 * before A at 2131820601. The lowercase groups also carry a 5 suffix, but only for a through
	 * j.
	 */
	public static int a = 2131820575;
	public static int a0 = 2131820623;
	public static int a1 = 2131820757;
	public static int a2 = 2131820884;
	public static int a3 = 2131821027;
	public static int a4 = 2131821373;
	public static int a5 = 2131821425;
	public static int b = 2131820576;
	public static int b0 = 2131820625;
	public static int b1 = 2131820758;
	public static int b2 = 2131820885;
	public static int b3 = 2131821028;
	public static int b4 = 2131821379;
	public static int b5 = 2131821426;
	public static int c = 2131820577;
	public static int c0 = 2131820626;
	public static int c1 = 2131820759;
	public static int c2 = 2131820886;
	public static int c3 = 2131821029;
	public static int c4 = 2131821380;
	public static int c5 = 2131821427;
	public static int d = 2131820578;
	public static int d0 = 2131820627;
	public static int d1 = 2131820760;
	/**
	 * d2 is 2131820892, while c2 and e2 are 2131820886 and 2131820887. This is another place where
	 * a suffix run does not follow name order.
	 */
	public static int d2 = 2131820892;
	public static int d3 = 2131821030;
	public static int d4 = 2131821374;
	public static int d5 = 2131821428;
	public static int e = 2131820579;
	public static int e0 = 2131820631;
	public static int e1 = 2131820761;
	public static int e2 = 2131820887;
	public static int e3 = 2131821031;
	public static int e4 = 2131821375;
	public static int e5 = 2131821429;
	public static int f = 2131820580;
	public static int f0 = 2131820628;
	public static int f1 = 2131820762;
	public static int f2 = 2131820888;
	public static int f3 = 2131821032;
	public static int f4 = 2131821376;
	public static int f5 = 2131821430;
	public static int g = 2131820581;
	public static int g0 = 2131820629;
	public static int g1 = 2131820763;
	public static int g2 = 2131820889;
	public static int g3 = 2131821033;
	public static int g4 = 2131821377;
	public static int g5 = 2131821431;
	public static int h = 2131820582;
	public static int h0 = 2131820630;
	public static int h1 = 2131820764;
	public static int h2 = 2131820890;
	public static int h3 = 2131821133;
	public static int h4 = 2131821378;
	public static int h5 = 2131821432;
	public static int i = 2131820583;
	/**
	 * i0 jumps from h0's 2131820630 to 2131820711, and j0 then falls back to 2131820703. The 0 run
	 * is neither continuous nor in name order.
	 */
	public static int i0 = 2131820711;
	public static int i1 = 2131820765;
	public static int i2 = 2131820891;
	public static int i3 = 2131821134;
	public static int i4 = 2131821381;
	public static int i5 = 2131821433;
	public static int j = 2131820584;
	public static int j0 = 2131820703;
	public static int j1 = 2131820766;
	public static int j2 = 2131820893;
	public static int j3 = 2131821135;
	public static int j4 = 2131821382;
	public static int j5 = 2131821434;
	public static int k = 2131820585;
	public static int k0 = 2131820704;
	public static int k1 = 2131820767;
	public static int k2 = 2131820894;
	/**
	 * From k onward there is no 5 suffix, and the 3 suffix moves to a higher run. j3 is 2131821135
	 * and k3 is 2131821242, and the run ends at s3 with 2131821250 before t3 drops back to
	 * 2131821136.
	 */
	public static int k3 = 2131821242;
	public static int k4 = 2131821383;
	public static int l = 2131820586;
	public static int l0 = 2131820705;
	public static int l1 = 2131820768;
	public static int l2 = 2131820986;
	public static int l3 = 2131821243;
	public static int l4 = 2131821384;
	public static int m = 2131820587;
	public static int m0 = 2131820706;
	public static int m1 = 2131820769;
	public static int m2 = 2131820987;
	public static int m3 = 2131821244;
	public static int m4 = 2131821385;
	public static int n = 2131820588;
	public static int n0 = 2131820714;
	public static int n1 = 2131820770;
	public static int n2 = 2131820988;
	public static int n3 = 2131821245;
	public static int n4 = 2131821386;
	public static int o = 2131820589;
	public static int o0 = 2131820715;
	public static int o1 = 2131820771;
	public static int o2 = 2131820989;
	public static int o3 = 2131821246;
	public static int o4 = 2131821387;
	public static int p = 2131820590;
	public static int p0 = 2131820716;
	public static int p1 = 2131820772;
	public static int p2 = 2131820990;
	public static int p3 = 2131821247;
	public static int p4 = 2131821388;
	public static int q = 2131820591;
	public static int q0 = 2131820717;
	public static int q1 = 2131820773;
	public static int q2 = 2131820991;
	public static int q3 = 2131821248;
	public static int q4 = 2131821389;
	public static int r = 2131820592;
	public static int r0 = 2131820722;
	public static int r1 = 2131820774;
	public static int r2 = 2131820992;
	public static int r3 = 2131821249;
	public static int r4 = 2131821390;
	public static int s = 2131820593;
	public static int s0 = 2131820723;
	public static int s1 = 2131820775;
	public static int s2 = 2131820993;
	public static int s3 = 2131821250;
	public static int s4 = 2131821391;
	public static int t = 2131820594;
	public static int t0 = 2131820724;
	public static int t1 = 2131820776;
	public static int t2 = 2131820994;
	public static int t3 = 2131821136;
	public static int t4 = 2131821392;
	public static int u = 2131820595;
	public static int u0 = 2131820725;
	public static int u1 = 2131820777;
	public static int u2 = 2131820995;
	public static int u3 = 2131821137;
	public static int u4 = 2131821393;
	public static int v = 2131820596;
	public static int v0 = 2131820726;
	public static int v1 = 2131820778;
	public static int v2 = 2131820996;
	public static int v3 = 2131821138;
	public static int v4 = 2131821394;
	public static int w = 2131820597;
	/**
	 * w0 is 2131820731, while v0 and x0 are 2131820726 and 2131820727, and capital A0 is
	 * 2131820730. The 0 runs of both cases therefore share one stretch of values.
	 */
	public static int w0 = 2131820731;
	public static int w1 = 2131820779;
	public static int w2 = 2131820997;
	public static int w3 = 2131821139;
	public static int w4 = 2131821395;
	public static int x = 2131820598;
	public static int x0 = 2131820727;
	public static int x1 = 2131820780;
	public static int x2 = 2131820998;
	public static int x3 = 2131821140;
	public static int x4 = 2131821396;
	public static int y = 2131820599;
	public static int y0 = 2131820728;
	public static int y1 = 2131820781;
	public static int y2 = 2131820999;
	public static int y3 = 2131821143;
	public static int y4 = 2131821397;
	public static int z = 2131820600;
	public static int z0 = 2131820729;
	public static int z1 = 2131820782;
	public static int z2 = 2131821000;
	public static int z3 = 2131821141;
	public static int z4 = 2131821398;
	/**
	 * The long-named fields below hold the lowest values in the class, all below a at 2131820575.
	 * They start at 2131820544 for nG7kP2qR9xY4vL1wZ8tS5uA3dF6 and go up to 2131820574. Their
	 * values are not consecutive in declaration order either.
	 */
	public static int aBcDeFgHiJkLmNoPqRsTuVwXyZ123 = 2131820546;
	public static int acsXDr5tFvGyHnUjMk8oLp9iQw7 = 2131820567;
	public static int nG7kP2qR9xY4vL1wZ8tS5uA3dF6 = 2131820544;
	public static int mNbVcXzAsDfGhJkLpOqWeRtYuI456 = 2131820572;
	public static int zXcVbNmAsDfGhJkLpOqWeRtYuI987 = 2131820558;
	public static int lKjHgFdSaPqWeRtYuIoMnBvCxZ123 = 2131820561;
	public static int QwErTyUiOpAsDfGhJkLzXcVbNm789 = 2131820548;
	public static int pOaQsWdEfRgThYjUkIl9o8mN7bV6 = 2131820569;
	/**
	 * ಠ_ಠ is a legal Java identifier because its characters are Unicode letters or an underscore.
	 * Source that refers to it must be saved and compiled with an encoding that keeps those
	 * characters intact.
	 */
	public static int ಠ_ಠ = 2131820556;
	public static int BananaIsNotAMoonItsAFruit = 2131820559;
	public static int EatSleepCodeRepeatNoSpaces = 2131820568;
	public static int IDontAlwaysTestButWhenIDoInProd = 2131820570;
	public static int ILovePineappleOnPizzaFightMe = 2131820547;
	public static int LifeIsShortUsePythonOrKotlin = 2131820573;
	public static int MayTheForceBeWithYouAlways = 2131820574;
	public static int MyCodeHasNoBugsOnlyFeatures = 2131820566;
	public static int TheQuickBrownFoxJumpsOverLazyDog = 2131820557;
	public static int ThisIsFineDogInBurningRoom = 2131820555;
	public static int ToBeOrNotToBeThatIsTheQuestion = 2131820571;
	public static int WhyDidTheChickenCrossTheRoad = 2131820545;
	public static int WhySoSeriousLetsHaveFun = 2131820562;

	/**
	 * The private constructor, together with final on the class, prevents any instance or subclass
	 * from being made. An instance would carry no state anyway, since every field here is static
	 * and the class has no methods.
	 */
	private ResourceIds2() {}
}
