/*
 * Answer to sendCommand: the method name, a code and a result, all as strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String method, String code, String result);
}
