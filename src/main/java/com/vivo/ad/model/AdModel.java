/*
 * Turns one ad's JSON object into a model the ad views read. The constructor copies top-level
 * fields, with "" or 0 when missing. It builds each nested section only when its key holds a JSON
 * object, leaving the rest null. It groups float layers by type. A few fields, such as the click
 * count, show and start times and the download flag, change after construction; only the ad id has
 * both a getter and a setter. The is… and has… methods derive the ad's kind from appInfo,
 * downloadInfo, materialType and adStyle.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * One ad as the server hands it: ids, texts, the app it promotes, its materials and the
 * settings the ad views read. Built from the ad's JSON object (the list parser makes one per entry).
 */
public class AdModel {
    /**
     * This is the only parsed field left non-final, because setAdId can replace it after parsing.
     */
    private String adId;
    private final String positionId;
    private final String token;
    private final String requestId;
    private final String adReportKey;
    private final int adType;
    private final int adStyle;
    private final int materialType;
    private final String adText;
    private final String title;
    private final String subtitle;
    private final String brandName;
    private final String iconUrl;
    private final String imageUrl;
    private final String backgroundUrl;
    private final String endPageUrl;
    private final String smartH5Url;
    private final String webUrl;
    private final boolean asyncImage;
    /**
     * Each model owns one FeedbackState and one ShowRecord, created empty. Views update them
     * through the getters.
     */
    private final FeedbackState feedbackState = new FeedbackState();
    private final AdAppInfo appInfo;
    private final AdExtraInfo extraInfo;
    private final AdImageInfo imageInfo;
    private final AdImageInfo videoInfo;
    private final AdMaterialInfo material;
    private final AdMaterialInfo secondaryMaterial;
    private final AdWidgetInfo actionWidget;
    private final AdWidgetInfo closeWidget;
    private final DeepLinkInfo deepLinkInfo;
    private final DownloadInfo downloadInfo;
    private final LightComponentConfig lightComponentConfig;
    private final RewardConfig rewardConfig;
    private final RetainConfig retainConfig;
    private final AdConfig adConfig;
    private final UrlInfo interactInfo;
    private final WebInfo webInfo;
    private final TokenInfo tokenInfo;
    private final JSONObject webClientOption;
    private final JSONObject viewData;
    private final ArrayList<FeedbackItem> feedbackItems = new ArrayList<>();
    /**
     * The map is keyed by layer type, and each list keeps layers in array order. LinkedHashMap
     * keeps the types in the order first seen.
     */
    private final LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> floatLayers = new LinkedHashMap<>();
    private final ShowRecord showRecord = new ShowRecord();
    private boolean downloadClicked;
    private int clickCount;
    private long showTime;
    private long startTime;

    /**
     * The result has every string "", every number 0, every nested section null and every
     * collection empty.
     */
    public AdModel() {
        this(new JSONObject());
    }

