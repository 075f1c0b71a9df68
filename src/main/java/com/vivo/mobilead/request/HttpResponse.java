package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/**
 * The body stream and the headers of a successful HTTP answer, as handed to a request's parser.
 */
public class HttpResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
