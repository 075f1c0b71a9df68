package com.vivo.ad.cache;

import android.content.Context;

import java.io.File;

/**
 * How much the app's cache folder holds, in bytes, as sent with ad requests.
 */
public class CacheInfo {

    public static String read(Context context) {
        return String.valueOf(sizeOf(context.getCacheDir()));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