    public AdModel(JSONObject json) {
        // A null object is parsed as an empty one, so a model is always built rather than the
        // constructor throwing.
        if (json == null) {
            json = new JSONObject();
        }
        adId = json.optString("adId");
        positionId = json.optString("positionId");
        token = json.optString("token");
        requestId = json.optString("requestId");
        adReportKey = json.optString("adReportKey");
        adType = json.optInt("adType");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        adText = json.optString("adText");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        brandName = json.optString("brandName");
        iconUrl = json.optString("iconUrl");
        imageUrl = json.optString("imageUrl");
        backgroundUrl = json.optString("backgroundUrl");
        endPageUrl = json.optString("endPageUrl");
        smartH5Url = json.optString("smartH5Url");
        webUrl = json.optString("webUrl");
        asyncImage = json.optBoolean("asyncImage");
        JSONObject o;
        // Each nested section follows the same pattern: it is built only if its key holds a JSON
        // object, and otherwise it is null. Getters for these sections can therefore return null.
        appInfo = (o = json.optJSONObject("appInfo")) == null ? null : new AdAppInfo(o);
        extraInfo = (o = json.optJSONObject("extraInfo")) == null ? null : new AdExtraInfo(o);
        imageInfo = (o = json.optJSONObject("imageInfo")) == null ? null : new AdImageInfo(o);
        videoInfo = (o = json.optJSONObject("videoInfo")) == null ? null : new AdImageInfo(o);
        material = (o = json.optJSONObject("material")) == null ? null : new AdMaterialInfo(o);
        secondaryMaterial = (o = json.optJSONObject("secondaryMaterial")) == null ? null : new AdMaterialInfo(o);
        actionWidget = (o = json.optJSONObject("actionWidget")) == null ? null : new AdWidgetInfo(o);
        closeWidget = (o = json.optJSONObject("closeWidget")) == null ? null : new AdWidgetInfo(o);
        deepLinkInfo = (o = json.optJSONObject("deepLinkInfo")) == null ? null : new DeepLinkInfo(o);
        downloadInfo = (o = json.optJSONObject("downloadInfo")) == null ? null : new DownloadInfo(o);
        lightComponentConfig = (o = json.optJSONObject("lightComponent")) == null ? null : new LightComponentConfig(o);
        rewardConfig = (o = json.optJSONObject("rewardConfig")) == null ? null : new RewardConfig(o);
        retainConfig = (o = json.optJSONObject("retainConfig")) == null ? null : new RetainConfig(o);
        adConfig = (o = json.optJSONObject("adConfig")) == null ? null : new AdConfig(o);
        interactInfo = (o = json.optJSONObject("interactInfo")) == null ? null : new UrlInfo(o);
        webInfo = (o = json.optJSONObject("webInfo")) == null ? null : new WebInfo(o);
        // token comes from optString and is never null. An empty token gives a null TokenInfo, not
        // one wrapping "".
        tokenInfo = token.isEmpty() ? null : new TokenInfo(token);
        webClientOption = json.optJSONObject("webClientOption");
        viewData = json.optJSONObject("viewData");
        JSONArray a = json.optJSONArray("feedbackItems");
        for (int i = 0; a != null && i < a.length(); i++) {
            // Entries that are not JSON objects are skipped, so feedbackItems may hold fewer
            // entries than the array.
            if (a.optJSONObject(i) != null) {
                feedbackItems.add(new FeedbackItem(a.optJSONObject(i)));
            }
        }
        a = json.optJSONArray("floatLayers");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject layer = a.optJSONObject(i);
            if (layer != null) {
                FloatLayerInfo info = new FloatLayerInfo(layer);
                // For example, layers of types 2, 1, 2 produce {2: [first, third], 1: [second]}.
                LinkedList<FloatLayerInfo> list = floatLayers.get(info.getType());
                if (list == null) {
                    list = new LinkedList<>();
                    floatLayers.put(info.getType(), list);
                }
                list.add(info);
            }
        }
    }

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getPositionId() { return positionId; }
    public String getToken() { return token; }
    public TokenInfo getTokenInfo() { return tokenInfo; }
    public String getRequestId() { return requestId; }
    public String getAdReportKey() { return adReportKey; }
    public int getAdType() { return adType; }
    public int getAdStyle() { return adStyle; }
    public int getMaterialType() { return materialType; }
    public String getAdText() { return adText; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getBrandName() { return brandName; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getBackgroundUrl() { return backgroundUrl; }
    public String getEndPageUrl() { return endPageUrl; }
    public String getSmartH5Url() { return smartH5Url; }
    public String getWebUrl() { return webUrl; }
    public boolean isAsyncImage() { return asyncImage; }
    public FeedbackState getFeedbackState() { return feedbackState; }
    public ArrayList<FeedbackItem> getFeedbackItems() { return feedbackItems; }

    public AdAppInfo getAppInfo() { return appInfo; }
    public AdExtraInfo getExtraInfo() { return extraInfo; }
    /**
     * getExtraInfo and getAdExtraInfo return the same object. getMaterial, getAdMaterial,
     * getMaterialInfo and getPrimaryMaterial also share one field.
     */
    public AdExtraInfo getAdExtraInfo() { return extraInfo; }
    public AdImageInfo getImageInfo() { return imageInfo; }
    public AdImageInfo getVideoInfo() { return videoInfo; }
    public AdMaterialInfo getMaterial() { return material; }
    public AdMaterialInfo getAdMaterial() { return material; }
    public AdMaterialInfo getMaterialInfo() { return material; }
    public AdMaterialInfo getPrimaryMaterial() { return material; }
    public AdMaterialInfo getSecondaryMaterial() { return secondaryMaterial; }
    public AdWidgetInfo getActionWidget() { return actionWidget; }
    public AdWidgetInfo getCloseWidget() { return closeWidget; }
    public DeepLinkInfo getDeepLinkInfo() { return deepLinkInfo; }
    public DownloadInfo getDownloadInfo() { return downloadInfo; }
    public LightComponentConfig getLightComponentConfig() { return lightComponentConfig; }
    public RewardConfig getRewardConfig() { return rewardConfig; }
    public RetainConfig getRetainConfig() { return retainConfig; }
    public AdConfig getAdConfig() { return adConfig; }
    public UrlInfo getInteractInfo() { return interactInfo; }
    public WebInfo getWebInfo() { return webInfo; }
    public JSONObject getWebClientOption() { return webClientOption; }
    public JSONObject getViewData() { return viewData; }
    public ShowRecord getShowRecord() { return showRecord; }
    /**
     * Returns the live map, so a caller that removes layers from a list changes this model.
     */
    public LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> getFloatLayers() { return floatLayers; }

    /** An app ad: it promotes an app by its package. */
    public boolean isApp() {
        // An empty package name counts as no app, so JSON without "packageName" gives false.
        return appInfo != null && appInfo.getPackageName() != null && !appInfo.getPackageName().isEmpty();
    }

    /** An app delivered through the app store (download type 1). */
    public boolean isStoreApp() {
        // This also requires isApp, so a downloadInfo of type 1 with no package name gives false.
        return isApp() && downloadInfo != null && downloadInfo.getType() == 1;
    }

    /** A quick app (no package to install, opened through its deep link). */
    public boolean isQuickAppType() {
        // Either condition alone is enough: materialType 5 or adStyle 8.
        return materialType == 5 || adStyle == 8;
    }

    public boolean isLiteApp() {
        return adStyle == 9;
    }

    /** An appointment (pre-order) ad for an app not yet released. */
    public boolean isAppointmentType() {
        // This is independent of isApp. An ad can have an appointment package and no package name,
        // or both.
        return appInfo != null && appInfo.getAppointmentPackage() != null && !appInfo.getAppointmentPackage().isEmpty();
    }

    /** A plain web ad: no app to install. */
    public boolean isWebType() {
        // An ad with only an appointment package has isApp false but isAppointmentType true, so it
        // is not a web ad. An ad with neither package and adStyle 3 is a web ad.
        return !isApp() && !isAppointmentType() && !isQuickAppType();
    }

    /** An app ad whose app has a score to show. */
    public boolean hasAppScore() {
        // A score of 0, which is also the parse default, counts as no score.
        return appInfo != null && appInfo.getScore() > 0;
    }

    public boolean hasLandingPage() {
        // This depends only on webUrl. endPageUrl and smartH5Url are not considered.
        return webUrl != null && !webUrl.isEmpty();
    }


    public void markDownloadClicked() {
        // Nothing in this class sets the flag back to false.
        downloadClicked = true;
    }

    /** Counts a click before it is handled; the count goes with the click report. */
    public void prepareClick() {
        // Each call adds one, so two clicks leave the count at 2.
        clickCount++;
    }

    public void setShowTime(long showTime) { this.showTime = showTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    /** The reward the ad gives, listed as items. */
    public static class RewardConfig {
        private final List<AdRewardItem> rewardItems = new ArrayList<>();

        /**
         * Items come from the "items" array. Entries that are not objects are skipped.
         */
        RewardConfig(JSONObject json) {
            JSONArray a = json.optJSONArray("items");
            for (int i = 0; a != null && i < a.length(); i++) {
                if (a.optJSONObject(i) != null) {
                    rewardItems.add(new AdRewardItem(a.optJSONObject(i)));
                }
            }
        }

        public List<AdRewardItem> getRewardItems() { return rewardItems; }
    }

    /** How the retain dialog shows when the user closes before the reward. */
    public static class RetainConfig {
        /**
         * These are read from the keys "scene", "style" and "mode", and each is 0 when missing.
         */
        private final int retainScene;
        private final int retainStyle;
        private final int retainMode;

        RetainConfig(JSONObject json) {
            retainScene = json.optInt("scene");
            retainStyle = json.optInt("style");
            retainMode = json.optInt("mode");
        }

        public int getRetainScene() { return retainScene; }
        public int getRetainStyle() { return retainStyle; }
        public int getRetainMode() { return retainMode; }
    }

    /** Per-ad settings of the web page. */
    public static class AdConfig {
        private final int complianceMode;
        private final boolean cookieAccess;
        private final String jsTemplate;
        private final String jsParams;

        AdConfig(JSONObject json) {
            complianceMode = json.optInt("complianceMode");
            cookieAccess = json.optBoolean("cookieAccess");
            jsTemplate = json.optString("jsTemplate");
            jsParams = json.optString("jsParams");
        }

        public int getComplianceMode() { return complianceMode; }
        public boolean isCookieAccess() { return cookieAccess; }
        public String getJsTemplate() { return jsTemplate; }
        public String getJsParams() { return jsParams; }
    }

    public static class UrlInfo {
        private final String url;

        UrlInfo(JSONObject json) {
            url = json.optString("url");
        }

        public String getUrl() { return url; }
    }

    /**
     * Reads the same "url" key as UrlInfo, plus "adsJson".
     */
    public static class WebInfo extends UrlInfo {
        private final String adsJson;

        WebInfo(JSONObject json) {
            super(json);
            adsJson = json.optString("adsJson");
        }

        public String getAdsJson() { return adsJson; }
    }

    public static class TokenInfo {
        private final String token;

        /**
         * Built only by AdModel, and only when the token is non-empty.
         */
        TokenInfo(String token) {
            this.token = token;
        }

        public String getToken() { return token; }
    }

    /** Whether the user dismissed the ad through its feedback list. */
    public static class FeedbackState {
        private boolean dismissed;

        public void setDismissed(boolean dismissed) { this.dismissed = dismissed; }
    }

    /** What became of the ad's show: 0 not shown, 1 shown. */
    public static class ShowRecord {
        /**
         * Starts at 0 and changes only through setShowState.
         */
        private int showState;

        public void setShowState(int showState) { this.showState = showState; }
    }
}
