/*
 * A Runnable bound to one AdController at construction; its run method is native.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

public class AdLoadTask implements Runnable {
    public final AdController controller;

    static {
        t1mnq7s.classesInit0(162);
    }

    public AdLoadTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public native void run();
}
