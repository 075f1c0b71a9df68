/*
 * Receives ad SDK callbacks for one AdController: a native ad loaded, a click, an open result with
 * its AdInfo, and a status change. Each is handled in native code, which has the controller
 * available.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

import com.ads.agent.AdEventListener;
import com.ads.agent.AdInfo;
import com.ads.agent.AdOpenResult;
import com.ads.agent.AdSession;

public class AdEventCallback implements AdEventListener {
    /**
     * Final, so every callback from this listener reaches the same controller.
     */
    public final AdController controller;

    static {
        t1mnq7s.classesInit0(55);
    }

    public AdEventCallback(AdController controller) {
        this.controller = controller;
    }

    @Override
    public native void onNativeLoaded(AdSession session);

    @Override
    public native void onClicked(AdSession session);

    @Override
    public native void onOpenResult(AdSession session, AdOpenResult result, AdInfo info);

    @Override
    public native void onStatusChanged(AdSession session, int status);
}
