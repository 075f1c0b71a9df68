package com.vivo.ad.model;

import org.json.JSONObject;

/** An animation shown over an ad: whether it is on, its file url and its background colour. */
public class AnimationConfig {
    private final boolean enabled;
    private final String url;
    private final String bgColor;

    public AnimationConfig(JSONObject json) {
        enabled = json.optInt("status") == 1;
        url = json.optString("url");
        bgColor = json.optString("bgColor");
    }

    public boolean isEnabled() { return enabled; }
    public String getUrl() { return url; }
    public String getBgColor() { return bgColor; }
}
