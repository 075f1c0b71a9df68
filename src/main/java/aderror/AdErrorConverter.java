package aderror;

import errors.AdError2;

/**
 * Turns an error code of the ad SDK into the error handed to listeners.
 */
public class AdErrorConverter {

    public static AdError2 fromCode(int code) {
        return new AdError2(code, "ad error " + code);
    }
}
