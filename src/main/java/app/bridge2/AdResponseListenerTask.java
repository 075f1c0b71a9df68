/*
 * A Runnable that holds an AdResponseListener rather than a controller, so the controller can be
 * reached only through listener.controller.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

public class AdResponseListenerTask implements Runnable {
    public final AdResponseListener listener;

    static {
        t1mnq7s.classesInit0(13);
    }

    public AdResponseListenerTask(AdResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public native void run();
}
