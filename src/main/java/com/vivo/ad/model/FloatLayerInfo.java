package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One interactive layer shown over an ad's video or image between two play positions (seconds).
 * Its type says over which view it shows; its file is the layer's material in the image cache.
 */
public class FloatLayerInfo {
    private final int type;
    private final long startTime;
    private final long endTime;
    private final String fileName;
    private final boolean ready;

    public FloatLayerInfo(JSONObject json) {
        type = json.optInt("type");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        fileName = json.optString("fileName");
        ready = json.optBoolean("ready", true);
    }

    public int getType() { return type; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }

    /** How long the layer shows, in seconds. */
    public int getDuration() { return (int) (endTime - startTime); }

    public String getFileName() { return fileName; }
    public boolean isReady() { return ready; }
}
