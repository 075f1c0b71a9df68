package com.vivo.ad.model;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

import org.json.JSONObject;

/** A widget of an ad card (close or action button): whether it shows, its size in dp and its icon. */
public class AdWidgetInfo {
    private final boolean enabled;
    private final float width;
    private final float height;
    private final String iconUrl;

    public AdWidgetInfo(JSONObject json) {
        enabled = json.optInt("status") == 1;
        width = (float) json.optDouble("width", 0);
        height = (float) json.optDouble("height", 0);
        iconUrl = json.optString("iconUrl");
    }

    public boolean isEnabled() { return enabled; }
    public String getIconUrl() { return iconUrl; }

    /** The width in px; the given dp value when the ad names none. */
    public int getWidth(Context context, float defaultDp) {
        return DensityUtils.dip2px(context, width > 0 ? width : defaultDp);
    }

    /** The height in px; the given dp value when the ad names none. */
    public int getHeight(Context context, float defaultDp) {
        return DensityUtils.dip2px(context, height > 0 ? height : defaultDp);
    }
}
