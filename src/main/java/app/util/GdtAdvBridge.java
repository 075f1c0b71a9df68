/*
 * Static pass-throughs to gdtadv, returning its object result cast to String, or its int result.
 */
package app.util;

import yaq.gdtadv;

public class GdtAdvBridge {
    public static final String getStringResult() {
        return (String) gdtadv.getobjresult(374, 1);
    }
    
    public static int getIntResult() {
        return gdtadv.getIresult(378, 1);
    }
}
