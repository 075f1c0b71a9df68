/*
 * Wraps one DiskCache held in static fields, so every CacheManager reference, including the
 * holder's single instance, shares it. init must run first: it builds the cache once, picking the
 * directory through resolveDir and applying count and size limits only when they are positive.
 * Until then getCache returns null, get returns null, put, remove and clear do nothing, and read
 * returns an empty string.
 */
package com.vivo.mobilead.cache3;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.storage.CacheData;
import com.vivo.mobilead.storage.CacheEntry;
import com.vivo.mobilead.storage.DiskCache;
import com.vivo.mobilead.manager.ConfigManager;

import java.io.File;

public class CacheManager {
   
    /**
     * Null until init has built it; every instance method checks it before use.
     */
    private static DiskCache cache;
    private static boolean initialized = false;

    public static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static CacheManager getInstance() {
        return CacheManager.InstanceHolder.getInstance();
    }

    public static DiskCache getCache() {
        if(!initialized){
            return null;
        }
        return cache;
    }

    public void remove(String key) {
        if (cache != null && !TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

    public synchronized void init(Context context, int maxNum, int maxSize) {
        // The flag is set before the cache is built, so every later call returns at once and
        // ignores its maxNum and maxSize, even if the first build threw.
        if (initialized) {
            return;
        } else {
            initialized = true;
        }
        context.getApplicationContext();
        cache = createCache(context, maxNum, maxSize);
    }

    public CacheEntry get(String content) {
        if(cache!=null){
            return cache.get(content);
        }
        return null;
    }

    public void clear() {
        if(cache != null){
            cache.clear();
        }
    }

    private static DiskCache createCache(Context context, int maxNum, int maxSize) {
        DiskCache.Builder builder = new DiskCache.Builder(context)
                .directory(resolveDir(context));
        // A zero or negative limit leaves that limit unset on the builder; for example init(ctx,
        // 0, 5000) sets only maxSize.
        if(maxNum > 0){
            builder.maxCount(maxNum);
        }
        if(maxSize > 0){
            builder.maxSize(maxSize);
        }
        return builder.build();
    }
    public void put(String key, CacheData data) {
        // A null data is dropped here; unlike remove, a null or empty key is not checked.
        if (cache != null && data != null) {
            cache.put(key, data);
        }
    }

    public String read(String entity) {
        if (cache != null) {
            return cache.read(entity, true);
        }
        return "";
    }

    // Uses the external cache dir only with storage access and when enabled by config.
    private static File resolveDir(Context context) {
        File file;
        boolean hasStoragePermissions;
        boolean enableExternalCacheDir;

        int version = Build.VERSION.SDK_INT;
        // Both runtime permissions must be granted for the check before Android R to pass.
        hasStoragePermissions = (context.checkSelfPermission(StringDecryptor.decode(new byte[]{}, 239)) == PackageManager.PERMISSION_GRANTED)
            && (context.checkSelfPermission(StringDecryptor.decode(new byte[]{}, 161))
            == PackageManager.PERMISSION_GRANTED);
        // On Android 11 (R) and above the permission result is discarded and all-files access
        // alone decides.
        if (version >= Build.VERSION_CODES.R) {
            hasStoragePermissions = Environment.isExternalStorageManager();
        }

        enableExternalCacheDir = hasStoragePermissions && ConfigManager.getInstance().isExternalCacheEnabled();

        try {
            if (enableExternalCacheDir) {
                file = new File(context.getExternalCacheDir(), StringDecryptor.decode(new byte[]{}, 75));
            } else {
                file = new File(context.getCacheDir(), StringDecoderB.decode(new byte[]{}, 158));
            }
        } catch (Exception e) {
            file = new File(context.getCacheDir(), StringDecoderB.decode(new byte[]{}, 221));
        }
        return file;
    }
}
