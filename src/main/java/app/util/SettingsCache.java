/*
 * Stores an int setting by turning it into a string through AdvBridge, writing that string with
 * LogWriter under a fixed storage key, then caching it in memory by setting key.
 */
package app.util;

import android.text.TextUtils;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 设置缓存管理器
 * 
 * <p>管理设置值的内存缓存，并通过 {@link LogWriter} 写出。
 * 
 */
public class SettingsCache {

    /**
     * 存储键名
     */
    public static final String storageKey = StringDecoderB.decode(new byte[]{77}, 63);
    
    /**
     * 内存缓存
     */
    public static final Map<String, String> cache = new HashMap<>();
    
    /**
     * 已知键集合
     */
    public static final Set<String> knownKeys = new HashSet<>();
    
    /**
     * 编码设置值
     * 
     * @param value 设置值
     * @return 处理后的值
     * @throws AdvBridge.AdvException 处理失败时抛出
     */
    public static String encodeValue(int value) throws AdvBridge.AdvException {
        // The int's decimal string is passed to AdvBridge.fetchString; its AdvException propagates
        // to the caller.
        return AdvBridge.fetchString(String.valueOf(value));
    }
    
    /**
     * 存储设置值
     * 
     * @param key 设置键
     * @param value 设置值
     */
    public static void storeValue(String key, int value) {
        try {
            // An empty or null key means nothing is encoded, written or cached.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            
            String encodedValue = encodeValue(value);
            // The write precedes the cache put, so if encoding or writing throws, the cache keeps
            // its previous value for key.
            LogWriter.write(storageKey, StringDecryptor.decrypt2(new byte[]{}, 224), encodedValue);
            cache.put(key, encodedValue);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * 将受检异常不经包装原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass undeclared; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
    
}
