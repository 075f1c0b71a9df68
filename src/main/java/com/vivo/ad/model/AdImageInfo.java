package com.vivo.ad.model;

import org.json.JSONObject;

/** An image or video of an ad: its url and, for a video, its id and cover. */
public class AdImageInfo {
    private final String url;
    private final String videoId;
    private final String coverUrl;

    public AdImageInfo(JSONObject json) {
        url = json.optString("url");
        videoId = json.optString("videoId");
        coverUrl = json.optString("coverUrl");
    }

    public String getUrl() { return url; }
    public String getVideoUrl() { return url; }
    public String getVideoId() { return videoId; }
    public String getCoverUrl() { return coverUrl; }
}
