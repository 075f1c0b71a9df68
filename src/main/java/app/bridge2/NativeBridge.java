/*
 * A static-only bridge whose methods are all native. The class keeps an enabled flag, a single
 * ResultListener, a map of listeners keyed by integer, and five key strings. All of these except
 * the single listener are set once when the class loads.
 */
package app.bridge2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.support.util.t1mnq7s;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.prefs.SdkBridge.ResultListener;

import org.json.JSONObject;

public class NativeBridge {
    /**
     * Final and without initializers, so the static block below assigns each key exactly once.
     */
    public static final String keyPrimary;
    public static final String keyAlt;
    public static final String keyThird;
    public static final String keyFourth;
    public static final String keyFifth;

    static {
        t1mnq7s.classesInit0(32);
        // A static block may assign fields declared further down. Because those declarations have
        // no initializers, enabled stays true and callbacks stays an empty map.
        enabled = true;
        callbacks = new HashMap<>();
        keyPrimary = StringDecoderB.decode(new byte[]{}, 159);
        keyAlt = StringDecoderB.decode(new byte[]{}, 143);
        keyThird = StringDecryptor.decrypt2(new byte[]{}, 209);
        keyFourth = StringDecoderB.decode(new byte[]{}, 14);
        keyFifth = StringDecoderB.decode(new byte[]{}, 173);
    }

    public static boolean enabled;
    /**
     * Has no initializer, so it is null until assigned.
     */
    public static ResultListener callback;
    /**
     * Keyed by Integer, so an int key is boxed; a second put with the same key replaces the
     * earlier listener.
     */
    public static HashMap<Integer, ResultListener> callbacks;

    public static native void O0O0ooO();

    public static native int O0Oo0O(String key);

    public static native boolean OOOOO0(boolean flag, String first, String second);

    public static native int OOo0OOo(String first, String second);

    public static native void OOoo0(ResultListener listener, int code);

    public static native int OOooO0O(String first, String second, String third);

    public static native void Oo0OOO(WeakReference<Activity> activityRef, int code, String first, String second);

    public static native boolean Ooo0o0();

    public static native void o0OO0O0(int code, String message);

    public static native int o0Ooo0(String first, String second);

    public static native int o0o0ooo0(String first, String second, String third);

    public static native boolean o0oO0oo(String key);

    public static native int o0ooOOo(String first, String second);

    public static native boolean oOOOo();

    public static native int ooOO0o0(String key);

    public static native boolean ooOOoO0();

    public static native JSONObject ooo0OO(String key, boolean flag);

    public static native void ooooO0O();

    public static native void ooooOOO0(ResultListener listener);
}
