package com.vivo.mobilead.util;

/**
 * The HTTP client's identity: the system's user agent, and whether the server-side ad-unit feature is on
 * (it is on once the server's configuration arrived).
 */
public class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public boolean isFeatureEnabled() {
        return com.vivo.mobilead.manager.VivoAdManager.getInstance().getConfig() != null;
    }
}
