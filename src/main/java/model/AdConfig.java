package model;

/**
 * An ad as parsed from the server's response: the promoted app, deep link, limits, price, texts,
 * token and times, and the cached ad of the same request.
 */
public class AdConfig {
    public String requestId;
    public AdInfo adInfo;
    public String deepLink;
    public int maxCount;
    public long expireTime;
    public double price;
    public String title;
    public String token;
    public String description;
    public long timestamp;
    public AdData cacheEntry;

    public String getRequestId() {
        return requestId;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCacheEntry(AdData cacheEntry) {
        this.cacheEntry = cacheEntry;
    }
}
