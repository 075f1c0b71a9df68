/*
 * Reads the ad unit for an ad type from the SDK manager's server config, through one shared
 * instance.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.ApiResponse;

/**
 * The ad unit the server's configuration gives for an ad type.
 */
public class AdUnitProvider {

    private static final AdUnitProvider INSTANCE = new AdUnitProvider();

    private AdUnitProvider() {
    }

    public static AdUnitProvider getInstance() {
        return INSTANCE;
    }

    public String getAdUnit(int adType) {
        ApiResponse config = VivoAdManager.getInstance().getConfig();
        if (config == null || config.getData() == null) {
            return "";
        }
        // The key is the type in decimal (type 3 reads "3"); a missing key, like a missing config,
        // gives an empty string.
        return config.getData().optString(String.valueOf(adType), "");
    }
}
