/*
 * Holds download settings that cannot change once built. They come from a Builder that starts from
 * defaults and needs only the download folder. DownloadManager.init reads it once: it passes the
 * concurrent limit on to GlobalConfigManager, sizes its worker pool from the core size, and
 * consults the other flags and the listener during each download.
 */
package com.vivo.ic.dm;

/** How the {@link DownloadManager} works: where files go, how many run at once, what it reports. */
public final class DownloadConfig {
    private final String downloadDir;
    private final boolean allowDownloadInMobile;
    private final boolean autoStartDownload;
    /**
     * The most downloads that may transfer at once. Others wait in the pending state until a slot
     * frees.
     */
    private final int concurrentNum;
    private final boolean detect;
    /**
     * The shortest time between two progress writes and progress callbacks for a single download.
     */
    private final int progressGapMs;
    /**
     * The number of worker threads. DownloadManager.init raises anything below 1 to 1.
     */
    private final int coreSize;
    /**
     * May be null, in which case no status or progress callbacks are made.
     */
    private final DataReportListener listener;

    private DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        detect = b.detect;
        progressGapMs = b.progressGapMs;
        coreSize = b.coreSize;
        listener = b.listener;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public boolean isAllowDownloadInMobile() {
        return allowDownloadInMobile;
    }

    /** Whether downloads left unfinished by an earlier run start again on init. */
    public boolean isAutoStartDownload() {
        return autoStartDownload;
    }

    public int getConcurrentNum() {
        return concurrentNum;
    }

    /** Whether a download first checks that the network is not behind a captive portal. */
    public boolean isDetect() {
        return detect;
    }

    public int getDownloadProgressGapMs() {
        return progressGapMs;
    }

    public int getCoreSize() {
        return coreSize;
    }

    public DataReportListener getDataReportListener() {
        return listener;
    }

    /** Told of each status change and, at most once per progress gap, of the progress of a download. */
    public interface DataReportListener {
        void onStatusChanged(DownloadInfo info, int status);

        void onProgress(DownloadInfo info, long currentBytes, long totalBytes);
    }

    public static final class Builder {
        private final String downloadDir;
        /**
         * The defaults allow mobile data, resume downloads on init, run one download on one
         * thread, skip the portal check and report progress at most once a second.
         */
        private boolean allowDownloadInMobile = true;
        private boolean autoStartDownload = true;
        private int concurrentNum = 1;
        private boolean detect;
        private int progressGapMs = 1000;
        private int coreSize = 1;
        private DataReportListener listener;

        /**
         * The folder is the only required value. A download whose row has no file path gets its
         * file here, named by its hint or, failing that, by its id.
         */
        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            this.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(int gapMs) {
            progressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int size) {
            coreSize = size;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
