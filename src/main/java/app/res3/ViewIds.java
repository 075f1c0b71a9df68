/*
 * Collects int identifiers as public static finals for lookup by other classes. Most are
 * initialized in place and are compile-time constants inlined into callers, so changing one means
 * recompiling them. viewId4, viewId24 and viewId35 are blank finals set in the static initializer;
 * those three are read from this class at run time and trigger its initialization on first access.
 */
package app.res3;

public final class ViewIds {

    public static final int viewId1 = 2131296436;

    public static final int viewId2 = 2131296327;

    public static final int viewId3 = 2131296443;

    /**
     * Blank final: not a constant expression, so it can't be a switch case label; its value comes
     * from the static block.
     */
    public static final int viewId4;

    public static final int viewId5 = 2131296668;

    public static final int viewId6 = 2131296350;

    public static final int viewId7 = 2131297057;

    public static final int viewId8 = 2131297021;

    public static final int viewId9 = 2131296666;

    public static final int viewId10 = 2131296849;

    public static final int viewId11 = 2131296719;

    public static final int viewId12 = 2131296933;

    public static final int viewId13 = 2131297054;

    public static final int viewId14 = 2131296396;

    public static final int viewId15 = 2131296351;

    public static final int viewId16 = 2131296626;

    public static final int viewId17 = 2131296435;

    public static final int viewId18 = 2131296330;

    public static final int viewId19 = 2131296379;

    public static final int viewId20 = 2131296535;

    public static final int viewId21 = 2131296337;

    public static final int viewId22 = 2131296592;

    public static final int viewId23 = 2131296433;

    /**
     * Same as viewId4: assigned only in the static block.
     */
    public static final int viewId24;

    public static final int viewId25 = 2131296532;

    public static final int viewId26 = 2131296352;

    public static final int viewId27 = 2131296528;

    public static final int viewId28 = 2131296336;

    public static final int viewId29 = 2131296432;

    public static final int viewId30 = 2131296329;

    public static final int viewId31 = 2131297070;

    public static final int viewId32 = 2131296759;

    public static final int viewId33 = 2131296745;

    public static final int viewId34 = 2131296760;

    /**
     * Also a blank final; the compiler rejects the class if the static block omits or repeats its
     * assignment.
     */
    public static final int viewId35;

    public static final int viewId36 = 2131296511;

    public static final int viewId37 = 2131296451;

    public static final int viewId38 = 2131296431;

    public static final int viewId39 = 2131296664;

    public static final int viewId40 = 2131297017;

    public static final int viewId41 = 2131296365;

    public static final int viewId42 = 2131296755;

    public static final int viewId43 = 2131296339;

    public static final int viewId44 = 2131296665;

    public static final int viewId45 = 2131297072;

    public static final int viewId46 = 2131296758;

    public static final int viewId47 = 2131296757;

    public static final int viewId48 = 2131296338;

    public static final int viewId49 = 2131296328;

    public static final int viewId50 = 2131296524;

    public static final int viewId51 = 2131296434;

    public static final int viewId52 = 2131296663;

    static {
        // Assignments run in textual order when the class initializes; each blank final must
        // receive exactly one value here.
        viewId4 = 2131296534;
        viewId24 = 2131296703;
        viewId35 = 2131296527;
    }
}
