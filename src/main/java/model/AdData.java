package model;

import types.AdType;

import java.util.Map;

/**
 * A loaded ad as the timing rules see it: its placement, type and strategy, its own time to live
 * (minutes), the time recorded for it, and the status and error code of its response.
 */
public class AdData {
    public String placementId;
    public AdStrategy strategy;
    public AdType adType;
    public int ttlMinutes;
    public long expireTime;
    public int status;
    public int errorCode;

    public String getPlacementId() {
        return placementId;
    }

    public AdStrategy getStrategy() {
        return strategy;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getTtlMinutes() {
        return ttlMinutes;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean hasExpireTime() {
        return expireTime > 0;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // What the reward ad and the ad view registry read of a loaded ad.
    public String adId;
    public String token;
    public String objectId;
    public String storageKey;
    public boolean available;
    public boolean ready;
    public int adTypeCode;
    public int platform;
    public int priority;
    public int timeoutSeconds;
    public Map<String, Object> extraMap;

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getStorageKey() {
        return storageKey;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdTypeCode() {
        return adTypeCode;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }
}
