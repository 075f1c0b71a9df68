package app.ads.nativead;

import java.util.List;

import errors.AdError2;

/**
 * Result of a native ad load.
 */
public interface NativeADListener {
    void onADLoaded(List<NativeADData> ads);

    void onNoAD(AdError2 error);
}
