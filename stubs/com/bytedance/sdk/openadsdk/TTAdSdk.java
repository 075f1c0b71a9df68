package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the entry class of the Pangle ad SDK, which the app may link but whose files are not here.
 * No SDK stands behind it, so its manager reports no version.
 */
public final class TTAdSdk {
    private static final Manager MANAGER = new Manager();

    private TTAdSdk() {
    }

    public static Manager getAdManager() {
        return MANAGER;
    }

    /** The SDK's ad manager, as far as the app asks it. */
    public static final class Manager {
        public String getSDKVersion() {
            return "";
        }
    }
}
