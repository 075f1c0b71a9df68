/*
 * Defines the column names of the download table and its status codes, plus checks that sort a
 * status into pending or running, paused, success or error. The codes follow HTTP ranges: 1xx for
 * unfinished downloads, 2xx for success, and 4xx or 5xx for failures. DownloadManager also stores
 * real 4xx and 5xx response codes as statuses, so isStatusError covers the whole 400 to 599 range
 * rather than only the named constants.
 */
package com.vivo.ic.dm;

import android.net.Uri;

/** Names of the download table and its status codes (HTTP-like: 1xx in progress, 2xx done, 4xx/5xx failed). */
public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm.downloads/my_downloads");

        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_PACKAGE_NAME = "package_name";
        public static final String _DATA = "_data";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_LAST_MODIFICATION = "lastmod";

        /**
         * The 1xx codes mean the download is not finished. 190 is waiting for a worker, 192 is
         * transferring, and 193 to 196 are stopped but resumable.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        /**
         * These failures are set by the manager itself: 492 for a runtime error while downloading,
         * 494 for a response code that is neither success nor a 4xx or 5xx, and 495 for an I/O
         * error.
         */
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        /**
         * This covers 193 through 196 inclusive, that is paused by the app, waiting for network
         * and queued for Wi-Fi.
         */
        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        /** Waiting for its turn or transferring. */
        public static boolean isDownloading(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }

        public static boolean isStatusSuccess(int status) {
            // This accepts any 2xx code, not only STATUS_SUCCESS.
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}
