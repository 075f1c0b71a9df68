package com.vivo.mobilead.storage;

/** A text value to keep in the {@link DiskCache}. */
public class CacheData {
    final String content;

    public CacheData(String content) {
        this.content = content;
    }
}
