package com.kwad.sdk.api;

/**
 * Stand-in for the entry class of the Kuaishou ad SDK, which the app may link but whose files are not here.
 * No SDK stands behind it, so it reports no version.
 */
public final class KsAdSDK {
    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return "";
    }
}
