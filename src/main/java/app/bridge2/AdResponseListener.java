/*
 * Implements RequestDispatcher.ResponseListener for one AdController; each NetResponse passed to
 * O0O0ooO is handled in native code.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

import net.NetResponse;
import net.RequestDispatcher;

public class AdResponseListener implements RequestDispatcher.ResponseListener {
    public final AdController controller;

    static {
        t1mnq7s.classesInit0(130);
    }

    public AdResponseListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public native void O0O0ooO(NetResponse response);
}
