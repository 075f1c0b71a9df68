/*
 * Downloads one image and writes its body into the image cache's main store under the request URL.
 * The parser's Response.success carries whether that write succeeded.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.cache2.ImageCache;

import java.util.Map;

/**
 * Fetches one image URL into the main image cache.
 */
public class UrlRequest extends ApiRequest<UrlRequest.Response> {
    private final String imageUrl;

    public UrlRequest(String url, ResponseListener responseListener) {
        super(1, url, responseListener);
        this.imageUrl = url;
    }

    @Override
    public Response parse(HttpResponse response) {
        Response result = new Response();
        // A missing answer or a missing body leaves success at false.
        if (response != null && response.inputStream != null) {
            result.success = ImageCache.getInstance().putMain(imageUrl, response.inputStream);
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Response {
        public boolean success;
    }
}
