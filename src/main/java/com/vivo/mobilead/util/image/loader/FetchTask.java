/*
 * Downloads an image into ImageCache when it is missing, reads it back, and holds the callbacks
 * waiting on that URL. LoadRunnable submits the task to a pool, takes the LoadResult from call(),
 * and then calls a notify method, which posts each callback to the main thread and clears the
 * list. For URLs ending with a decoded suffix, the result carries raw bytes and, on API 28 and
 * later, the cache file; other URLs yield a Bitmap. Builder supplies the URL and an optional first
 * callback.
 */
package com.vivo.mobilead.util.image.loader;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.UrlRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import app.util.MainThreadExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class FetchTask implements Callable<LoadResult> {

    Builder builder;

    /**
     * A Vector, so adds from other threads are synchronized. Callbacks must be added before a
     * notify method runs, since each notify clears the list.
     */
    List<ImageLoadCallback> callbacks;

    public FetchTask(Builder builder) {
        this.builder = builder;
        callbacks = new Vector<>();
        if (Builder.getCallback(builder) != null) {
            callbacks.add(Builder.getCallback(builder));
        }
    }

    @Override
    public LoadResult call() {
        String url = Builder.getUrl(builder);
        boolean fileCacheFlag = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 100));
        // The URL is fetched only when ImageCache.hasMain reports no entry; otherwise the cache is
        // read directly.
        boolean isExist = ImageCache.getInstance().hasMain(url);
        LoadResult loadResult = new LoadResult();

        if (!isExist) {
            UrlRequest request = new UrlRequest(url, null);
            HttpRequestTask httpRequestTask = new HttpRequestTask(request);
            try {
                Object result = httpRequestTask.executeWithRetry(1);
                // A failed response or a RequestException both return error 40214 without reading
                // the cache. A result that is not a Response falls through to the cache read.
                if (result instanceof UrlRequest.Response) {
                    UrlRequest.Response urlResponse = (UrlRequest.Response)result;
                    if (!urlResponse.success) {
                        loadResult.error = new VivoAdError(StringDecryptor.decrypt(new byte[]{}, 222), 40214);
                        return loadResult;
                    }
                }
            } catch (RequestException e) {
                String msg = StringDecryptor.decrypt(new byte[]{}, 232) + e.getMessage();
                LogUtil.error(StringDecoder.decode(new byte[]{}, 201), msg);
                loadResult.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 131), 40214);
                return loadResult;
            }
        }

        // No error is set here, so a bitmap or bytes that come back null are still delivered as a
        // success.
        if (!fileCacheFlag) {
            loadResult.bitmap = ImageCache.getInstance().loadBitmap(url);
        } else {
            // The file is read only on API 28 and later and stays null before that; the bytes are
            // read on every release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                loadResult.file = ImageCache.getInstance().getCacheFile(url);
            }

            loadResult.bytes = ImageCache.getInstance().readBytes(url);
        }

        return loadResult;
    }

    public void addCallback(ImageLoadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Posts one main-thread call per non-null callback with the URL and bitmap, then clears the
     * list so later notifies reach nobody. An exception while iterating is logged, and the clear
     * is skipped.
     */
    public void notifyBitmapLoaded(final Bitmap bitmap) {
        try {
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    execute(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(Builder.getUrl(builder), bitmap);
                        }
                    });
                }
            }

            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 237), msg);
        }
    }

    public void notifyFileLoaded(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    execute(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onFileLoaded(Builder.getUrl(builder), bytes, file);
                        }
                    });
                }
            }

            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 211), msg);
        }
    }

    /**
     * Works like the other notify methods but has no catch, so an exception while iterating
     * reaches the caller.
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }

        callbacks.clear();
    }

    private void execute(SafeRunnable safeRunnable) {
        MainThreadExecutor.post(safeRunnable);
    }

    /**
     * Holds the URL and the optional callback; the static getters are how FetchTask reads them.
     */
    public static class Builder {
        @NonNull
        private String url;
        private ImageLoadCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public FetchTask build() {
            return new FetchTask(this);
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static ImageLoadCallback getCallback(Builder builder) {
            return builder.callback;
        }
    }
}
