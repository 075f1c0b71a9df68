/*
 * A natively implemented event queue reached through a static native accessor. Its native methods
 * take parameter maps, event ids with data, a Listener and lists of event names. The public
 * instance and pending fields can be read or replaced by any caller.
 */
package app.analytics;

import android.support.util.t1mnq7s;

import java.util.ArrayList;
import java.util.HashMap;

public class EventQueue {

    public static EventQueue instance;
    public ArrayList<String> pending;

    static {
        t1mnq7s.classes2Init0(520);
    }


    public static native EventQueue OOooO0O();

    public final native void O0O0ooO(final HashMap<String, String> data);

    public native void Ooo0o0(final Analytics.Listener listener);

    public native void ooooO0O(final String eventId, final HashMap<String, String> data);

    public native void o0o0ooo0(final ArrayList<String> events);

    public final native void o0ooOOo(final HashMap<String, String> data);


}
