/*
 * Turns a server response JSON into an AdConfig, with field names supplied by StringDecryptor and
 * StringDecoderB calls. parseAdConfig reads a nested root object, fills AdInfo through
 * parseAdInfo, then picks a layout: when isRewardType holds it reads fields straight from root,
 * otherwise when isSpecialAd holds it reads them from a creative sub-object. parseDeepLink follows
 * the same branch order to return only the link. The remaining static methods classify responses
 * by integer type fields, and no state is kept between calls.
 */
package app.util;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import model.AdConfig;
import model.AdInfo;

import registry.AdRegistry;

import org.json.JSONObject;

/**
 * 广告配置解析工具类
 * 
 * <p>负责解析广告配置信息，提取广告数据、深度链接、返回结果等内容
 * 
 */
public class AdConfigParser {
    
    /**
     * 解析广告配置
     * 
     * @param response 服务器响应数据
     * @return 解析后的广告配置对象，失败时返回空配置
     */
    public static AdConfig parseAdConfig(JSONObject response) {
        // Precondition: response is non-null, since its methods are called before any check;
        // otherwise an AdConfig is always returned, never null.
        AdConfig config = new AdConfig();
        JSONObject root = response.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 184));
        
        if (root != null) {
            // AdInfo is set only when both root and this ad object exist; otherwise the config
            // keeps its default.
            JSONObject adObj = root.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 70));
            if (adObj != null) {
                config.setAdInfo(parseAdInfo(adObj));
            }
        }
        
        // 类型 38：字段直接位于根对象中
        if (isRewardType(response)) {
            // The reward check is tested first, so when it holds the nested layout below is
            // skipped.
            if (root != null) {
                config.setDeepLink(root.optString(StringDecryptor.decrypt2(new byte[]{}, 131)));
                // Absent or non-numeric fields fall back to 5 here and 100000 for the expire time;
                // the other fields use optX defaults ("", 0, or NaN for optDouble).
                config.setMaxCount(root.optInt(StringDecryptor.decrypt2(new byte[]{}, 161), 5));
                config.setExpireTime(root.optLong(StringDecoderB.decode(new byte[]{},
                        235), 100000));
                config.setPrice(root.optDouble(StringDecryptor.decrypt2(new byte[]{}, 12)));
                config.setTitle(root.optString(StringDecryptor.decrypt2(new byte[]{}, 159)));
                config.setToken(root.optString(StringDecryptor.decrypt2(new byte[]{}, 102)));
                config.setDescription(root.optString(StringDecoderB.decode(new byte[]{}, 176)));
                config.setTimestamp(root.optLong(StringDecryptor.decrypt2(new byte[]{}
                        , 239)));
                // The registry entry is found by the request id that config currently holds; this
                // method does not assign it.
                config.setCacheEntry(AdRegistry.getInstance().find(config.getRequestId()));
            }
        } else if (isSpecialAd(response)) {
            // 其他广告类型：字段位于嵌套对象中
            if (root != null) {
                JSONObject creative = root.optJSONObject(StringDecoderB.decode(new byte[]{}, 212));
                if (creative != null) {
                    JSONObject video = creative.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 136));
                    // The deep link comes from the video sub-object when present, else from
                    // creative itself; a missing key gives "" rather than null.
                    config.setDeepLink(video != null ? video.optString(StringDecryptor.decrypt2(new byte[]{}, 192))
                            : creative.optString(StringDecryptor.decrypt2(new byte[]{}, 22)));
                    
                    // Unlike the reward branch, max count has no fallback and becomes 0 when
                    // absent.
                    config.setMaxCount(root.optInt(StringDecoderB.decode(new byte[]{}, 157)));
                    config.setPrice(root.optDouble(StringDecryptor.decrypt2(new byte[]{}, 225)));
                    config.setTitle(root.optString(StringDecryptor.decrypt2(new byte[]{}, 255)));
                    config.setDescription(root.optString(StringDecoderB.decode(new byte[]{}, 86)));
                    config.setTimestamp(root.optLong( StringDecryptor.decrypt2(new byte[]{}, 111)));
                    config.setCacheEntry(AdRegistry.getInstance().find(config.getRequestId()));
                    
                    JSONObject options = creative.optJSONObject(StringDecoderB.decode(new byte[]{}, 106));
                    if (options != null) {
                        // With options present but this key object absent, the expire time comes
                        // from root, the token stays unset, and the method returns at once.
                        JSONObject key = options.optJSONObject(StringDecoderB.decode(new byte[]{}, 236));
                        if (key == null) {
                            config.setExpireTime(root.optLong(StringDecoderB.decode(new byte[]{}, 50)));
                            return config;
                        }
                        // Expire time and token both come from the key object inside options.
                        config.setExpireTime(key.optLong(StringDecryptor.decrypt2(new byte[]{}, 196)));
                        config.setToken(key.optString(StringDecryptor.decrypt2(new byte[]{}, 187)));
                    } else {
                        // Without options, expire time and token are read from root instead.
                        config.setExpireTime(root.optLong(StringDecryptor.decrypt2(new byte[]{}, 196)));
                        config.setToken(root.optString(StringDecoderB.decode(new byte[]{}, 229)));
                    }
                }
            }
        }
        
        // If neither branch matched, the config carries at most the AdInfo set above.
        return config;
    }
    
    /**
     * 解析广告信息
     * 
     * @param adJson 广告信息JSON
     * @return 解析后的广告信息对象
     */
    public static AdInfo parseAdInfo(JSONObject adJson) {
        // adJson must be non-null; each missing field becomes "" or 0 through optString and
        // optLong.
        AdInfo info = new AdInfo();
        info.setAppName(adJson.optString(StringDecoderB.decode(new byte[]{}, 154)))
        ;
        info.setPackageName(adJson.optString(StringDecryptor.decrypt2(new byte[]{}, 48))
        );
        info.setFileSize(adJson.optLong(StringDecryptor.decrypt2(new byte[]{},
                135)));
        info.setVersion(adJson.optString(StringDecoderB.decode(new byte[]{}, 74
        )));
        info.setDeveloper(adJson.optString(StringDecoderB.decode(new byte[]{}, 16
        )));
        info.setPrivacyUrl(adJson.optString(StringDecryptor.decrypt2(new byte[]{}, 56
        )));
        info.setPermissionUrl(adJson.optString(StringDecryptor.decrypt2(new byte[]{}, 25)));
        info.setIconUrl(adJson.optString(StringDecoderB.decode(new byte[]{}, 137
        )));
        info.setDescription(adJson.optString(StringDecoderB.decode(new byte[]{}, 180
        )));
        return info;
    }
    
    /**
     * 获取深度链接URL
     * 
     * @param response 服务器响应数据
     * @return 深度链接URL，不存在时返回null
     */
    public static String parseDeepLink(JSONObject response) {
        // Results: null for a null response, no matching branch, or a missing root or creative; ""
        // when a branch matches but the field is absent.
        if (response == null) {
            return null;
        }
        
        JSONObject root = response.optJSONObject(StringDecoderB.decode(new byte[]{}, 19));
        
        // Same branch order as parseAdConfig, so the reward layout wins when both checks hold.
        if (isRewardType(response) && root != null) {
            return root.optString(StringDecoderB.decode(new byte[]{}, 155));
        } else if (isSpecialAd(response) && root != null) {
            JSONObject creative = root.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 211));
            if (creative != null) {
                JSONObject options = creative.optJSONObject(StringDecoderB.decode(new byte[]{}, 71));
                // Link read from the options object when present, otherwise directly from
                // creative.
                return options != null ? options.optString(StringDecryptor.decrypt2(new byte[]{}, 107))
                        : creative.optString(StringDecoderB.decode(new byte[]{}, 160));
            }
        }
        
        return null;
    }
    
    /**
     * 判断广告类型
     * 
     * @param response 服务器响应数据
     * @return 类型属于 {@link #isAdType(int)}，且未因标记位与 {@link #isSplashType(int)} 被排除
     */
    public static boolean isSpecialAd(JSONObject response) {
        if (response == null) {
            return false;
        }
        
        // The flag counts as set only when its value is exactly 1; absent means 0.
        boolean hasError = response.optInt(StringDecryptor.decrypt2(new byte[]{}, 31)) == 1;
        int type = response.optInt(StringDecryptor.decrypt2(new byte[]{}, 203));
        
        // Example: flag 1 with type 19 gives false; flag 0 with type 19, or flag 1 with type 5,
        // gives true.
        if (hasError && (isSplashType(type))) {
            return false;
        }
        
        return isAdType(type);
    }
    
    /**
     * 判断广告类型
     * 
     * @param response 服务器响应数据
     * @return 类型是否为 38
     */
    public static boolean isRewardType(JSONObject response) {
        if (response == null) {
            return false;
        }
        
        int type = response.optInt(StringDecoderB.decode(new byte[]{}, 179));
        // An absent type field reads as 0, so it yields false.
        return type ==38;
    }
    
    /**
     * 判断是否为受支持的广告类型
     * 
     * @param type 广告类型
     * @return 类型是否为 19、12、5 或 38
     */
    public static boolean isAdType(int type) {
        // Type 38 is accepted here as well as by isRewardType.
        return type == 19 || type == 12 || type == 5 || type ==38;
    }
    
    /**
     * 判断类型是否为 19 或 12
     * 
     * @param type 广告类型
     * @return 类型是否为 19 或 12
     */
    public static boolean isSplashType(int type) {
        // Only these two types can be excluded by the flag in isSpecialAd.
        return type == 19 || type == 12;
    }
}
