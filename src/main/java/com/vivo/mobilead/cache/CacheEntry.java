package com.vivo.mobilead.cache;

/** One line of the APK cache index: the state, file, key, size and time of a cached download. */
public class CacheEntry {
    public String state;
    public String fileName;
    public String key;
    public long size;
    public long timestamp;
}
