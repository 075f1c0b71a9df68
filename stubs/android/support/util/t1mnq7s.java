package android.support.util;

/**
 * Stand-in for the app protector's runtime, a host that is not here: its native library would register the
 * bodies of the classes' native methods. These calls do nothing, so the native methods stay unbound.
 */
public final class t1mnq7s {
    private t1mnq7s() {
    }

    public static void classesInit0(int index) {
    }

    public static void classes2Init0(int index) {
    }
}
