package com.vivo.mobilead.model;

/** Where the SDK requests ads. A setting: empty until the host (or a test) points it at a server. */
public class ServerConfig {
    public static String AD_URL = "";
}
