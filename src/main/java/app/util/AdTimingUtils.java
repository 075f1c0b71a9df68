package app.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;

import launch.AppLauncher;
import model.AdData;
import model.AdStrategy;
import policy.TtlPolicy;
import types.AdType;

import org.json.JSONObject;

/**
 * 广告计时工具类
 * 
 * <p>负责管理广告相关的时间计算和状态判断，包括 TTL 计算、过期判断、
 * 错误码判断、响应状态校验、广告动作解析等逻辑。
 * 
 */
public class AdTimingUtils {
    
    /**
     * 时间戳表
     */
    public static final ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();
    
    /**
     * 计算 TTL 并判断是否过期
     * 
     * <p>根据广告信息计算过期时间，并判断是否过期。时间以 {@link SystemClock#elapsedRealtime()} 为基准计算，起点由 {@link #computeStartTime(AdData)} 给出。
     * 
     * @param adData 广告信息
     * @return 是否过期
     */
    public static boolean isExpiredAd(AdData adData) {
        long expiredTime = computeExpireTime(adData);
        return isCooldownElapsed(expiredTime);
    }
    
    /**
     * 计算广告过期时间
     * 
     * @param adData 广告数据
     * @return 过期时间（基于 elapsedRealtime 的毫秒值）
     */
    public static long computeExpireTime(AdData adData) {
        long baseTime = computeStartTime(adData);
        
        // 计算基础TTL
        int ttlOverride = resolveTtlOverride(
                adData.getPlacementId(),
                adData.getStrategy(),
                adData.getAdType()
        );
        
        // TTL 以分钟计，换算为毫秒后加到起点上
        return baseTime + minPositiveOrDefault(adData.getTtlMinutes(), ttlOverride) * 60 * 1000L;
    }
    
    /**
     * 计算 TTL 覆盖值
     * 
     * @param placementId 广告ID
     * @param strategy 广告策略
     * @param adType 广告位类型
     * @return TTL 覆盖值（分钟）
     */
    public static int resolveTtlOverride(String placementId, AdStrategy strategy, AdType adType) {
        return TtlPolicy.resolveTtl(adType, placementId, strategy);
    }
    
    /**
     * 计算开始时间
     * 
     * @param adData 广告数据
     * @return 开始时间（毫秒）
     */
    public static long computeStartTime(AdData adData) {
        if (adData == null) {
            return SystemClock.elapsedRealtime();
        }
        
        long expiredTime = adData.getExpireTime();
        // 记录的时间不晚于当前时间时，将其换算到 elapsedRealtime 时基
        if (adData.hasExpireTime() && expiredTime <= System.currentTimeMillis()) {
            return expiredTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
        }
        
        // 从当前时间开始计算
        return SystemClock.elapsedRealtime();
    }
    
    /**
     * 取两个值中较小的正值
     * 
     * @param adTtl 广告自带的 TTL 值
     * @param ttlOverride TTL 覆盖值
     * @return 两者都为正时取较小值，只有一个为正时取该值，否则为默认值
     */
    public static int minPositiveOrDefault(int adTtl, int ttlOverride) {
        if (ttlOverride > 0 && adTtl > 0) {
            return Math.min(ttlOverride, adTtl);
        } else if (ttlOverride > 0) {
            return ttlOverride;
        } else if (adTtl > 0) {
            return adTtl;
        }
        // 默认TTL
        return 26 * 60;
    }
    
    /**
     * 判断给定时刻是否已过
     * 
     * @param timeout 时刻（基于 elapsedRealtime 的毫秒值）
     * @return 是否已过该时刻
     */
    public static boolean isCooldownElapsed(long timeout) {
        long currentTime = SystemClock.elapsedRealtime();
        
        if (currentTime > timeout && timeout > 0) {
            long diff = currentTime - timeout;
            Logger.info(String.format(  StringDecoderB.decode(new byte[]{}, 53)
                   , currentTime, timeout, diff / 3600000L,
                    (diff / 60000L) % 60, (diff / 1000L) % 60));
            return true;
        }
        return false;
    }
    
    /**
     * 判断状态码是否为 3
     * 
     * @param adData 广告数据
     * @return 状态码是否为 3
     */
    public static boolean isRetryable(AdData adData) {
        if (adData == null) {
            return false;
        }
        
        return isStatusThree(adData.getStatus());
    }
    
    /**
     * 判断是否为状态码3
     * 
     * @param status 状态码
     * @return 如果状态码为3返回true，否则返回false
     */
    public static boolean isStatusThree(int status) {
        return status == 3;
    }
    
    /**
     * 判断广告数据的错误码是否为 46
     * 
     * @param adData 广告数据
     * @return 错误码为 46 返回true，否则返回false
     */
    public static boolean isRefused(AdData adData) {
        if (adData == null) {
            return false;
        }
        return isNoAdCode(adData.getErrorCode());
    }
    
    /**
     * 判断错误码是否为 46
     * 
     * @param errorCode 错误码
     * @return 错误码为 46 返回true，否则返回false
     */
    public static boolean isNoAdCode(int errorCode) {
        return errorCode == 46;
    }
    
    /**
     * 判断是否为成功返回
     * 
     * @param response 服务器响应数据
     * @return 是否成功
     */
    public static boolean isSuccessResponse(JSONObject response) {
        return response != null && response.optInt(StringDecryptor.decrypt2(new byte[]{}, 182)) == 1000;
    }
    
    /**
     * 根据服务器响应解析广告动作类型
     * 
     * <p>先确定要检查的链接，再结合该链接能否打开与响应中的值得出结果。
     * 
     * @param context 上下文
     * @param response 服务器响应数据
     * @return 动作类型：0、1 或 2
     */
    public static int resolveAction(Context context, JSONObject response) {
        boolean isSpecial = AdConfigParser.isSpecialAd(response);
        boolean isCode25 = isCodeTwentyFive(response);
        boolean isSuccessResponse = isSuccessResponse(response);
        
        JSONObject actionObj = response.optJSONObject(StringDecoderB.decode(new byte[]{}, 248));
        String actionUrl = null;
        if (actionObj != null) {
            actionUrl = actionObj.optString(StringDecoderB.decode(new byte[]{},
                    226));
        }
        boolean hasAction = isSuccessResponse && !TextUtils.isEmpty(actionUrl);
        
        if (isSpecial || isCode25 || hasAction) {
            // 按优先级选择要检查的链接
            String finalUrl = null;
            if (isSpecial) {
                finalUrl = AdConfigParser.parseDeepLink(response);
            } else if (isCode25) {
                finalUrl = StringDecryptor.decrypt2(new byte[]{}, 168);
            } else if (hasAction) {
                finalUrl = actionUrl;
            }
            
            boolean canShowAdAction = AppLauncher.canOpen(context, finalUrl);
            int adType = response.optInt(StringDecoderB.decode(new byte[]{}, 215
            ));
            
            if (canShowAdAction && adType == 1) {
                return 2;
            } else if (!canShowAdAction && adType == 2) {
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * 判断响应中的代码是否为 25
     * 
     * @param response 服务器响应数据
     * @return 代码是否为 25
     */
    public static boolean isCodeTwentyFive(JSONObject response) {
        return response != null && response.optInt(StringDecryptor.decrypt2(new byte[]{}, 183)) == 25;
    }
    
    /**
     * 获取默认模式
     * 
     * @return 默认模式值
     */
    public static int getDefaultMode() {
        return 1;
    }
}
