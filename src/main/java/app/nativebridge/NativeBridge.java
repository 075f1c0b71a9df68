/*
 * Static-only, final bridge whose native methods take int keys and pass int values or byte arrays
 * in or out. One of them takes a Context.
 */
package app.nativebridge;

import android.content.Context;
import android.support.util.t1mnq7s;

public final class NativeBridge {

    static {
        t1mnq7s.classes2Init0(280);
    }


    public static native byte[] O0O0ooO(final int key);

    public static native void OOooO0O(final int key, final int value);

    public static native void o0o0ooo0(final Context context);

    public static native int o0ooOOo(final int key);

    public static native void ooooO0O(final int key, final byte[] data);


}
