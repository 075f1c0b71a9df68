/*
 * Lazily built singleton that gives each string key its own looper thread and IdleHandler, kept in
 * a concurrent map, plus a cached thread pool for plain tasks. The post methods create the keyed
 * handler on first use. IdleHandler calls removeHandler once idle, which drops the map entry and
 * quits the looper. The next post to that key then starts a fresh thread.
 */
package com.vivo.ic.dm.thread;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.os.Handler;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerManager {
  public static final int PRIORITY_NORMAL = 1;
  public static final int PRIORITY_HIGH = 2;

  private static final int CORE_POOL_SIZE = 4;
  private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
  private static final int KEEP_ALIVE_SECONDS = 10;
  /**
   * Each pool thread gets a fixed prefix plus a counter starting at 1, so threads are numbered 1,
   * 2, 3 in creation order.
   */
  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
      return new PriorityThread(r, StringDecryptor.decrypt2(new byte[] {}, 133) + counter.getAndIncrement());
    }
  };

  private static HandlerManager instance = null;
  private final ConcurrentHashMap<String, IdleHandler> handlers =
      new ConcurrentHashMap<String, IdleHandler>();
  private final ExecutorService executor;
  private static final String TAG = StringDecoderB.decode(new byte[] {}, 243);

  /**
   * A SynchronousQueue holds no tasks, so each execute hands off to an idle thread or starts a new
   * one with no practical cap. With core timeout on, even the four core threads end after 10 idle
   * seconds, leaving no threads while unused.
   */
  private HandlerManager() {
    SynchronousQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            workQueue, THREAD_FACTORY);
    executor.allowCoreThreadTimeOut(true);
    this.executor = executor;
  }

  public static synchronized HandlerManager getInstance() {
    if (instance == null) {
      instance = new HandlerManager();
    }
    return instance;
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  /**
   * Synchronized together with removeHandler, so two first posts for one key cannot both start a
   * thread, and a key is not removed halfway through creation.
   */
  private synchronized Handler getOrCreateHandler(String key) {
    Handler handler = handlers.get(key);
    if (handler == null) {
      VLog.d(StringDecryptor.decrypt2(new byte[] {}, 56), StringDecryptor.decrypt2(new byte[] {}, 31) + key);
      PriorityHandlerThread thread = new PriorityHandlerThread(key);
      thread.start();
      handler = new IdleHandler(key, thread.getLooper());
      handlers.put(key, (IdleHandler) handler);
    }
    return handler;
  }

  public synchronized void removeHandler(String key) {
    VLog.d(TAG, StringDecoderB.decode(new byte[] {}, 160) + key);
    Handler handler = handlers.remove(key);
    // Looper.quit discards messages still queued, so tasks pending for this key never run.
    if (handler != null && handler.getLooper() != null) {
      handler.getLooper().quit();
    }
  }

  public void post(Runnable runnable, String key) {
    getOrCreateHandler(key).post(runnable);
  }

  public void postDelayed(Runnable runnable, String key, long delay) {
    getOrCreateHandler(key).postDelayed(runnable, delay);
  }

  /**
   * Goes through sendMessageAtTime, so IdleHandler records the activity and cancels its pending
   * idle check.
   */
  public void postReplacing(Runnable runnable, String key, int what) {
    final Handler handler = getOrCreateHandler(key);
    handler.removeMessages(what);
    Message message = Message.obtain(handler, runnable);
    message.what = what;
    message.sendToTarget();
  }

  /**
   * Same replacement as postReplacing, but delivered delay ms later. That later due time also
   * becomes the handler's last-active time.
   */
  public void postReplacingDelayed(Runnable runnable, String key, int what, long delay) {
    final Handler handler = getOrCreateHandler(key);
    handler.removeMessages(what);
    Message message = Message.obtain(handler, runnable);
    message.what = what;
    handler.sendMessageDelayed(message, delay);
  }

  public void execute(Runnable command) {
    executor.execute(command);
  }
}
