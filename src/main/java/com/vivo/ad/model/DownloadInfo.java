package com.vivo.ad.model;

import org.json.JSONObject;

/** How an app ad downloads: its type (1 through the app store) and url. */
public class DownloadInfo {
    private final int type;
    private final String url;

    public DownloadInfo(JSONObject json) {
        type = json.optInt("type");
        url = json.optString("url");
    }

    public int getType() { return type; }
    public String getUrl() { return url; }
}
