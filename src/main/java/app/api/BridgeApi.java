/*
 * Declares the calls the app makes on the ad bridge service: lookups by key answering with JSON or
 * a flag, calls taking a code and two strings, and one answering through a ResultListener.
 */
package app.api;

import org.json.JSONObject;

import app.prefs.SdkBridge.ResultListener;

/**
 * The ad bridge service as the app calls it.
 */
public interface BridgeApi {
    JSONObject O0O0ooO(String key, boolean flag);

    boolean O0Oo0O(String key);

    void OOooO0O(int code, String message);

    void Ooo0o0();

    boolean o0o0ooo0(boolean flag, String first, String second);

    void o0ooOOo(ResultListener listener, int code, String first, String second);

    void ooOOoO0(int code, String first, String second);

    boolean ooo0OO();

    int ooooO0O(String first, String second);
}
