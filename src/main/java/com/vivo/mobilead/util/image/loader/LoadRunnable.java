/*
 * Performs one load on a pool thread. A cache hit posts Deliver to the main thread with the
 * bitmap, bytes or file. On a miss, when a callback exists and a FetchTask for the URL is already
 * running, the load joins it by posting Reuse to the loader's handler. Otherwise a new task is
 * registered, run on the pool and awaited, its result or error goes out through the task's notify
 * methods, and Finish is posted to the handler in every case.
 */
package com.vivo.mobilead.util.image.loader;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import app.util.MainThreadExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.ThreadHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class LoadRunnable extends SafeRunnable {
    final ImageLoader imageLoader;
    final String url;

    final ImageLoadCallback callback;

    @Override
    public void safelyRun() {
        // The URL is non-empty here because loadImage filters out empty ones; its suffix decides
        // between the bitmap lookup and the byte and file lookup.
        boolean fileCacheFlag = url.endsWith(StringDecryptor.decrypt(new byte[]{}, 211));
        Bitmap bitmap = null;
        byte[] bytes = null;
        File cacheFile = null;

        if (!fileCacheFlag) {
            // 先在缓存查找，看是否已经存在
            bitmap = ImageCache.getInstance().loadBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cacheFile = ImageCache.getInstance().getCacheFile(url);
            }

            bytes = ImageCache.getInstance().readBytes(url);
        }

        if (bitmap != null || bytes != null || cacheFile != null) {
            //缓存命中
            MainThreadExecutor.post(new Deliver(this, bytes, cacheFile, bitmap));
            return;
        }

        FetchTask task = ImageLoader.getTasks().get(url);
        // 缓存未命中
        if (task != null && callback != null) {
            //如果回调那就添加异步回调，回调不为空，就不需要再请求
            ImageLoader.getHandler(imageLoader).post(new Reuse(this));
        } else {
            //否则，就创建一个task
            task = new FetchTask.Builder(url).setCallback(callback).build();
            // Overwrites any task already stored for the URL, which happens when the callback is
            // null.
            ImageLoader.getTasks().put(url, task);

            //交给线程池去调度
            Future<LoadResult> future = ThreadHelper.submit(task);
            try {
                // Waits at most 10000 ms. A timeout, an interrupt or a failure inside the task all
                // end in the catch, which reports error 402110 to the task's callbacks.
                LoadResult result = future.get(10000, TimeUnit.MILLISECONDS);

                VivoAdError error = result.error;
                if (error == null) {
                    if (!url.endsWith(StringDecryptor.decrypt(new byte[]{}, 241))) {
                        task.notifyBitmapLoaded(result.bitmap);
                    } else {
                        task.notifyFileLoaded(result.bytes, result.file);
                    }
                } else {
                    task.notifyError(error);
                }
            } catch (Exception e) {
                if (task != null) {
                    task.notifyError(new VivoAdError(StringDecoder.decode(new byte[]{}, 155), 402110));
                }
            } finally {
                // Runs after success, error or exception alike.
                ImageLoader.getHandler(imageLoader).post(new Finish(this));
            }
        }
    }

    public LoadRunnable(ImageLoader imageLoader, String url, ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }
}
