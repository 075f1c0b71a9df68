/*
 * Public name, expiry, version and value fields sit beside a public static instance field and a
 * static native accessor. Its native methods take or return strings, and one of them takes a key
 * with a commit flag.
 */
package app.prefs;

import android.support.util.t1mnq7s;

public class NativeStore {
    public static NativeStore instance;
    public String name;
    public long expiry;
    public int version;
    public String value;

    static {
        t1mnq7s.classes2Init0(28);
    }


    public static native NativeStore o0ooOOo();

    public final native void O0O0ooO();

    public native String OOooO0O();

    public native void Ooo0o0(final String name);

    public native String o0o0ooo0();

    public native void ooo0OO(final String key, final boolean commit);

    public native boolean ooooO0O(final String name);


}
