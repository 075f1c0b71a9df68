/*
 * Singleton that loads the values held in imei, oaid, vaid and aaid from ProviderHelper on a
 * dedicated HandlerThread, and counts hits and misses for them. A fetch method posts a message
 * carrying a type and key, then blocks on the shared lock for up to two seconds. Meanwhile the
 * worker queries, stores the result in a static field and calls notify. After the first fetch a
 * ConfigObserver is registered, so later content changes post the query again and refresh the
 * cached field. Every 600 seconds a scheduled task writes three summary strings to the data store
 * and zeros the counters. getInstance must supply a Context before construction, because the
 * constructor reads appContext.
 */
package com.vivo.mobilead.provider;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReportManager {
    /**
     * Set once in the constructor, so it stays null until the first getInstance call succeeds.
     */
    private static volatile ProviderHelper dataStore = null;
    private static Context appContext;
    private static HandlerThread workerThread;
    /**
     * Cached only once it becomes true; while it is false, every isEnabled call runs checkEnabled
     * again.
     */
    private static boolean enabled = false;
    private static ConfigObserver settingsObserver;
    private static ConfigObserver packageObserver;
    private static Handler workerHandler;
    private static ConfigObserver keyObserver;
    private static String imei, oaid, vaid, aaid;
    private static volatile ReportManager instance = null;
    /**
     * Six hit/miss pairs that recordEvent bumps and the periodic task sums, writes and resets; the
     * trailing "= 0" applies only to retryCountMiss, and the others start at Java's default zero.
     */
    private static int syncCountHit, syncCountMiss, timeCountHit, timeCountMiss, appCountHit, appCountMiss, ackCountHit, ackCountMiss, pushCountHit, pushCountMiss, retryCountHit, retryCountMiss = 0;
    /**
     * Shared monitor: postAndAwait waits on it and the worker thread notifies it after each query.
     */
    private static Object lock = new Object();
    /**
     * Order matters: beginListen must create workerHandler before any postEvent, and
     * ProviderHelper relies on appContext already being set by getInstance.
     */
    private ReportManager() {
        beginListen();
        dataStore = new ProviderHelper(appContext);
        getVersionCode(appContext);
    }


    public static int getSyncHitCount() { return syncCountHit; }

    public static int getSyncMissCount() { return syncCountMiss; }

    public static int getRetryMissCount() { return retryCountMiss; }

    public static int getAckMissCount() { return ackCountMiss; }

    public static ProviderHelper getDataStore() { return dataStore; }

    public static String getImei() { return imei; }

    public static String getOaid() { return oaid; }

    public static String getVaid() { return vaid; }

    public static int getAckHitCount() { return ackCountHit; }

    public static Object getLock() { return lock; }

    public static int getPushMissCount() { return pushCountMiss; }

    public static int getTimeHitCount() { return timeCountHit; }

    public static int getTimeMissCount() {
        return timeCountMiss;
    }

    public static int getPushHitCount() {
        return pushCountHit;
    }

    public static int getAppHitCount() {
        return appCountHit;
    }

    public static int getAppMissCount() {
        return appCountMiss;
    }
    public static int getRetryHitCount() { return retryCountHit; }
    /**
     * enabled becomes true if the first reflected value equals its constant, or failing that, if
     * the second reflected value equals another constant; otherwise it is false. reflectName
     * returns its default argument when the lookup fails, so those defaults decide the result in
     * that case.
     */
    private static void checkEnabled() {
        String prop1 = reflectName(StringDecoder.decrypt(new byte[]{}, 183), StringDecryptor.decrypt(new byte[]{}, 92));
        boolean flag = StringDecryptor.decrypt(new byte[]{}, 161).equals(prop1);
        if (!flag) {
            String prop2 = reflectName(StringDecoder.decrypt(new byte[]{}, 87), StringDecoder.decrypt(new byte[]{}, 113));
            if (!StringDecoder.decrypt(new byte[]{}, 231).equals(prop2)) { flag = false; } else { flag = true; }
        } else { flag = true; }
        enabled = flag;
    }

    public static boolean isEnabled() { if (!enabled) { checkEnabled(); } return enabled; }

    /**
     * The Handler is bound to the new thread's looper, so handleMessage runs off the caller's
     * thread and messages are processed one at a time in FIFO order.
     */
    private static void beginListen() {
        workerThread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 37));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Only messages built by postEvent carry what == 11; any other message is just
                // logged.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecryptor.decrypt(new byte[]{}, 146));
                    // Null for every type except 1, 2 and 6, because postEvent stores the string
                    // only for those types.
                    String key = msg.getData().getString(StringDecoder.decrypt(new byte[]{}, 235));
                    String value = null;
                    try {
                        // Any exception from the query or the setters is caught below, so the
                        // notify after the try still runs.
                        value = getDataStore().queryValue(type, key);
                        switch (type) {
                            case 3:
                                if (value != null) {
                                    wrapSetting(value); } else {
                                    DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 57),
                                            StringDecryptor.decrypt(new byte[]{}, 192));
                                }
                                break;
                            case 5:
                                if (value != null) {
                                    wrapKey(value); } else {
                                    DebugLog.logError(StringDecryptor.decrypt(new byte[]{}, 107),
                                            StringDecryptor.decrypt(new byte[]{}, 241));
                                }
                                break;
                            // setImei runs even for a null result, so a failed query clears a
                            // cached value; reportEvent(8, …) then counts an ack hit or miss.
                            case 0:
                                setImei(value);
                                reportEvent(8, getImei());
                                break;
                            // If value is null, oaid keeps its old value and the tally uses that
                            // old value. For example, an earlier non-null oaid plus a null result
                            // here still increments pushCountHit.
                            case 1:
                                if (value != null) {
                                    setOaid(value);
                                } else {
                                    DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 44),
                                            StringDecoder.decrypt(new byte[]{}, 31));
                                }
                                reportEvent(9, getOaid());
                                break;
                            case 2:
                                if (value != null) {
                                    setVaid(value);
                                } else {
                                    DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 107),
                                            StringDecryptor.decrypt(new byte[]{}, 112));
                                }
                                reportEvent(10, getVaid());
                                break;
                            // aaid is stored with no null check and no tally.
                            case 4:
                                setAaid(value);
                                break;
                        }
                    } catch (Exception ex) {
                        String error = StringDecryptor.decrypt(new byte[]{}, 214) + ex.toString();
                        DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 91), error);
                    }
                    // This wakes one thread waiting in postAndAwait; when the query came from an
                    // observer, usually no thread is waiting and the notify has no effect.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 126),
                            StringDecoder.decrypt(new byte[]{}, 155));
                }
            }
        };
    }

    /**
     * The first run comes 600 s after scheduling, and each later run 600 s after the previous one
     * ends. Counters are grouped into sync/ack, time/push and app/retry sets of four. The write is
     * skipped while all twelve are zero. For example, sync hit 2 and miss 1 with the rest zero
     * gives synco = 3, so one row is written whose first summary is 2, sep, 1, sep, 0, sep, 0.
     */
    private void schedulePeriodicReport() {
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                int synco = ReportManager.getSyncHitCount() + ReportManager.getSyncMissCount() + ReportManager.getAckHitCount() + ReportManager.getAckMissCount();
                int nota = ReportManager.getTimeHitCount() + ReportManager.getTimeMissCount() + ReportManager.getPushHitCount() + ReportManager.getPushMissCount();
                int errorCount = ReportManager.getAppHitCount() + ReportManager.getAppMissCount() + ReportManager.getRetryHitCount() + ReportManager.getRetryMissCount();
                if ((synco + nota + errorCount) > 0) {
                    ContentValues[] allvalues = new ContentValues[1];
                    ContentValues contentValue = new ContentValues();
                    String data = buildSummary(ReportManager.getSyncHitCount(), ReportManager.getSyncMissCount(), ReportManager.getAckHitCount(), ReportManager.getAckMissCount());
                    contentValue.put(StringDecoder.decrypt(new byte[]{}, 194), data);

                    data = buildSummary(ReportManager.getTimeHitCount(), ReportManager.getTimeMissCount(), ReportManager.getPushHitCount(), ReportManager.getPushMissCount());
                    contentValue.put(StringDecryptor.decrypt(new byte[]{}, 24), data);

                    data = buildSummary(ReportManager.getAppHitCount(), ReportManager.getAppMissCount(), ReportManager.getRetryHitCount(), ReportManager.getRetryMissCount());
                    contentValue.put(StringDecryptor.decrypt(new byte[]{}, 212), data);

                    allvalues[0] = contentValue;
                    ReportManager.getDataStore().bulkInsert(7, StringDecoder.decrypt(new byte[]{}, 175), allvalues);
                    // Each setter returns its argument, so a single 0 flows through all six nested
                    // calls.
                    ReportManager.setSyncHitCount(ReportManager.setSyncMissCount(ReportManager.setTimeHitCount(ReportManager.setTimeMissCount(ReportManager.setAppHitCount(ReportManager.setAppMissCount(0))))));
                    ReportManager.setAckHitCount(ReportManager.setAckMissCount(ReportManager.setPushHitCount(ReportManager.setPushMissCount(ReportManager.setRetryHitCount(ReportManager.setRetryMissCount(0))))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * A cached non-null value returns at once but still counts a sync hit. Otherwise the call
     * blocks up to two seconds, registers the settings observer once, and records a hit or miss
     * against whatever imei then holds, which may be null.
     */
    public String fetchImei() {
        if (imei != null) {
            recordEvent(0, imei);
            return imei; }
        postAndAwait(0, null);
        if (settingsObserver == null) registerObserver(appContext, 0, null);
        recordEvent(0, imei);
        return imei;
    }

    /**
     * Always queries, with no cache check and no tally; it returns aaid as it stands after the
     * wait, even if the wait timed out.
     */
    public String fetchAaid() {
        postAndAwait(4, null);
        return aaid;
    }

    public String fetchOaid() {
        if (oaid != null) {
            recordEvent(1, oaid);
            return oaid;
        }
        postAndAwait(1, StringDecryptor.decrypt(new byte[]{}, 187));

        // The observer watches a URI built from its own key string, which is appended to a fixed
        // prefix.
        if (keyObserver == null) { registerObserver(appContext, 1, StringDecoder.decrypt(new byte[]{}, 48)); }
        recordEvent(1, oaid);
        return oaid;
    }

    public static int setSyncHitCount(int i) { syncCountHit = i; return i; }

    public static int setRetryMissCount(int i) { retryCountMiss = i; return i; }

    public static int setSyncMissCount(int i) { syncCountMiss = i; return i; }

    public static int setAckMissCount(int i) { ackCountMiss = i; return i; }

    public static String setAaid(String str) { aaid = str; return str; }

    public static int setAckHitCount(int i) { ackCountHit = i; return i; }

    public static int setPushMissCount(int i) { pushCountMiss = i; return i; }

    public static int setTimeHitCount(int i) { timeCountHit = i; return i; }

    public static int setTimeMissCount(int i) { timeCountMiss = i; return i; }

    public static int setPushHitCount(int i) { pushCountHit = i; return i; }

    public static int setAppHitCount(int i) { appCountHit = i; return i; }

    public static int setAppMissCount(int i) { appCountMiss = i; return i; }

    public static int setRetryHitCount(int i) { retryCountHit = i; return i; }

    public static String summarize(ReportManager manager, int i, int j, int k, int l) { return manager.buildSummary(i, j, k, l); }

    public static String setOaid(String str) { oaid = str; return str; }

    public static String setVaid(String str) { vaid = str; return str; }

    /**
     * Maps type to counter pair: 0 to sync, 1 to time, 2 to app, 8 to ack, 9 to push, 10 to retry.
     * A null value counts as a miss, and any other type is ignored.
     */
    private static void recordEvent(int type, String local) {
        switch (type) {
            case 8:
                if (local == null) { ackCountMiss++; } else { ackCountHit++; }
                break;
            case 9:
                if (local == null) {
                    pushCountMiss++;
                } else {
                    pushCountHit++;
                }
                break;
            case 10:
                if (local == null) { retryCountMiss++; } else { retryCountHit++; }
                break;
            case 2:
                if (local == null) { appCountMiss++; } else { appCountHit++; }
                break;
            case 1:
                if (local == null) { timeCountMiss++; } else { timeCountHit++; }
                break;
            case 0:
                if (local == null) { syncCountMiss++; } else {
                    syncCountHit++;
                }
                break;
            default:
                break;
        }
    }

    public static String setImei(String str) { imei = str; return str; }

    /**
     * Returns null only when no context is known and none is given. The first non-null context
     * fixes appContext permanently, preferring its application context. Double-checked locking on
     * the volatile instance ensures the constructor and the periodic schedule run just once.
     */
    public static ReportManager getInstance(Context mContext) {
        if (appContext == null && mContext == null) return null;
        else { if (appContext == null) { appContext = mContext.getApplicationContext(); if (appContext == null) { appContext = mContext; } } }
        if (instance == null) { synchronized (ReportManager.class) { if (instance == null) { instance = new ReportManager(); instance.schedulePeriodicReport(); } } }
        return instance;
    }

    /**
     * Returns 0 when the package is not installed.
     */
    private static int getVersionCode(Context context) {
        int code = 0;
        try { code = context.getPackageManager().getPackageInfo(StringDecoder.decrypt(new byte[]{}, 56), 0).versionCode; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        return code;
    }

    public static void reportEvent(int i, String str) { recordEvent(i, str); }

    /**
     * Joins four counts with three separator strings, in argument order.
     */
    private String buildSummary(int i, int j, int k, int l) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(i).append(StringDecoder.decrypt(new byte[]{}, 90)).append(j).append(StringDecryptor.decrypt(new byte[]{}, 242)).append(k).append(StringDecryptor.decrypt(new byte[]{}, 178)).append(l);
        return stringBuffer.toString();
    }

    /**
     * Returns null while the enabled check fails, without creating the singleton.
     */
    public static ReportManager getInstanceIfEnabled(Context mContext) {
        if (!isEnabled()) return null;
        return getInstance(mContext);
    }

    /**
     * Bundles the type, plus the string for types 1, 2 and 6, into a message that the worker
     * handles after anything already queued.
     */
    public void postEvent(int type, String local) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decrypt(new byte[]{}, 8), type);
        if (type == 1 || type == 2 || type == 6) args.putString(StringDecoder.decrypt(new byte[]{}, 95), local);
        msg.setData(args);
        workerHandler.sendMessage(msg);
    }

    /**
     * Calls a static two-string method looked up by reflection; returns the fallback when that fails.
     */
    private static String reflectName(String key, String defaultValue) {
        // Passes key and a fixed second argument to the looked-up method; defaultValue is never
        // passed to it and is returned only when any Throwable occurs. Failures while logging are
        // swallowed, so this method never throws.
        Throwable error;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, 220));
            String methodName = StringDecoder.decrypt(new byte[]{}, 156);
            return (String) clazz.getMethod(methodName, String.class, String.class)
                    .invoke(clazz, key, StringDecoder.decrypt(new byte[]{}, 78));
        } catch (Throwable t) {
            error = t;
        }
        try {
            DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 179),
                    StringDecoder.decrypt(new byte[]{}, 0) + error.getMessage());
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * Class-level synchronization ensures each of the three observers is created and registered at
     * most once. Type 0 also watches descendant URIs; types 1 and 2 watch only the exact URI. Each
     * observer captures instance, so this must run after the singleton exists.
     */
    private static synchronized void registerObserver(Context context, int type, String content) {
        if (type == 0) {
            if (settingsObserver == null) {
                settingsObserver = new ConfigObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.decrypt(new byte[]{}, 240)), true, settingsObserver);
            }
        } else if (type == 1) {
            if (keyObserver == null) {
                keyObserver = new ConfigObserver(instance, 1, content);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decrypt(new byte[]{}, 209) + content), false, keyObserver);
            }
        } else { if (type == 2 && packageObserver == null) { packageObserver = new ConfigObserver(instance, 2, content); context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.decrypt(new byte[]{}, 12) + context.getPackageName()), false, packageObserver); } }
    }

    /**
     * Posts a query to the worker thread and waits up to two seconds for its answer.
     */
    private void postAndAwait(int type, String key) {
        // Posting while holding the lock means the worker's notify, which needs the same lock,
        // cannot run until wait releases it, so the wake-up is not lost.
        synchronized (lock) {
            postEvent(type, key);
            long waitTimeMills = 2 * 1000;
            long start = SystemClock.uptimeMillis();
            try {
                lock.wait(waitTimeMills);
            } catch (InterruptedException e) {
                DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 238),
                        StringDecryptor.decrypt(new byte[]{}, 246));
            }
            long now = SystemClock.uptimeMillis();
            // Reaching the full two seconds means no notify arrived, and the caller then reads
            // whatever the field held before, possibly null.
            if (now - start >= waitTimeMills) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 245),
                        StringDecryptor.decrypt(new byte[]{}, 29));
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String wrapSetting(String local) { return local; }

    public static String wrapKey(String local) { return local; }
}
