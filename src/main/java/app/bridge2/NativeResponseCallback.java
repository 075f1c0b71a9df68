/*
 * An AdSdkCore.ResponseCallback that, unlike BridgeServiceCallback, holds no reference; each
 * response with its BitExtractor is handled in native code.
 */
package app.bridge2;

import ad.sdk2.AdSdkCore;
import ad.sdk2.BitExtractor;
import ad.sdk2.ResponseData;

import android.support.util.t1mnq7s;

public class NativeResponseCallback implements AdSdkCore.ResponseCallback {
    static {
        t1mnq7s.classesInit0(1);
    }

    @Override
    public native void O0O0ooO(ResponseData data, BitExtractor extractor);
}
