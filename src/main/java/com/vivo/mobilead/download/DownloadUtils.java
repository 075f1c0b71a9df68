/*
 * Static helpers that tie a download manager to the app cache directory. initDownloadManager sets
 * things up in order: the base library, the notifier, then the download manager and its config. It
 * then pauses every stored download and removes expired records and orphaned cache files. The
 * other helpers map URLs to Base64-based file names, query and convert download status codes,
 * check that a file's size in KB is within 10 of an expected value, and cancel or find downloads
 * by URL or package name. Exceptions are caught and discarded, so callers get a default result
 * instead of an error.
 */
package com.vivo.mobilead.download;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.manager.VivoAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtils {
    /**
     * 缓存目录：/data/data/包名/cache/
     */
    public static String getCacheFilePath(Context context, String url) {
        // Returns "" for a null context or an empty URL. Otherwise the file name comes from
        // encodeFileName, so a given URL always maps to the same path.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        return context.getCacheDir() + StringDecryptor.decrypt2(new byte[]{}, 42) + encodeFileName(url);

    }

    /**
     * Must run before pauseAll, cleanExpiredDownloads, cancelDownloads or findDownloadId can find
     * anything, since they all query DownloadManager. If any step throws, the later steps are
     * skipped without any report; for example, a failing config build leaves CacheManager
     * uninitialised.
     */
    public static void initDownloadManager(Context context) {
        try {
            /**
             * 初始化BaseLib
             */
            BaseLib.init(context, StringDecryptor.decrypt2(new byte[]{}, 215));

            /**
             * 通知管理类初始化
             */
            DownloadNotifier.getInstance().init(context);

            /**
             * 下载管理类初始化
             */
            String cachePath = context.getCacheDir() + StringDecoderB.decode(new byte[]{}, 156);
            // Allows downloads on mobile data, does not auto-start, runs one download at a time
            // and reports progress at most every 500 ms. DownloadDataReporter receives the data
            // reports.
            DownloadConfig downloadConfig = new DownloadConfig.Builder(cachePath).setAllowDownloadInMobile(true).setAutoStartDownload(false).setConcurrentNum(1).setDetect(true).setDownloadProgressGapMs(500).setCoreSize(3).setDataReportListener(DownloadDataReporter.INSTANCE).build();
            DownloadManager.getInstance().init(downloadConfig);
            // Pausing right after init keeps downloads restored from storage from resuming by
            // themselves. The cleanup that follows uses the context held by VivoAdManager, not the
            // argument.
            DownloadUtils.pauseAll();
            DownloadUtils.cleanExpiredDownloads(VivoAdManager.getInstance().getContext());
            /**
             * Cache缓存初始化
             */
            CacheManager.getInstance().init(context);
        } catch (Exception ex) {

        }
    }

    /**
     * The URL's bytes in the default charset are Base64-encoded without line wraps, then a suffix
     * is appended. If anything throws, the preset default name is returned. Equal inputs always
     * give equal names, which findDownloadId relies on when it compares hints.
     */
    public static String encodeFileName(String url) {

        String fileName = StringDecoderB.decode(new byte[]{}, 56);

        try {
            fileName = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), StringDecoderB.decode(new byte[]{}, 44));
            fileName = fileName + StringDecryptor.decrypt2(new byte[]{}, 103);
        } catch (Exception ex) {

        }
        return fileName;
    }

    /**
     * Returns the first column of the first row that matches the URL in the download content
     * provider. It returns 1 when no row matches or the query throws. The cursor is closed on
     * every path.
     */
    public static int queryDownloadStatus(String url) {
        Cursor cursor = null;

        try {
            ContentResolver resolver = VivoAdManager.getInstance().getContext().getContentResolver();
            cursor = resolver.query(
                    Downloads.Impl.CONTENT_URI,
                    new String[]{},
                    StringDecoderB.decode(new byte[]{}, 186),
                    new String[]{url},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 1;

    }

    public static boolean isCachedFileValid(Context context, String
            cacheFileName, long fileSize) {
        if (context == null || TextUtils.isEmpty(cacheFileName)) {
            return false;
        }

        // The name is encoded into a cache path, and the size is then compared in whole KB with
        // both bounds exclusive. With fileSize 500, lengths from 491 to 509 KB pass. A missing
        // file has length 0, so for fileSize below 10 the size range also accepts 0 and the exists
        // check decides.
        String cacheFilePath = DownloadUtils.getCacheFilePath(context, cacheFileName);
        long localFileSize = new File(cacheFilePath).length() / 1024;

        //通过大小判断缓存文件下是否已经下载有完整的文件
        if (new File(cacheFilePath).exists() && localFileSize > (fileSize - 10) && localFileSize < (fileSize + 10)) {
            return true;
        }

        return false;
    }

    /**
     * Maps download-library status codes to this SDK's codes: 4 success, 5 error, 2 paused, 8
     * pending, 3 downloading and 1 for anything else. The checks run in this order, so a status
     * matched by several predicates gets the first matching code.
     */
    public static int convertStatus(int status) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == Downloads.Impl.STATUS_PENDING) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        } else {
            return 1;
        }
    }

    public static void pauseAll() {
        try {
            // A null selection returns every stored download, and each one is paused by its id.
            // Failures are ignored.
            List<DownloadInfo> downloadItems = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadItems != null && downloadItems.size() > 0) {
                for (DownloadInfo downloadInfo : downloadItems) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void cleanExpiredDownloads(Context context) {
        try {
            List<DownloadInfo> downloadItems = DownloadManager.getInstance().queryDownloads(null, null, null);
            // When the manager has no downloads at all, this whole block is skipped and no cache
            // file is removed.
            if (downloadItems != null && downloadItems.size() > 0) {
                List<String> localFileNames = new ArrayList<>();
                for (DownloadInfo downloadInfo : downloadItems) {
                    // 172800000 ms is 48 hours. A record unmodified for longer is cancelled, and
                    // both its file and the suffixed companion file are deleted.
                    if ((System.currentTimeMillis() - downloadInfo.getLastMod()) > 172800000L) {//48*3600*1000
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        DownloadUtils.deleteFile(downloadInfo.getFileName() + StringDecoderB.decode(new byte[]{}, 172));
                        DownloadUtils.deleteFile(downloadInfo.getFileName());
                    } else {
                        // Only file names of kept downloads go into this list, and it decides
                        // which cache files survive below.
                        localFileNames.add(downloadInfo.getFileName());
                    }
                }

                if (context != null) {
                    File[] cachedFiles = new File(context.getCacheDir() + StringDecoderB.decode(new byte[]{}, 192)).listFiles();
                    if (cachedFiles != null) {
                        for (File file : cachedFiles) {
                            boolean shouldDelete = true;
                            String cacheFilePath = file.getAbsolutePath();
                            // A cache file survives only when its absolute path equals a kept
                            // download's file name, or that name plus a suffix. Every other file
                            // in the directory is deleted, including files with no download
                            // record. Empty names never match.
                            for (String localFilePath : localFileNames) {
                                if (!TextUtils.isEmpty(localFilePath)) {
                                    if (localFilePath.equals(cacheFilePath) || (localFilePath + StringDecoderB.decode(new byte[]{}, 105)).equals(cacheFilePath)) {
                                        shouldDelete = false;
                                        break;
                                    }
                                }
                            }
                            if (shouldDelete) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike getCacheFilePath, the given name is appended as is, without encoding.
     */
    public static String getFilePath(Context context, String fileUrl) {
        if (context == null || TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        return context.getCacheDir() + StringDecryptor.decrypt2(new byte[]{}, 153) + fileUrl;
    }

    /**
     * Applies the same exclusive ±10 KB window as isCachedFileValid, but to a path the caller
     * gives and only after the file is shown to exist.
     */
    public static boolean isFileValid(Context context, String filePath, long fileSize) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            long localFileSize = file.length() / 1024;
            if (localFileSize > (fileSize - 10) && localFileSize < (fileSize + 10)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty paths are ignored, and both the delete result and any exception are discarded.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception ex) {

        }
    }

    public static void cancelDownloads(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Every download matched by the URL selection is cancelled, and its file and a
            // suffixed companion file are deleted.
            List<DownloadInfo> matchedDownloads = DownloadManager.getInstance().queryDownloads(StringDecryptor.decrypt2(new byte[]{}, 135), new String[]{url}, null);
            if (matchedDownloads != null && matchedDownloads.size() > 0) {
                for (DownloadInfo downloadInfo : matchedDownloads) {
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    String filePath = downloadInfo.getFileName() + StringDecryptor.decrypt2(new byte[]{}, 196);
                    DownloadUtils.deleteFile(filePath);
                    DownloadUtils.deleteFile(downloadInfo.getFileName());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Searches downloads by package name and returns the id of the first one whose hint equals the
     * URL's encoded file name, with or without a suffix. It returns -1 for an empty package name,
     * no match or any exception.
     */
    public static long findDownloadId(String packageName, String fileUrl) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            List<DownloadInfo> matchedDownloads = DownloadManager.getInstance().queryDownloads(null, new String[]{packageName}, null);
            if (matchedDownloads != null && matchedDownloads.size() > 0) {
                for (DownloadInfo downloadInfo : matchedDownloads) {
                    if (encodeFileName(fileUrl).equals(downloadInfo.getHint()) ||
                            (encodeFileName(fileUrl) + StringDecoderB.decode(new byte[]{}, 193)).equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return -1;
    }
}
