/*
 * A BaseBridge subclass with a static native accessor, whose native methods take event ids with
 * PairCallback or TextCallback, an Activity or a level. Its two public maps, keyed by Integer, are
 * where per-key EventState objects and loose attributes are kept.
 */
package app.analytics;

import android.app.Activity;
import android.support.util.t1mnq7s;

import java.util.HashMap;

import app.bridge3.PairCallback;
import app.bridge3.TextCallback;
import app.base.BaseBridge;

public class AnalyticsRegistry extends BaseBridge {
    /**
     * The field is final, so this one map lives as long as the object while its entries can
     * change. Each value is an EventState with its counters and timestamps.
     */
    public final HashMap<Integer, EventState> sessions = new HashMap<>();
    /**
     * Unlike sessions, this field is neither final nor private, so any caller can replace the
     * whole map, not only its entries.
     */
    public HashMap<Integer, Object> attributes = new HashMap<>();

    static {
        t1mnq7s.classes2Init0(279);
    }

    public AnalyticsRegistry() {
        new HashMap<>();
    }


    public static native AnalyticsRegistry ooooO0O();

    public native void O0O0ooO(final String eventId, final PairCallback callback);

    public native void OOooO0O(final Activity activity);

    public native void Ooo0o0();

    public native void o0ooOOo();

    public native void event(final String eventId, final HashMap<String, String> params);

    public native void init();

    public native void o0o0ooo0();

    public native void ooOOoO0(final TextCallback callback);

    public native void ooo0OO(final int level);


}
