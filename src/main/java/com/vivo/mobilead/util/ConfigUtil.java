package com.vivo.mobilead.util;

import com.vivo.mobilead.model.ApiResponse;

/**
 * Rules drawn from the server's SDK configuration.
 */
public class ConfigUtil {

    /** Requests stay off while the server's last configuration answer came without a configuration. */
    public static boolean isRequestBlocked(ApiResponse config) {
        return config.getData() == null;
    }
}
