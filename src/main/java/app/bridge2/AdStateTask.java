/*
 * A Runnable carrying an AdController and an int code, both fixed at construction, for native
 * handling in run.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

public class AdStateTask implements Runnable {
    public final AdController controller;
    /**
     * Final, so run sees the code passed at construction even when it runs later on another
     * thread.
     */
    public final int code;

    static {
        t1mnq7s.classesInit0(92);
    }

    public AdStateTask(AdController controller, int code) {
        this.controller = controller;
        this.code = code;
    }

    @Override
    public native void run();
}
