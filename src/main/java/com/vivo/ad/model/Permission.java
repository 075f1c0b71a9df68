package com.vivo.ad.model;

import org.json.JSONObject;

/** A permission an app asks for, as shown on its detail page. */
public class Permission {
    private final String title;
    private final String describe;

    public Permission(JSONObject json) {
        title = json.optString("title");
        describe = json.optString("describe");
    }

    public String getTitle() { return title; }
    public String getDescribe() { return describe; }
}
