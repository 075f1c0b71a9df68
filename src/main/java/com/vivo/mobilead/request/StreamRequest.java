/*
 * Request whose parse step records a content length and hands the response stream to ImageCache,
 * keyed by the request URL.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;

import java.io.IOException;
import java.util.Map;

public class StreamRequest extends ApiRequest<StreamRequest.ReadResult> {
    /**
     * Static, so parse calls from every StreamRequest run one at a time.
     */
    private static byte[] lock = new byte[]{};
    private String fileUrl;

    public StreamRequest(String url, ResponseListener responseListener) {
        super(1, url, responseListener);
        this.fileUrl = url;
    }
    @Override
    public ReadResult parse(HttpResponse response) {
        ReadResult readResult;
        synchronized (lock){
            readResult = new ReadResult();
            try {
                if (null != response && null != response.inputStream) {
                    // available() counts only the bytes readable without blocking, so it may be
                    // less than the full body; an IOException leaves the length at 0.
                    readResult.contentLength = response.inputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                // Falls back to a header only when the stream gave 0; for example an available()
                // of 0 and a header of "2048" give 2048, while an unparsable value is caught and
                // leaves 0.
                if (readResult.contentLength == 0 && null != response && response.headers != null && response.headers.containsKey(StringDecoderB.decode(new byte[]{}, 181))) {
                    String contentLengthStr = response.headers.get(StringDecoderB.decode(new byte[]{}, 55));
                    if(!TextUtils.isEmpty(contentLengthStr)){
                        readResult.contentLength = Long.parseLong(contentLengthStr);
                    }
                }
            } catch (Exception e) {
            }
            if(null != response && response.inputStream != null){
                ImageCache.getInstance().putFile(fileUrl, response.inputStream);
            }
        }
        return readResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ReadResult {
        public long contentLength;
    }
}
