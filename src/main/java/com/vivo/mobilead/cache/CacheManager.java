/*
 * Keeps an index of downloaded files, keyed by URL-derived keys and bounded by total size and age,
 * and persists it as an append-only text log in the app cache directory. init replays that log
 * into an insertion-ordered map, creates the cache directory and evicts; cacheFile evicts again,
 * moves the downloaded file to its backup path and records a new entry. Every change to an entry
 * appends one line with its state, file name, key, size and timestamp, so on reload the last line
 * for a key decides whether it is kept. Changes to the map and totalSize run under the static
 * lock, but isCached reads the map without it.
 */
package com.vivo.mobilead.cache;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.UrlKeyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheManager {
    /**
     * Limit in bytes; setMaxSize takes kilobytes and converts them.
     */
    private long maxSize = 3072000;     //缓存最大size，默认3M
    /**
     * Scratch total used only inside evictEntries; it is reset to 0 whenever eviction stops early.
     */
    private long totalSize;     //已缓存的总数
    /**
     * 259200000 ms is 72 hours; setExpireTime replaces it with a value given in minutes.
     */
    private long expireTime = 259200000;  //默认的超时时间，位毫秒，默认3天
    /**
     * Insertion order is eviction order: put on an existing key keeps its old position, so the
     * oldest first-inserted keys are evicted first.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>();
    /**
     * Static, so every caller of the singleton serialises on the same monitor.
     */
    private final static byte[] lock = new byte[0];

    private static CacheManager instance = new CacheManager();

    private CacheManager() {
        Collections.synchronizedMap(entries);
    }

    /**
     * Eager singleton created when the class loads, so no lazy-init race.
     */
    public static CacheManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // This runs on every init, so a limit from setMaxConcurrentDownloads only survives if it
        // is set after init.
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (lock) {
            // Loading must come before eviction so that the replayed entries are counted against
            // maxSize and expireTime.
            loadIndex(context, entries);
            createCacheDir(context);
            evictEntries(context);
        }
    }
    /**
     * 是否已经被缓存过
     */
    public boolean isCached(Context context, String url, long fileSize) {
        // Two conditions must hold: an in-memory entry whose size is within 9 bytes of fileSize,
        // and a passing DownloadUtils check. An entry that exists only on disk and was never
        // loaded counts as not cached.
        String key = UrlKeyUtils.getKey(url);
        CacheEntry entry = entries.get(key);
        if (entry != null && isNearly(entry.size, fileSize)) {
            return DownloadUtils.isCachedFileValid(context, url, fileSize);
        }
        return false;
    }

    /**
     * 验证合法性
     */
    public boolean validateFile(Context context, String url, long fileSize) {
        // An invalid file is deleted at once, so a later download starts from nothing.
        if (!DownloadUtils.isFileValid(context, url, fileSize)) {
            DownloadUtils.deleteFile(url);
            return false;
        }
        return true;
    }

    /**
     * 缓存文件，加入缓存队列
     */
    public boolean cacheFile(Context context, String url, long fileSize) {
        // Zero or negative sizes are rejected because isValidEntry would drop such an entry on the
        // next load anyway.
        if (context == null || TextUtils.isEmpty(url) || fileSize <= 0) {
            return false;
        }
        String fileName = DownloadUtils.encodeFileName(url);
        String key = UrlKeyUtils.getKey(url);
        CacheEntry entry = createEntry(fileName, key, fileSize);
        synchronized (lock) {
            //先清除无用缓存文件
            evictEntries(context);
            CacheEntry oldEntry = entries.get(key);
            if (oldEntry != null) {
                // Same key with a near-equal size replaces the entry in place without archiving,
                // and the call returns true.
                if (isNearly(oldEntry.size,fileSize)) {
                    storeEntry(entry, StringDecoder.decode(new byte[]{}, 223), key, context);
                } else {
                    // Size mismatch: the old entry is re-stamped and logged, its file deleted, and
                    // only then is the new download archived. If archiving fails, false is
                    // returned and the map still holds the old entry with its changed state.
                    oldEntry.state = StringDecryptor.decrypt(new byte[]{}, 219);
                    oldEntry.timestamp = System.currentTimeMillis();
                    deleteFile(context, fileName);
                    appendEntry(context, oldEntry);
                    if (!archiveFile(context, url)) {
                        return false;
                    }
                    storeEntry(entry, StringDecoder.decode(new byte[]{}, 230), key, context);
                }
            } else {
                // A new key is recorded only if the downloaded file could be moved; otherwise
                // nothing is logged.
                if (!archiveFile(context, url)) {
                    return false;
                }
                storeEntry(entry, StringDecoder.decode(new byte[]{}, 23), key, context);
            }
        }
        return true;
    }

    /**
     * 创建一个缓存文件索引实体
     */
    private CacheEntry createEntry(String fileName, String key, long fileSize) {
        CacheEntry entry = new CacheEntry();
        entry.fileName = fileName;
        entry.key = key;
        entry.size = fileSize;
        entry.timestamp = System.currentTimeMillis();
        return entry;
    }

    /**
     * Updates memory and then appends to the log. A failed write is swallowed, so memory can hold
     * an entry that the log lacks.
     */
    private void storeEntry(CacheEntry entry, String entryState, String key, Context context) {
        entry.state = entryState;
        entries.put(key, entry);
        appendEntry(context, entry);
    }

    private boolean isNearly(long entrySize, long realSize) {
        // Both bounds are strict, so sizes must differ by at most 9: entry 1000 against real 1005
        // gives 1000 > 995 and 1000 < 1015, which is true; against real 1010 it gives 1000 > 1000,
        // which is false.
        return entrySize > realSize - 10 && entrySize < realSize + 10;
    }

    /**
     * 设置缓存最大值
     */
    public void setMaxSize(int maxSize) {
        // Negative input gives 1024 bytes and 0 gives a zero limit; otherwise 3072 becomes 3072 *
        // 1024 = 3,145,728 bytes, and the long multiply avoids int overflow.
        if(maxSize < 0) {
            this.maxSize = 1024;
        } else {
            this.maxSize = maxSize * 1024L;
        }
    }

    /**
     * 设置缓存的过期时间
     */
    public void setExpireTime(int time) {
        // The value is in minutes: 30 becomes 1,800,000 ms, and 0 or less falls back to one
        // minute.
        if(time <= 0) {
            expireTime = 60 * 1000;
        } else {
            expireTime = time * 60 * 1000L;
        }
    }
    /**
     * 设置缓存的最大并发量
     */
    public void setMaxConcurrentDownloads(int maxConcurrentDownloads) {
        // Clamped to 1..50, so 0 becomes 1 and 80 becomes 50.
        if(maxConcurrentDownloads < 1) {
            maxConcurrentDownloads = 1;
        }
        if(maxConcurrentDownloads > 50) {
            maxConcurrentDownloads = 50;
        }
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(maxConcurrentDownloads);
    }


    /**
     * 将文件移动到备份路径
     */
    private boolean archiveFile(Context context, String url) {
        try {
            // With a null context or an empty URL both paths are "", so exists() is false and the
            // method returns false.
            File cacheFile = new File(getFilePath(context, url));
            File backupFile = new File(getBackupPath(context, url));
            if (cacheFile.exists()) {
                // renameTo returns false rather than throwing when the move fails, for example
                // when the target already exists on some filesystems.
                return cacheFile.renameTo(backupFile);
            }
            return false;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * 清理过期和操过缓存最大量的文件
     */
    private void evictEntries(Context context) {
        if (entries == null || entries.size() == 0) {
            return;
        }
        totalSize = 0;
        // First pass: an expired entry is removed and logged only if its file deletion succeeds.
        // One whose deletion fails stays in the map and is left out of totalSize.
        for (Iterator<String> it = entries.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            CacheEntry cacheEntry = entries.get(key);
            if (cacheEntry != null) {
                // Example: with the 72-hour default, an entry stamped 80 hours ago is expired, and
                // one stamped 10 hours ago adds its size to totalSize.
                if (System.currentTimeMillis() - cacheEntry.timestamp <= expireTime) {
                    totalSize += cacheEntry.size;
                } else {
                    if (deleteFile(context, cacheEntry.fileName)) {
                        cacheEntry.state =  StringDecoder.decode(new byte[]{}, 243);
                        cacheEntry.timestamp = System.currentTimeMillis();
                        appendEntry(context, cacheEntry);
                        it.remove();
                    }
                }
            }
        }
        int currentSize = entries.size();
        // A single remaining entry is never evicted for size, even if it alone exceeds maxSize.
        if (totalSize <= maxSize || currentSize <= 1) {
            totalSize = 0;
            return;
        }
        // Second pass walks from the oldest insertion. Example: maxSize 3,072,000 with entries of
        // 2,000,000 and 1,500,000 gives 3,500,000; deleting the first leaves 1,500,000 and the
        // pass stops.
        Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            CacheEntry value = iterator.next().getValue();
            if (value == null) {
                continue;
            }
            // Entries whose file cannot be deleted are skipped, stay in the map and still count
            // toward totalSize.
            if (deleteFile(context, value.fileName)) {
                iterator.remove(); //移除
                currentSize--;
                value.timestamp = System.currentTimeMillis();
                value.state =  StringDecryptor.decrypt(new byte[]{},203);
                appendEntry(context, value);
                totalSize -= value.size;
                if (totalSize <= maxSize || currentSize == 1) {
                    return;
                }
            }
        }
    }

    /**
     * 创建缓存目录
     */
    private boolean createCacheDir(Context context) {
        if(context == null) {
            return false;
        }
        // mkdirs returns false when the directory already exists, so false here does not mean the
        // directory is missing; init ignores the result.
        String dir = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 215);
        if (!TextUtils.isEmpty(dir)) {
            File cacheDir = new File(dir);
            try {
                return cacheDir.mkdirs();
            } catch (Exception ex) {

            }
        }
        return false;
    }

    /**
     * 删除文件
     */
    private boolean deleteFile(Context context, String path) {
        // Resolves the name through DownloadUtils rather than this class's getFilePath, and
        // returns false if the file is missing or deletion throws.
        File file = new File(DownloadUtils.getFilePath(context, path));
        try {
            return file.delete();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 将缓存信息写入磁盘文件
     */
    private void appendEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) {
            return;
        }
        File file = new File(getIndexPath(context));
        // The index file is created on demand, so the first append after a deletion still
        // succeeds.
        if (!createIndexFile(context)) {
            return;
        }
        // Five fields in the order state, fileName, key, size, timestamp, which parseEntry reads
        // back by position.
        String strLine = entry.state + StringDecoder.decode(new byte[]{}, 66) + entry.fileName + StringDecryptor.decrypt(new byte[]{},151) + entry.key + StringDecryptor.decrypt(new byte[]{},241) + entry.size + StringDecoder.decode(new byte[]{}, 231) + entry.timestamp;
        FileWriter writer = null;
        try {
            // Append mode: earlier lines are kept, and loadIndex resolves duplicates by letting
            // later lines win.
            writer = new FileWriter(file, true);
            writer.write(strLine + StringDecoder.decode(new byte[]{}, 145));
        } catch (Exception ex) {

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ex2) {

            }
        }
    }


    /**
     * 解析并逐个保存
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null) {
            return;
        }
        File file = new File(getIndexPath(context));
        if (!file.exists()) {
            createIndexFile(context);
            return;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            BufferedReader buffered = new BufferedReader(reader);
            String line;
            int lineCount = 0;
            // Reading stops at end of file or at the first empty line, so anything after a blank
            // line is ignored.
            while (!TextUtils.isEmpty((line = buffered.readLine()))) {
                lineCount++;
                CacheEntry entry = parseEntry(line);
                // Malformed lines are skipped but still count toward lineCount, so they also
                // trigger compaction.
                if (!isValidEntry(entry)) {
                    continue;
                }
                // Entries in either of these two states are removed, even if an earlier line added
                // them; any other state puts or replaces the entry.
                if (StringDecryptor.decrypt(new byte[]{},28).equals(entry.state) || StringDecryptor.decrypt(new byte[]{}, 44).equals(entry.state)) {
                    entries.remove(entry.key);
                } else {
                    entries.put(entry.key, entry);
                }
            }
            //行数过多时重建索引文件
            if (lineCount > 500 && entries.size() > 0) {
                if (file.delete()) {
                    if (createIndexFile(context)) {
                        for (Iterator<String> it = entries.keySet().iterator(); it.hasNext(); ) {
                            String key = it.next();
                            CacheEntry cacheEntry = entries.get(key);
                            if (cacheEntry != null) {
                                // Every surviving entry's in-memory state is overwritten with one
                                // common value before it is rewritten.
                                cacheEntry.state = StringDecoder.decode(new byte[]{}, 219);
                                appendEntry(context, cacheEntry);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex2) {

            }
        }
    }

    /**
     * 验证CacheEntry的合法性
     */
    private boolean isValidEntry(CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        // All five fields must be present, and size and timestamp must be positive.
        if (TextUtils.isEmpty(entry.state) || TextUtils.isEmpty(entry.fileName)
                || TextUtils.isEmpty(entry.key) || entry.size <= 0 || entry.timestamp <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 解析字符串为CacheEntry
     */
    private CacheEntry parseEntry(String strEntry) {
        // split never returns null, so an entry object is always created; missing or extra fields
        // leave defaults, which isValidEntry then rejects.
        String[] elements = strEntry.split(StringDecryptor.decrypt(new byte[]{},34));
        CacheEntry cacheEntry = null;
        if (elements != null) {
            cacheEntry = new CacheEntry();
            for (int i = 0; i < elements.length; i++) {
                String field = elements[i];
                if (TextUtils.isEmpty(field)) {
                    continue;
                }
                switch (i) {
                    case 0:
                        cacheEntry.state = field;
                        break;
                    case 1:
                        cacheEntry.fileName = field;
                        break;
                    case 2:
                        cacheEntry.key = field;
                        break;
                    case 3:
                        try {
                            // An unparsable number leaves 0, which isValidEntry treats as invalid.
                            cacheEntry.size = Long.parseLong(field);
                        } catch (Exception ex) {

                        }
                        break;
                    case 4:
                        try {
                            cacheEntry.timestamp = Long.parseLong(field);
                        } catch (Exception ex) {

                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return cacheEntry;
    }

    /**
     * 创建索引文件
     */
    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        File file = new File(getIndexPath(context));
        // An existing file counts as success so that callers can append without recreating it.
        if (file.exists()) {
            return true;
        }
        try {
            // createNewFile can throw an IOException, for example when the cache directory is
            // missing; that is reported as false.
            return file.createNewFile();
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * 获取缓存的文件索引
     */
    private String getIndexPath(@NonNull Context context) {
        return context.getCacheDir() + StringDecryptor.decrypt(new byte[]{},189) + StringDecryptor.decrypt(new byte[]{},120);
    }

    /**
     * 获取缓存文件完整路径
     */
    private String getFilePath(Context context, String url) {
        // The "" return sends archiveFile to File(""), which does not exist, so the caller fails
        // instead of touching a real path.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        return context.getCacheDir() + StringDecoder.decode(new byte[]{}, 184) + DownloadUtils.encodeFileName(url);
    }

    /**
     * 获取备份文件完整路径
     */
    private String getBackupPath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // Same file name as getFilePath under a different prefix, which is what lets archiveFile
        // move the file with a rename.
        return context.getCacheDir() + StringDecoder.decode(new byte[]{}, 77) + DownloadUtils.encodeFileName(url);
    }

}
