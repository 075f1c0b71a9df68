package yaq;

/**
 * Stand-in for the GDT ad SDK's native call dispatcher (the SDK and its native library are not here):
 * each call names a native routine by number. Nothing is registered, so every call answers "no result":
 * null, 0, false.
 */
public final class gdtadv {
    private gdtadv() {
    }

    public static Object getobjresult(int id, int flag, Object... args) {
        return null;
    }

    public static int getIresult(int id, int flag, Object... args) {
        return 0;
    }

    public static boolean getZresult(int id, int flag, Object... args) {
        return false;
    }

    public static float getFresult(int id, int flag, Object... args) {
        return 0f;
    }

    public static void getVresult(int id, int flag, Object... args) {
    }
}
