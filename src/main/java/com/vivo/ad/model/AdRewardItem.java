package com.vivo.ad.model;

import org.json.JSONObject;

/** One reward of a reward ad: its text, its value and the seconds to watch for it; the views set how it shows. */
public class AdRewardItem {
    private final String text;
    private final String description;
    private final int value;
    private final int rewardSeconds;
    private int type;
    private String label;
    private String actionText;

    public AdRewardItem(JSONObject json) {
        text = json.optString("text");
        description = json.optString("description");
        value = json.optInt("value");
        rewardSeconds = json.optInt("rewardSeconds");
    }

    public String getText() { return text; }
    public String getDescription() { return description; }
    public int getValue() { return value; }
    public int getRewardSeconds() { return rewardSeconds; }
    public void setType(int type) { this.type = type; }
    public void setLabel(String label) { this.label = label; }
    public void setActionText(String actionText) { this.actionText = actionText; }
}
