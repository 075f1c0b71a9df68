package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/** What a video view reports about one playback. */
public class VideoStatParams {
    public int playStatus;
    public AdModel adItem;
    public String sourceAppend;
    public String token;
    public String reqId;
    public long playDuration;
    public long totalDuration;
    public int scene;
    public String extraParams;
}
