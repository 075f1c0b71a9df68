/*
 * Posts one body with HttpURLConnection on the caller's thread, in a loop that the Callback
 * steers. post builds a Request and shares it with the callback; each pass sends the body, hands a
 * 200 answer to onResponse or a code and message to onError, and runs again only when onError sets
 * the request's again flag. An aborted flag stops further retries.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.codec.HashUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Posts a body to the {@link Api}'s address on the calling thread and hands the answer to a {@link Callback};
 * a failure goes to {@link Callback#onError}, which decides whether the same request goes again.
 * Error codes: 0 no address, 1 I/O failure, 2 timeout, 3 HTTP status other than 200.
 */
public final class Sender {
    private Api api;

    public Sender setApi(Api api) {
        this.api = api;
        return this;
    }

    /**
     * The callback must not be null: its retry limit is read and it is given the request before
     * the first attempt.
     */
    public void post(byte[] body, boolean compress, String contentType, Callback<?> callback) {
        Request request = new Request();
        request.url = api == null ? null : api.getUrl();
        request.body = body;
        request.maxRetries = callback.maxRetries;
        callback.request = request;
        do {
            // Cleared on each pass, so only a fresh onError can ask for another one.
            request.again = false;
            int code;
            String message;
            // With no address nothing is sent, and onError gets code 0.
            if (request.url == null) {
                code = 0;
                message = "no server address";
            } else {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType == null ? "application/json" : contentType);
                    if (compress) {
                        connection.setRequestProperty("Content-Encoding", "gzip");
                    }
                    OutputStream out = connection.getOutputStream();
                    if (compress) {
                        out = new GZIPOutputStream(out);
                    }
                    out.write(request.body);
                    // Closing the gzip stream writes its trailer and finishes the body before the
                    // status is read.
                    out.close();
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        callback.onResponse(HashUtil.read(connection.getInputStream()));
                        // continue jumps to the loop condition; again is still false, so a success
                        // ends the loop.
                        continue;
                    }
                    code = 3;
                    message = "HTTP " + status;
                } catch (SocketTimeoutException e) {
                    code = 2;
                    message = e.toString();
                } catch (Exception e) {
                    code = 1;
                    message = e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            // The return value is ignored here; only request.again decides whether the loop runs
            // again.
            callback.onError(message, code);
        } while (request.again);
    }

    /** One request: its address and body, and how often it was tried. */
    public static final class Request {
        public boolean aborted;
        public int retryCount;
        public int maxRetries;
        public byte[] body;
        public String url;
        boolean again;
    }

    public abstract static class Callback<T> {
        private final boolean retry;
        final int maxRetries;
        protected Request request;

        public Callback(boolean retry, int maxRetries) {
            this.retry = retry;
            this.maxRetries = maxRetries;
        }

        public abstract void onResponse(String data);

        /** Returns true when the request is given up, false when it goes again. */
        public boolean onError(String message, int code) {
            // Gives up when retries are off, the request is aborted, or the next try would reach
            // the limit. With maxRetries 3, retryCount goes from 0 to 1 to 2, and then 3 >= 3
            // stops it, so there are three attempts in all; a maxRetries of 0 or 1 means one
            // attempt.
            if (!retry || request.aborted || request.retryCount + 1 >= request.maxRetries) {
                return true;
            }
            request.retryCount++;
            request.again = true;
            return false;
        }
    }
}
