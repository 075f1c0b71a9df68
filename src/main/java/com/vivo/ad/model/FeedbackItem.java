package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of an ad's feedback list (e.g. "not interested"): its id, title, subtitle and icon,
 * and the entries under it, shown as the next page when it is picked.
 */
public class FeedbackItem {
    private final String id;
    private final String title;
    private final String subtitle;
    private final String iconUrl;
    private final ArrayList<FeedbackItem> children = new ArrayList<>();

    public FeedbackItem(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        iconUrl = json.optString("iconUrl");
        JSONArray a = json.optJSONArray("children");
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                children.add(new FeedbackItem(a.optJSONObject(i)));
            }
        }
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getCategoryName() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getIconUrl() { return iconUrl; }
    public ArrayList<FeedbackItem> getChildren() { return children; }
    public ArrayList<FeedbackItem> getSubItems() { return children; }
}
