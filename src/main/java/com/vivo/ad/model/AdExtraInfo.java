/*
 * Holds the play, reward and dialog settings of one ad, read once from a JSON object and then
 * fixed. Missing keys leave strings as "", numbers as 0 and flags as false. The one exception is
 * the stuck-check interval, which defaults to 5. Reward items are built one AdRewardItem per
 * object entry of the "rewardItems" array. Every other member is a plain getter, and none of them
 * changes state.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Play and show settings of an ad: video timing, reward rules, dialogs and id rules. */
public class AdExtraInfo {
    private final String title;
    private final int creativeType;
    private final int playMode;
    private final int idFlag;
    private final int priority;
    private final boolean directDeliver;
    /**
     * The field is read from the key "duration", not "durationSeconds".
     */
    private final int durationSeconds;
    private final int maxDuration;
    private final int endCardDelay;
    private final int exposureDelay;
    private final int flags;
    private final int playPercent;
    private final int skipPercent;
    /**
     * This is the only setting with a non-zero default; see the constructor.
     */
    private final int stuckCheckInterval;
    private final int rewardSeconds;
    private final int showReportStage;
    private final int rewardDialogType;
    private final int rewardDialogStyle;
    private final int countdownSeconds;
    private final String videoSetting;
    /**
     * This field is separate from AdModel.AdConfig's cookieAccess; each is read from its own
     * object.
     */
    private final boolean cookieAccess;
    private final boolean mute;
    private final boolean showEndCard;
    private final boolean feedbackHidden;
    /**
     * These items come from this object's "rewardItems" key. AdModel.RewardConfig keeps its own
     * list from a different object's "items" key.
     */
    private final List<AdRewardItem> rewardItems = new ArrayList<>();

    public AdExtraInfo(JSONObject json) {
        title = json.optString("title");
        creativeType = json.optInt("creativeType");
        playMode = json.optInt("playMode");
        idFlag = json.optInt("idFlag");
        priority = json.optInt("priority");
        directDeliver = json.optBoolean("directDeliver");
        durationSeconds = json.optInt("duration");
        maxDuration = json.optInt("maxDuration");
        endCardDelay = json.optInt("endCardDelay");
        exposureDelay = json.optInt("exposureDelay");
        flags = json.optInt("flags");
        playPercent = json.optInt("playPercent");
        skipPercent = json.optInt("skipPercent");
        // When the key is absent, 5 is used rather than 0. A value present in the JSON, even 0, is
        // taken as given.
        stuckCheckInterval = json.optInt("stuckCheckInterval", 5);
        rewardSeconds = json.optInt("rewardSeconds");
        showReportStage = json.optInt("showReportStage");
        rewardDialogType = json.optInt("rewardDialogType");
        rewardDialogStyle = json.optInt("rewardDialogStyle");
        countdownSeconds = json.optInt("countdownSeconds");
        videoSetting = json.optString("videoSetting");
        cookieAccess = json.optBoolean("cookieAccess");
        mute = json.optBoolean("mute");
        showEndCard = json.optBoolean("showEndCard");
        feedbackHidden = json.optBoolean("feedbackHidden");
        // A missing or non-array "rewardItems" leaves the list empty.
        JSONArray a = json.optJSONArray("rewardItems");
        for (int i = 0; a != null && i < a.length(); i++) {
            // Entries that are not JSON objects are skipped, so the list keeps only well-formed
            // items in array order.
            if (a.optJSONObject(i) != null) {
                rewardItems.add(new AdRewardItem(a.optJSONObject(i)));
            }
        }
    }

    public String getTitle() { return title; }
    public int getCreativeType() { return creativeType; }
    public int getPlayMode() { return playMode; }
    public int getIdFlag() { return idFlag; }
    public int getPriority() { return priority; }
    public boolean isDirectDeliver() { return directDeliver; }
    public int getDurationSeconds() { return durationSeconds; }
    public int getMaxDuration() { return maxDuration; }
    public int getEndCardDelay() { return endCardDelay; }
    public int getExposureDelay() { return exposureDelay; }
    public int getFlags() { return flags; }
    public int getPlayPercent() { return playPercent; }
    public int getSkipPercent() { return skipPercent; }
    public int getStuckCheckInterval() { return stuckCheckInterval; }
    public int getRewardSeconds() { return rewardSeconds; }
    public int getShowReportStage() { return showReportStage; }
    public int getRewardDialogType() { return rewardDialogType; }
    public int getRewardDialogStyle() { return rewardDialogStyle; }
    public int getCountdownSeconds() { return countdownSeconds; }
    public String getVideoSetting() { return videoSetting; }
    public boolean isCookieAccess() { return cookieAccess; }
    public boolean isMute() { return mute; }
    public boolean isShowEndCard() { return showEndCard; }
    public boolean isFeedbackHidden() { return feedbackHidden; }
    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it show in this
     * object.
     */
    public List<AdRewardItem> getRewardItems() { return rewardItems; }
}
