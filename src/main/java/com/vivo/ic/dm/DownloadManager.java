/*
 * Manages file downloads as rows in a SQLite table and runs them on a thread pool. start, resume
 * and init mark rows pending, and pump hands pending rows to workers while slots are free. Each
 * worker's download call sets the row running, streams the HTTP body to disk and records a final
 * status. When a worker ends, it frees its slot and pumps again. Pause and cancel reach a running
 * worker only through the shared running map, which the copy loop checks before each write. Status
 * changes and throttled progress go to the optional listener in DownloadConfig.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.config.ConfigStore;
import com.vivo.ic.dm.config.PortalChecker;
import com.vivo.ic.dm.network.HttpConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over HTTP into the configured folder. Each download is a row of a SQLite table (see
 * {@link Downloads.Impl}); a download that was paused or failed goes on from the bytes it has with a Range
 * request. At most {@link GlobalConfigManager#getConcurrentDownloadsAllowed()} run at once, the others wait.
 * Needs {@link BaseLib#init} before {@link #init}.
 */
public final class DownloadManager {
    private static final String TABLE = "downloads";
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Set once by init. Every other public method assumes init has run, because db and executor
     * stay null until then.
     */
    private DownloadConfig config;
    private SQLiteDatabase db;
    private ExecutorService executor;
    /** Downloads on a worker, with what the app asked of them since (0 go on, else the status to stop with). */
    private final Map<Long, Integer> running = new ConcurrentHashMap<>();
    /**
     * This goes true after the first portal probe that throws, and from then on no download waits
     * on the probe.
     */
    private volatile boolean portalProbeFailed;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig downloadConfig) {
        // A second init is ignored, so the first config, pool and database stay in use.
        if (db != null) {
            return;
        }
        config = downloadConfig;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(config.getConcurrentNum());
        int core = Math.max(1, config.getCoreSize());
        // Core and maximum size are equal, so the pool has a fixed thread count. The unbounded
        // queue holds the rest, but pump never hands over more than the concurrent limit. Daemon
        // threads do not keep the process alive.
        executor = new ThreadPoolExecutor(core, core, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "vivo-ic-download");
            thread.setDaemon(true);
            return thread;
        });
        db = new DbHelper(BaseLib.getContext()).getWritableDatabase();
        ConfigStore.getInstance().setContext(BaseLib.getContext());
        // Rows left running by an earlier process either go on or wait to be resumed.
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS,
                config.isAutoStartDownload() ? Downloads.Impl.STATUS_PENDING : Downloads.Impl.STATUS_PAUSED_BY_APP);
        // A row still marked running here was left that way by a process that stopped
        // mid-transfer, because no worker of this process exists yet.
        db.update(TABLE, values, Downloads.Impl.COLUMN_STATUS + "=?",
                new String[]{String.valueOf(Downloads.Impl.STATUS_RUNNING)});
        if (config.isAutoStartDownload()) {
            pump();
        }
    }

    public boolean isInit() {
        return db != null;
    }

    /** Adds a download (columns of {@link Downloads.Impl}) and returns its id, or -1 when the row is refused. */
    public long start(ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Whatever the caller passed, the row always starts pending with no bytes and an unknown
        // total of -1.
        row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        row.put(Downloads.Impl.COLUMN_CURRENT_BYTES, 0L);
        row.put(Downloads.Impl.COLUMN_TOTAL_BYTES, -1L);
        row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = db.insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure, and no worker is started for a row that was
        // never stored.
        if (id != -1) {
            pump();
        }
        return id;
    }

    public void pause(long id) {
        stop(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    /** Starts a paused or failed download again from the bytes it has. */
    public void resume(long id) {
        DownloadInfo info = query(id);
        // This skips unknown ids, downloads already on a worker or waiting, and finished ones (any
        // 2xx). Paused, waiting, Wi-Fi-queued and failed rows go back to pending.
        if (info == null || running.containsKey(id) || info.getStatus() == Downloads.Impl.STATUS_PENDING
                || Downloads.Impl.isStatusSuccess(info.getStatus())) {
            return;
        }
        setStatus(id, Downloads.Impl.STATUS_PENDING);
        pump();
    }

    /** Stops the download and removes it with its file. */
    public void cancel(long id) {
        DownloadInfo info = query(id);
        if (info == null) {
            return;
        }
        // replace changes the entry only if a worker holds the id. That worker then stops with -1,
        // which finish skips, and copy deletes the partial file.
        running.replace(id, -1);
        db.delete(TABLE, Downloads.Impl._ID + "=?", new String[]{String.valueOf(id)});
        // An idle download's file is deleted here, but a running one's file is left for its worker
        // to delete.
        if (info.getFileName() != null && !running.containsKey(id)) {
            new File(info.getFileName()).delete();
        }
    }

    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String orderBy) {
        List<DownloadInfo> list = new ArrayList<>();
        // The arguments are dropped when there is no selection, so a null selection lists every
        // row.
        Cursor cursor = db.query(TABLE, null, selection, selection == null ? null : selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(new DownloadInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DownloadInfo query(long id) {
        List<DownloadInfo> list = queryDownloads(Downloads.Impl._ID + "=?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private void stop(long id, int status) {
        // A running worker picks up the new status itself. Only an idle row is written here, and
        // only if it is pending, so paused, finished or failed rows keep their status.
        if (running.replace(id, status) == null) {
            DownloadInfo info = query(id);
            if (info != null && Downloads.Impl.isDownloading(info.getStatus())) {
                setStatus(id, status);
                report(id, status);
            }
        }
    }

    /** Hands waiting downloads to workers while fewer than the allowed number run. */
    private synchronized void pump() {
        // For example, with 2 allowed and 1 running, free is 1. The first pending row not on a
        // worker is started and free drops to 0, so the next pending row ends the loop.
        int free = GlobalConfigManager.getInstance().getConcurrentDownloadsAllowed() - running.size();
        if (free <= 0) {
            return;
        }
        for (DownloadInfo info : queryDownloads(Downloads.Impl.COLUMN_STATUS + "=?",
                new String[]{String.valueOf(Downloads.Impl.STATUS_PENDING)}, Downloads.Impl._ID)) {
            // A row can still read pending in the table while its worker has not yet marked it
            // running, so it is skipped here to avoid a second worker.
            if (running.containsKey(info.getId())) {
                continue;
            }
            if (free-- <= 0) {
                break;
            }
            final long id = info.getId();
            // The slot is taken before the task is queued, so the free count in the next pump
            // already includes it.
            running.put(id, 0);
            executor.execute(() -> {
                try {
                    download(id);
                } finally {
                    // The slot is freed in finally even when download throws, and pump runs again
                    // so the next pending row can start.
                    running.remove(id);
                    pump();
                }
            });
        }
    }

    private void download(long id) {
        DownloadInfo info = query(id);
        if (info == null) {
            return;
        }
        Context context = BaseLib.getContext();
        if (config.isDetect() && isBehindPortal(context)) {
            finish(id, Downloads.Impl.STATUS_WAITING_FOR_NETWORK);
            return;
        }
        if (!config.isAllowDownloadInMobile() && isMobile(context)) {
            finish(id, Downloads.Impl.STATUS_QUEUED_FOR_WIFI);
            return;
        }
        String path = info.getFileName();
        if (path == null) {
            // The path is kept in _DATA below, so a resume reopens the same file instead of
            // building the name again.
            path = new File(config.getDownloadDir(), info.getHint() != null ? info.getHint() : String.valueOf(id)).getPath();
        }
        File file = new File(path);
        // The bytes already on disk decide whether a Range request is sent. For example, 1000
        // bytes sends "bytes=1000-".
        long have = file.exists() ? file.length() : 0L;
        HttpURLConnection connection = null;
        int status;
        try {
            connection = (HttpURLConnection) HttpConnectionFactory.getInstance().createConnection(new URL(info.getUri()), null, -1);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // Only 206 means the server honoured the range. A 200 sends the whole body again, so
            // the file is overwritten from byte 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // A 4xx or 5xx code is stored as the status itself. Any other code, such as a
                // redirect left unfollowed, becomes 494.
                finish(id, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE);
                return;
            }
            long current = append ? have : 0L;
            long length = connection.getContentLengthLong();
            // For example, 1000 bytes kept plus a Content-Length of 4000 gives a total of 5000. An
            // unknown length keeps the total at -1.
            long total = length < 0 ? -1L : current + length;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_RUNNING);
            values.put(Downloads.Impl._DATA, path);
            values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
            update(id, values);
            report(id, Downloads.Impl.STATUS_RUNNING);
            status = copy(id, connection.getInputStream(), file, append, current, total);
            // -1 is the value cancel puts in the running map. The row is already gone, so the
            // partial file is removed too.
            if (status == -1) {
                file.delete();
            }
        } catch (IOException e) {
            status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        } catch (RuntimeException e) {
            status = Downloads.Impl.STATUS_FILE_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A pause or cancel that arrived during the request or copy wins over the status the
        // worker reached.
        Integer asked = running.get(id);
        finish(id, asked != null && asked != 0 ? asked : status);
    }

    /** Copies the body into the file; returns the final status, or the one the app asked for meanwhile. */
    private int copy(long id, InputStream in, File file, boolean append, long current, long total) throws IOException {
        DownloadConfig.DataReportListener listener = config.getDataReportListener();
        // Starting at 0 means the first chunk is always written and reported. After that, with a
        // gap of 1000ms, chunks arriving within a second of the last report only grow the
        // in-memory count.
        long lastReport = 0L;
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                Integer asked = running.get(id);
                if (asked != null && asked != 0) {
                    return asked;
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= config.getDownloadProgressGapMs()) {
                    lastReport = now;
                    ContentValues values = new ContentValues();
                    values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
                    update(id, values);
                    if (listener != null) {
                        DownloadInfo info = query(id);
                        if (info != null) {
                            listener.onProgress(info, current, total);
                        }
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
            // The total is set to the bytes actually received, which also fills in a total that
            // was unknown (-1).
            values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, current);
            update(id, values);
            return Downloads.Impl.STATUS_SUCCESS;
        } finally {
            out.close();
            in.close();
        }
    }

    private void finish(long id, int status) {
        // -1 marks a cancelled download whose row was already deleted, so there is nothing to
        // update or report.
        if (status == -1) {
            return;
        }
        setStatus(id, status);
        report(id, status);
    }

    private void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        // Every write stamps the modification time, including progress-only writes.
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db.update(TABLE, values, Downloads.Impl._ID + "=?", new String[]{String.valueOf(id)});
    }

    private void report(long id, int status) {
        DownloadConfig.DataReportListener listener = config.getDataReportListener();
        // The row is queried only when there is a listener to tell. A row deleted in the meantime
        // produces no callback.
        DownloadInfo info = listener == null ? null : query(id);
        if (info != null) {
            listener.onStatusChanged(info, status);
        }
    }

    /** A probe that fails cannot tell: the download goes ahead, and later ones do not wait for it again. */
    private boolean isBehindPortal(Context context) {
        if (portalProbeFailed) {
            return false;
        }
        try {
            return PortalChecker.getInstance().isBehindPortal(context);
        } catch (RuntimeException e) {
            portalProbeFailed = true;
            return false;
        }
    }

    /**
     * NetworkInfo and getType are deprecated on newer API levels but still report the active
     * network's type.
     */
    @SuppressWarnings("deprecation")
    private static boolean isMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Creates the downloads table in its version 1 layout on first open. _ID autoincrements, so
     * ids of deleted rows are not reused.
     */
    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "vivo_ic_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads.Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.Impl.COLUMN_URI + " TEXT, "
                    + Downloads.Impl.COLUMN_TITLE + " TEXT, "
                    + Downloads.Impl.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + Downloads.Impl.COLUMN_PACKAGE_NAME + " TEXT, "
                    + Downloads.Impl._DATA + " TEXT, "
                    + Downloads.Impl.COLUMN_STATUS + " INTEGER, "
                    + Downloads.Impl.COLUMN_TOTAL_BYTES + " INTEGER, "
                    + Downloads.Impl.COLUMN_CURRENT_BYTES + " INTEGER, "
                    + Downloads.Impl.COLUMN_LAST_MODIFICATION + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
