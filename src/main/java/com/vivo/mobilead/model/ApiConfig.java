package com.vivo.mobilead.model;

/** Where the SDK sends its configuration request. A setting: empty until the host (or a test) points it at a server. */
public class ApiConfig {
    public static String REQUEST_URL = "";
}
