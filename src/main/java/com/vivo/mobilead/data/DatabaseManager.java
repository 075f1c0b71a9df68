/*
 * Stores ad event records in a SQLite database through a single shared manager, with inserts,
 * updates and deletes run in order on one background HandlerThread. init must run first, because
 * it creates the helper, thread and handler; until then the three write methods return without
 * doing anything. Every operation wraps its work between openDatabase and closeDatabase, which
 * share a reference count so the first user opens the writable database and the last user closes
 * it. queryAllRecords runs on the caller's thread and rebuilds AdEvent objects from the stored
 * rows. The static helpers expose the open, release and conversion steps to other code.
 */
package com.vivo.mobilead.data;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile DatabaseManager instance;
    /**
     * Counts the current users of the database: going from 0 to 1 opens it, going from 1 to 0
     * closes it.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private DatabaseHelper dbHelper;
    /**
     * Shared handle that is set when the count first reaches 1 and cleared when the last user
     * releases it.
     */
    private SQLiteDatabase database;
    /**
     * Stays null until init runs, and the public write methods check this to tell that the manager
     * is not set up yet.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two racing
     * threads from each creating one.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized together with closeDatabase so that the count change and the open or close
     * happen as one step. For example, with two overlapping callers the first moves the count from
     * 0 to 1 and opens the database, and the second moves it to 2 and gets the same handle. If
     * init never ran, it returns null without changing the count.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 194), StringDecryptor.decrypt(new byte[]{}, 27));
            return null;
        }
        if (openCount.incrementAndGet() == 1) {
            // First user opens the database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * The application context keeps the helper from holding a shorter-lived context. Each call
     * creates a new helper, thread and handler and replaces the earlier references.
     */
    public synchronized void init(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoderB.decrypt(new byte[]{}, 173));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns at once, and the row is written later on the handler thread. Posts from the same
     * looper run in the order they were sent, so a later update or delete for this event runs
     * after the insert has set its row id.
     */
    public void insertRecord(final AdEvent event) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 127), StringDecoderB.decrypt(new byte[]{}, 224) + System.currentTimeMillis());
                if (event == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 167), StringDecryptor.decrypt(new byte[]{}, 91) + event.getEventName()
                            + StringDecryptor.decrypt(new byte[]{}, 61) + event.getSource()
                            + StringDecryptor.decrypt(new byte[]{}, 95) + event.getToken());
                    // 使用统一的数据库打开方式
                    SQLiteDatabase db = openDatabase();
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    long id = db.insert(StringDecoderB.decrypt(new byte[]{}, 108), null, toContentValues(event));
                    // Keeps the id on the event so that updateRecord and deleteRecord can find the
                    // row.
                    event.setRowId(id);
                    LogUtil.info(StringDecoderB.decrypt(new byte[]{}, 16), StringDecryptor.decrypt(new byte[]{}, 96) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decrypt(new byte[]{}, 115), StringDecryptor.decrypt(new byte[]{}, 15) + e);
                } finally {
                    // The finally block pairs this release with the open above, even when the
                    // insert throws, so openCount stays balanced.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Changes only the sequence column of the row whose id is stored on the event.
     */
    public void updateRecord(final AdEvent event) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (event == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoderB.decrypt(new byte[]{}, 112), StringDecryptor.decrypt(new byte[]{}, 163) + event.getEventName()
                            + StringDecoderB.decrypt(new byte[]{}, 29) + event.getSource()
                            + StringDecoderB.decrypt(new byte[]{}, 206) + event.getRowId()
                            + StringDecoderB.decrypt(new byte[]{}, 238) + event.getSequence());
                    SQLiteDatabase db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoderB.decrypt(new byte[]{}, 84), Integer.valueOf(event.getSequence()));
                    // The row id is added to the where prefix as a number, so no selection
                    // arguments are needed.
                    String whereClause = StringDecoderB.decrypt(new byte[]{}, 139) + event.getRowId();
                    // Returns the number of changed rows, so 0 means no row had that id, which is
                    // logged as false.
                    int rowsAffected = db.update(StringDecryptor.decrypt(new byte[]{}, 234), values, whereClause, null);
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 251), StringDecryptor.decrypt(new byte[]{}, 207) + event.getRowId() + StringDecoderB.decrypt(new byte[]{}, 242) + (rowsAffected > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 220), StringDecryptor.decrypt(new byte[]{}, 70) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Runs on the calling thread rather than the handler. The shared open count lets it overlap a
     * queued write without either side closing the database under the other. It returns an empty
     * list when the cursor is null or the parse fails before the first row.
     */
    public List<AdEvent> queryAllRecords() {
        List<AdEvent> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                SQLiteDatabase db = openDatabase();
                cursor = queryRecords(db);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 按照数据库存储格式解析事件
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 112)));
                        // A negative stored value becomes 5. The type is then the stored value
                        // plus one: a stored 2 gives type 3, and a stored -4 gives type 6.
                        if (status < 0) {
                            status = 5;
                        }
                        int type = status + 1;
                        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 199)));
                        String eventName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoderB.decrypt(new byte[]{}, 68)));
                        String source = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 230)));
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 97)));
                        int sequence = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 208)));
                        String requestId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoderB.decrypt(new byte[]{}, 90)));
                        String adId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 121)));
                        String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoderB.decrypt(new byte[]{}, 248)));
                        int reportStatus = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoderB.decrypt(new byte[]{}, 223)));
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoderB.decrypt(new byte[]{}, 151)));
                        // 重建事件对象
                        AdEvent event = new AdEvent(eventName, source, timestamp, type, sequence, id);
                        event.setRequestId(requestId);
                        event.setAdId(adId);
                        event.setToken(token);
                        event.setStatus(reportStatus);
                        event.setRetryCount(retryCount);
                        events.add(event);
                    }
                } else {
                    LogUtil.error(StringDecoderB.decrypt(new byte[]{}, 108), StringDecryptor.decrypt(new byte[]{}, 150));
                }
            } catch (Exception e) {
                // Logs the failure and keeps the events parsed so far, then falls through to the
                // normal cleanup below.
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 16), StringDecoderB.decrypt(new byte[]{}, 249), e);
            }
        } catch (Throwable t) {
            // Release the cursor and the database before passing the error on
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decrypt(new byte[]{}, 31), StringDecryptor.decrypt(new byte[]{}, 127), e);
                }
            }
            closeDatabase();
            // Only throwables that are not Exceptions reach this point, because the inner catch
            // handles every Exception.
            throw t;
        }
        // Closes the cursor before releasing the database, so the cursor never outlives its
        // connection.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.error(StringDecoderB.decrypt(new byte[]{}, 58), StringDecryptor.decrypt(new byte[]{}, 159), e);
            }
        }
        closeDatabase();
        String msg = StringDecryptor.decrypt(new byte[]{}, 203) + events.size();
        LogUtil.debug(StringDecoderB.decrypt(new byte[]{}, 97), msg);
        return events;
    }

    /**
     * Removes the row whose id matches the event's row id. It runs on the handler thread after any
     * earlier posted insert or update.
     */
    public void deleteRecord(final AdEvent event) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (event == null) {
                    return;
                }

                try {
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 212), StringDecoderB.decrypt(new byte[]{}, 193) + event.getEventName() + StringDecoderB.decrypt(new byte[]{}, 66) + event.getSource() + StringDecryptor.decrypt(new byte[]{}, 78) + event.getRowId() + StringDecoderB.decrypt(new byte[]{}, 181) + event.getSequence());
                    // 使用统一的数据库打开方式
                    SQLiteDatabase db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoderB.decrypt(new byte[]{}, 190), 2);
                    String whereClause = StringDecoderB.decrypt(new byte[]{}, 35) + event.getRowId();
                    // SQLiteDatabase.delete returns the number of rows removed, and here it is
                    // logged as a true or false result.
                    int rowsAffected = db.delete(StringDecoderB.decrypt(new byte[]{}, 120),
                            whereClause,
                            null
                    );
                    LogUtil.debug(StringDecoderB.decrypt(new byte[]{}, 68), StringDecryptor.decrypt(new byte[]{}, 213) + event.getRowId() + StringDecryptor.decrypt(new byte[]{}, 247) + (rowsAffected > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decrypt(new byte[]{}, 83),
                            StringDecoderB.decrypt(new byte[]{}, 187) + e);
                } finally {
                    // Balances the open count whether or not the delete succeeded.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps the event's fields to column values for an insert. The token is written only when it is
     * non-empty; otherwise the column is left out and SQLite gives it its default.
     */
    private ContentValues toContentValues(AdEvent event) {
        ContentValues values = new ContentValues();
        values.put(StringDecoderB.decrypt(new byte[]{}, 184), event.getEventName());
        values.put(StringDecryptor.decrypt(new byte[]{}, 186), event.getType());
        values.put(StringDecryptor.decrypt(new byte[]{}, 162), event.getTimestamp());
        values.put(StringDecryptor.decrypt(new byte[]{}, 97), event.getSequence());
        values.put(StringDecoderB.decrypt(new byte[]{}, 131), event.getSource());
        values.put(StringDecryptor.decrypt(new byte[]{}, 186), event.getRequestId());
        values.put(StringDecryptor.decrypt(new byte[]{}, 90), event.getAdId());
        values.put(StringDecoderB.decrypt(new byte[]{}, 248), event.getStatus());
        values.put(StringDecryptor.decrypt(new byte[]{}, 47), event.getRetryCount());
        if (!TextUtils.isEmpty(event.getToken())) {
            values.put(StringDecryptor.decrypt(new byte[]{}, 40), event.getToken());
        }
        return values;
    }

    /**
     * Builds the selection from three parts with no arguments. Grouping and ordering are null, so
     * rows come back in whatever order SQLite returns.
     */
    private Cursor queryRecords(SQLiteDatabase db) {
        String query = new StringBuffer().append(StringDecryptor.decrypt(new byte[]{}, 233))
                .append(StringDecryptor.decrypt(new byte[]{}, 42))
                .append(StringDecoderB.decrypt(new byte[]{}, 33)).toString();
        return db.query(StringDecryptor.decrypt(new byte[]{}, 108),
                null, // 选择所有
                query, // 选择条件
                null, // 选择参数
                null, // 分组
                null, // 分组后过滤条件
                null  // 排序
        );
    }

    /**
     * When the helper is missing it returns without touching the count, which matches openDatabase
     * returning early in the same case.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 167), StringDecoderB.decrypt(new byte[]{}, 216));
            return;
        }
        // This case occurs when getWritableDatabase threw after the count was raised. Decrementing
        // here still balances that failed open.
        if (database == null) {
            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 160), StringDecryptor.decrypt(new byte[]{}, 219));
            openCount.decrementAndGet();
            return;
        }
        try {
            // Only the release that brings the count to 0 closes the database and clears the
            // handle, so the next open reopens it.
            if (openCount.decrementAndGet() == 0) {
                // Last user closes the database
                database.close();
                database = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every getDatabase call must be matched by a releaseDatabase call, or the count never returns
     * to 0 and the database stays open.
     */
    public static SQLiteDatabase getDatabase(DatabaseManager manager) {
        return manager.openDatabase();
    }

    public static void releaseDatabase(DatabaseManager manager) {
        manager.closeDatabase();
    }

    /**
     * Exposes the same column mapping that insertRecord uses, for code outside this class.
     */
    public static ContentValues contentValuesOf(DatabaseManager manager, AdEvent event) {
        return manager.toContentValues(event);
    }
}
