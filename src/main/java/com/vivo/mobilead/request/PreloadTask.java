/*
 * Makes sure one URL's content is in the image cache, downloading it only when absent, and reports
 * the outcome through an optional callback. The return value mirrors the callback: 0 means
 * success, including an existing cache hit, and 1 means failure.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private LoadCallback listener;
    private String url;

    public PreloadTask(String source,String url, LoadCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error 402122, without touching the cache or the network.
        if (url == null) {
            if (listener != null) {
                listener.onFailed(new AdError(402122,StringDecryptor.decrypt2(new byte[]{}, 251), null, null));
            }
            return 1;
        }

        boolean hasMain = ImageCache.getInstance().hasMain(url);
        String hasCache = StringDecryptor.decrypt2(new byte[]{}, 143) + hasMain;
        LogUtil.info(StringDecoderB.decrypt2(new byte[]{}, 12), hasCache);
        if (hasMain) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }

        UrlRequest request = new UrlRequest(url, null);

        HttpRequestTask task = new HttpRequestTask(request);

        try {
            // The request runs with a retry count of 3. Only a RequestException is reported as a
            // failure; other exceptions leave call() without any callback.
            task.executeWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailed(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
            }
            return 1;
        }


        if (listener != null) {
            listener.onSuccess();
        }

        return 0;
    }


}
