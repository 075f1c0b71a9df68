/*
 * Plain public mutable fields for a count, a duration, start, last and end timestamps, and active
 * and paused flags, alongside native methods. AnalyticsRegistry stores instances of it in its
 * sessions map.
 */
package app.analytics;

import android.support.util.t1mnq7s;

public class EventState {
    public long count;
    public long duration;
    public long startTime;
    public long lastTime;
    public long endTime;
    public boolean active;
    public boolean paused;

    static {
        t1mnq7s.classes2Init0(98);
    }


    public final native String O0O0ooO();

    public native void OOooO0O();

    public native boolean o0ooOOo();

    public native void Ooo0o0();

    public native void o0o0ooo0();

    public native boolean ooooO0O();

    public native void ooOOoO0();

    public native void ooo0OO();


}
