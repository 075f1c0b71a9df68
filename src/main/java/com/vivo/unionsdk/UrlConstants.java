package com.vivo.unionsdk;

/**
 * Addresses of the anti-addiction service. The tree does not hold them; the host (or a test with its own local
 * server) sets them before the check runs. Empty, a request fails at once.
 */
public final class UrlConstants {
    public static String PLUGIN_STATUS_URL = "";
    public static String PLUGIN_CONFIG_URL = "";

    private UrlConstants() {
    }
}
