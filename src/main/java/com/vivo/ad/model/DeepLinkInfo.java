package com.vivo.ad.model;

import org.json.JSONObject;

/** The deep link of an ad: status 1 when it is to be used, and its url. */
public class DeepLinkInfo {
    private final int status;
    private final String url;

    public DeepLinkInfo(JSONObject json) {
        status = json.optInt("status");
        url = json.optString("url");
    }

    public int getStatus() { return status; }
    public String getUrl() { return url; }
}
