package com.vivo.unionsdk;

/**
 * Tells the host app's own activities (the game's screens) from the screens of the bundled vendor SDKs, by class
 * name: a vendor class lives under the parent package of this SDK.
 */
public final class ActivityNameMatcher {
    private static final String VENDOR_PREFIX;

    static {
        String sdkPackage = ActivityNameMatcher.class.getPackage().getName();
        VENDOR_PREFIX = sdkPackage.substring(0, sdkPackage.lastIndexOf('.') + 1);
    }

    private ActivityNameMatcher() {
    }

    /** True for an activity of the host app, false for a vendor SDK's own and for no name. */
    public static boolean matches(String activityName) {
        return activityName != null && activityName.length() > 0 && !activityName.startsWith(VENDOR_PREFIX);
    }
}
