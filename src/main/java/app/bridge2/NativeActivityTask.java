/*
 * A Runnable carrying an int code, a weak reference to an activity and a tag, for native handling
 * in run.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

import java.lang.ref.WeakReference;

public class NativeActivityTask implements Runnable {
    public final int code;
    /**
     * A weak reference lets the activity be garbage-collected before run executes, so its referent
     * can be null by then.
     */
    public final WeakReference activityRef;
    public final String tag;

    static {
        t1mnq7s.classesInit0(108);
    }

    public NativeActivityTask(int code, WeakReference activityRef, String tag) {
        this.code = code;
        this.activityRef = activityRef;
        this.tag = tag;
    }

    @Override
    public native void run();
}
