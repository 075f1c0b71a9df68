/*
 * Forwards string, byte-array and token requests to gdtadv.getobjresult, each under its own fixed
 * integer code plus a constant 1, and casts the returned object to the expected type. A static
 * initializer touches the network provider and the string decoder once, on first use of the class.
 */
package app.util;

import yaq.gdtadv;

import app.ads.crypto.StringDecryptor;
import app.context.AppContext;

/**
 * 通过 gdtadv.getobjresult 转发调用的桥接类
 */
public class AdvBridge {

    /**
     * Declared in the throws clause of each forwarding method, so callers must handle it.
     */
    public static class AdvException extends Exception {}

    static {
        AppContext.getInstance().getNetworkProvider();
        StringDecryptor.decrypt2(new byte[]{}, 117);
    }

    public AdvBridge() {}

    public static String fetchString(String str) throws AdvException {
        // The cast throws ClassCastException if getobjresult returns anything other than a String.
        return (String) gdtadv.getobjresult(398, 1, str);
    }

    public static byte[] fetchBytes(byte[] bytes) throws AdvException {
        // The input array is wrapped in a one-element Object array before it is forwarded.
        return (byte[]) gdtadv.getobjresult(407, 1, new Object[]{bytes});
    }

    public static String fetchToken(String str) throws AdvException {
        return (String) gdtadv.getobjresult(402, 1, str);
    }
}
