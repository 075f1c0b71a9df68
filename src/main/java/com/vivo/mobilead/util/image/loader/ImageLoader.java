/*
 * Entry point for image loads. It rejects empty URLs by posting error 40219 to the callback on the
 * main thread, and hands other URLs to a LoadRunnable on the ThreadHelper pool. The singleton owns
 * a HandlerThread whose Handler LoadRunnable uses for its Reuse and Finish steps. It also owns a
 * static map from each URL to the FetchTask in flight.
 */
package com.vivo.mobilead.util.image.loader;

import app.ads.crypto.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import app.util.MainThreadExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.ThreadHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    private static volatile ImageLoader instance;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Static and keyed by URL, so every load of one URL sees the same FetchTask while it is
     * stored.
     */
    private static ConcurrentHashMap<String, FetchTask> tasks = new ConcurrentHashMap<>();

    /**
     * The thread must be started before getLooper, which returns null for a thread that is not
     * running.
     */
    private ImageLoader() {
        thread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 78));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap<String, FetchTask> getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    /**
     * With no callback, LoadRunnable never joins a running task and always starts its own fetch.
     */
    public void loadImage(String url) {
        loadImage(url, null);
    }

    public void loadImage(final String url, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            MainThreadExecutor.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        VivoAdError error = new VivoAdError(StringDecryptor.decrypt(new byte[]{}, 35), 40219);
                        callback.onError(error);
                    }
                }
            });
            return;
        }

        ThreadHelper.execute(new LoadRunnable(this, url, callback));
    }
}
