/*
 * Implements BridgeApi and is marked as a service implementation. Every interface method is
 * native; the only Java logic is the static accessor for the controller field.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

import com.razerdp.annotations.modules.ServiceImpl;

import app.api.BridgeApi;

import app.prefs.SdkBridge.ResultListener;

import org.json.JSONObject;

@ServiceImpl
public class BridgeService implements BridgeApi {
    /**
     * Public and not final; it is null until something assigns it.
     */
    public AdController controller;

    static {
        t1mnq7s.classesInit0(171);
    }

    /**
     * Returns the field as it is at the time of the call, which may be null.
     */
    public static AdController getController(BridgeService service) {
        return service.controller;
    }

    @Override
    public native JSONObject O0O0ooO(String key, boolean flag);

    @Override
    public native boolean O0Oo0O(String key);

    @Override
    public native void OOooO0O(int code, String message);

    @Override
    public native void Ooo0o0();

    @Override
    public native boolean o0o0ooo0(boolean flag, String first, String second);

    @Override
    public native void o0ooOOo(ResultListener listener, int code, String first, String second);

    @Override
    public native void ooOOoO0(int code, String first, String second);

    @Override
    public native boolean ooo0OO();

    @Override
    public native int ooooO0O(String first, String second);
}
