package com.vivo.ad.model;

import org.json.JSONObject;

/** The light interactive component of an ad: status 1 when on, and the page it loads. */
public class LightComponentConfig {
    private final int status;
    private final String url;

    public LightComponentConfig(JSONObject json) {
        status = json.optInt("status");
        url = json.optString("url");
    }

    public int getStatus() { return status; }
    public String getUrl() { return url; }
}
