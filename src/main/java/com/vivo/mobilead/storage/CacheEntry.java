package com.vivo.mobilead.storage;

import java.io.File;

/** A value the {@link DiskCache} holds: its key, its file, its size in bytes and when it was last used. */
public class CacheEntry {
    public final String key;
    public final File file;
    public final long size;
    public final long lastUsed;

    CacheEntry(String key, File file) {
        this.key = key;
        this.file = file;
        this.size = file.length();
        this.lastUsed = file.lastModified();
    }
}
