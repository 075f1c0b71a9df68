/*
 * A Runnable bound at construction to one AdController; running it calls into native code with
 * that controller.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

public class AdDismissTask implements Runnable {
    public final AdController controller;

    static {
        t1mnq7s.classesInit0(190);
    }

    public AdDismissTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public native void run();
}
