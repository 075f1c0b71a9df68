/*
 * Groups int identifiers as public static finals. All but layoutId9 are compile-time constants
 * that javac copies into each referencing class. layoutId9 is set in the static initializer, so it
 * is read from this class at run time.
 */
package app.res3;

public final class LayoutIds {

    public static final int layoutId1 = 2131493028;

    public static final int layoutId2 = 2131492970;

    public static final int layoutId3 = 2131493029;

    public static final int layoutId4 = 2131493036;

    public static final int layoutId5 = 2131493016;

    public static final int layoutId6 = 2131493022;

    public static final int layoutId7 = 2131493017;

    public static final int layoutId8 = 2131493039;

    /**
     * Declared without an initializer, so it isn't a constant expression: it can't serve as a
     * switch case label or annotation value, and reading it triggers this class's initialization.
     */
    public static final int layoutId9;

    public static final int layoutId10 = 2131493011;

    public static final int layoutId11 = 2131493021;

    public static final int layoutId12 = 2131493037;

    public static final int layoutId13 = 2131493013;

    public static final int layoutId14 = 2131493038;

    public static final int layoutId15 = 2131493025;

    public static final int layoutId16 = 2131493035;

    public static final int layoutId17 = 2131493019;

    public static final int layoutId18 = 2131493034;

    public static final int layoutId19 = 2131493012;

    public static final int layoutId20 = 2131493024;

    public static final int layoutId21 = 2131493009;

    public static final int layoutId22 = 2131493033;

    public static final int layoutId23 = 2131493031;

    public static final int layoutId24 = 2131493030;

    public static final int layoutId25 = 2131493023;

    public static final int layoutId26 = 2131493063;

    public static final int layoutId27 = 2131493020;

    public static final int layoutId28 = 2131493015;

    public static final int layoutId29 = 2131493014;

    public static final int layoutId30 = 2131493008;

    public static final int layoutId31 = 2131493032;

    public static final int layoutId32 = 2131493026;

    public static final int layoutId33 = 2131493040;

    static {
        // The single assignment a blank static final allows; it runs during class initialization,
        // before any read of layoutId9 can return a value.
        layoutId9 = 2131493027;
    }
}
