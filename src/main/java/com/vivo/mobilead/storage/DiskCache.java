/*
 * Stores text values as UTF-8 files in one folder, each file named by a digest of its key. After
 * each successful write, the cache deletes files, oldest modification time first, until the count
 * and total-size limits hold. A read can touch a file's modification time so that it counts as
 * recently used, and get describes an entry without reading it. Every public method is
 * synchronized on the cache instance, so writes, trims and reads do not interleave.
 */
package com.vivo.mobilead.storage;

import android.content.Context;

import com.vivo.mobilead.antifraud.codec.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A key/value cache of text in one folder, one file per key, kept under a maximum number of entries and a
 * maximum total size by dropping the least recently used files.
 */
public class DiskCache {

    private final File directory;
    private final int maxCount;
    private final long maxSize;

    private DiskCache(Builder builder) {
        // Without an explicit folder, the cache lives in "disk_cache" under the app's cache
        // directory; the builder's context is needed only here.
        this.directory = builder.directory != null ? builder.directory : new File(builder.context.getCacheDir(), "disk_cache");
        this.maxCount = builder.maxCount;
        this.maxSize = builder.maxSize;
        directory.mkdirs();
    }

    public synchronized void put(String key, CacheData data) {
        File file = fileFor(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Null content is written as an empty file, so the key still exists afterwards.
            out.write(data.content == null ? new byte[0] : data.content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write deletes the partial file and skips trimming.
            file.delete();
            return;
        }
        trim();
    }

    public synchronized CacheEntry get(String key) {
        File file = fileFor(key);
        return file.exists() ? new CacheEntry(key, file) : null;
    }

    /** The text kept under {@code key}, or null; {@code touch} marks the entry as just used. */
    public synchronized String read(String key, boolean touch) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        String text;
        try {
            text = HashUtil.readFile(file);
        } catch (IOException e) {
            return null;
        }
        if (touch) {
            // The fresh modification time moves this entry to the end of trim's oldest-first
            // order.
            file.setLastModified(System.currentTimeMillis());
        }
        return text;
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        int count = files.length;
        // The loop stops before the last, newest file, so that file is kept even if it alone
        // exceeds maxSize. For example, with maxCount 2 and three files, only the oldest is
        // deleted.
        for (int i = 0; i < files.length - 1 && (count > maxCount || total > maxSize); i++) {
            total -= files[i].length();
            if (files[i].delete()) {
                count--;
            }
        }
    }

    private File fileFor(String key) {
        String name = HashUtil.digest(key);
        // If the digest is null, the key's hashCode names the file, so two keys with equal hash
        // codes share one file.
        return new File(directory, name != null ? name : String.valueOf(key.hashCode()));
    }

    public static class Builder {
        private final Context context;
        private File directory;
        /**
         * By default both limits are off, so trim deletes nothing unless maxCount or maxSize is
         * set.
         */
        private int maxCount = Integer.MAX_VALUE;
        private long maxSize = Long.MAX_VALUE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(this);
        }
    }
}
