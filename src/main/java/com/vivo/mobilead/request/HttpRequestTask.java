/*
 * Sends one HTTP request described by an ApiRequest and returns whatever that request parses from
 * a 200 response. executeWithRetry repeats execute until one call returns, while execute checks
 * the global block switch and the request's own restriction, then builds a form body for type 2.
 * It then opens the connection, parses and delivers the result, and closes streams according to a
 * numeric outcome code. Every failure path of execute ends in a RequestException, which is what
 * lets executeWithRetry try again.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.net.Uri;

import com.vivo.mobilead.util.ConfigUtil;
import com.vivo.mobilead.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds a single ApiRequest for its whole life, so the same URL, type and parameters are reused on
 * every retry.
 */
public class HttpRequestTask extends BaseHttp {
    private ApiRequest request;

    public HttpRequestTask(ApiRequest request) {
        this.request = request;
    }

    /**
     * Each attempt is a full new call to execute with a fresh connection. With retries = 3,
     * attempts run for i = 0, 1 and 2, and a third failure falls through to the final throw. A
     * value of 0 or less makes no attempt and throws at once.
     */
    @Override
    public Object executeWithRetry(int retries) throws RequestException {
        int i = 0;
        while (i < retries) {
            String message = StringDecoderB.decode(new byte[]{}, 106) + i;
            String tag = StringDecoderB.decode(new byte[]{}, 8);
            LogUtil.info(tag, message);

            try {
                // A blocked or restricted request also throws RequestException here, so it is
                // retried like a network failure.
                return execute();
            } catch (RequestException r) {
                String tag2 = StringDecryptor.decrypt2(new byte[]{}, 218);
                String msg = StringDecryptor.decrypt2(new byte[]{}, 132);
                LogUtil.error(tag2, msg);

                ++i;
            }
        }

        // Reached only after every attempt failed, and it reuses the code 40216 that execute
        // throws on its own failures.
        throw new RequestException(40216, StringDecoderB.decode(new byte[]{}, 244));
    }

    /**
     * Returns the parsed result, which can be null, only when the server answers 200. Every other
     * case ends in a RequestException, and a Throwable that escapes the inner handlers is rethrown
     * after cleanup.
     */
    public Object execute() throws RequestException {
        // The config can be null, and in that case the block check is skipped and the request goes
        // ahead.
        if (com.vivo.mobilead.manager.VivoAdManager.getInstance().getConfig() != null
                && ConfigUtil.isRequestBlocked(com.vivo.mobilead.manager.VivoAdManager.getInstance().getConfig())) {
            throw new RequestException(40216, StringDecoderB.decode(new byte[]{}, 79));
        }

        String url = this.request.getUrl();
        // A request that is restricted but not allowed fails with its own code 402127, before
        // anything is logged or connected.
        if (this.request.isRestricted() && !this.request.isAllowed()) {
            throw new RequestException(402127, StringDecryptor.decrypt2(new byte[]{}, 140));
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 140));
        logBuilder.append(url);
        logBuilder.append(StringDecoderB.decode(new byte[]{}, 203));
        String logMsg = logBuilder.toString();
        String dtag = StringDecryptor.decrypt2(new byte[]{}, 87);
        LogUtil.info(dtag, logMsg);

        int type = this.request.getType();
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 turns the header map into URL-encoded form parameters, and a null map gives
        // an empty body. For other types the query built here is never used.
        if (type == 2) {
            Map<String, String> headers = this.request.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }

        String query = builder.build().getEncodedQuery();
        String message = StringDecryptor.decrypt2(new byte[]{}, 20) + url;
        String tag = StringDecoderB.decode(new byte[]{}, 59);
        LogUtil.info(tag, message);

        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream inputStream = null;
        Object result = null;
        // 0: no usable response, 1: parsed, 2: EOF, 3: I/O failure, 4: other failure
        int outcome = 0;
        try {
            try {
                // A malformed URL raises an IOException subtype from the URL constructor in
                // openConnection, which lands in outcome 3.
                urlConnection = this.openConnection(url);
                // Both limits are 10000 ms, so a dead server fails this attempt after about 10
                // seconds per phase.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                if (type == 2) {
                    urlConnection.setDoOutput(true);
                    // The body length must be fixed before getOutputStream, because fixed-length
                    // streaming cannot be set once the connection is open.
                    urlConnection.setFixedLengthStreamingMode(query.getBytes().length);
                    urlConnection.setRequestMethod(StringDecoderB.decode(new byte[]{}, 86));
                    os = urlConnection.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    bos.write(query.getBytes(this.request.getParamsEncoding()));
                    bos.flush();
                    bos.close();
                    // Nulling each stream after closing it keeps the cleanup branches from closing
                    // it a second time.
                    bos = null;
                    os.close();
                    os = null;
                } else if (type == 1) {
                    urlConnection.setRequestMethod(StringDecoderB.decode(new byte[]{}, 153));
                }

                // Reading the header fields is what actually sends the request and waits for the
                // response.
                Map<String, String> responseHeaders = HttpUtil.flattenHeaders(urlConnection.getHeaderFields());

                LogUtil.info(StringDecoderB.decode(new byte[]{}, 1), StringDecryptor.decrypt2(new byte[]{}, 255) + urlConnection.getResponseCode());
                // Only exactly 200 is read, and other 2xx codes take the failure path.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    try {
                        result = this.request.parse(new HttpResponse(inputStream, responseHeaders));
                        // A null parse result is not delivered, but it still counts as outcome 1
                        // and is returned as null.
                        if (result != null) {
                            this.request.deliverResult(result);
                        }
                    } catch (RequestException e) {
                        throw e;
                    }
                    outcome = 1;
                } else {
                    // A non-200 answer leaves outcome at 0, so none of the stream-closing branches
                    // below run, and only disconnect and the final throw follow.
                    LogUtil.info(StringDecoderB.decode(new byte[]{}, 140), StringDecoderB.decode(new byte[]{}, 10) + false);
                }
            } catch (EOFException eof) {
                LogUtil.error(StringDecoderB.decode(new byte[]{}, 130), StringDecoderB.decode(new byte[]{}, 212), eof);
                outcome = 2;
            } catch (IOException ioe) {
                LogUtil.error(StringDecoderB.decode(new byte[]{}, 1), StringDecryptor.decrypt2(new byte[]{}, 26), ioe);
                outcome = 3;
            } catch (Exception e) {
                LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 4), e);
                outcome = 4;
            }
        } catch (Throwable throwable) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 248), StringDecryptor.decrypt2(new byte[]{}, 115) + e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecoderB.decode(new byte[]{}, 205) + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 205), StringDecryptor.decrypt2(new byte[]{}, 75) + e);
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw throwable;
        }

        // Success closes only the input stream, because the output streams were already closed and
        // nulled after the body was written.
        if (outcome == 1) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 216), StringDecryptor.decrypt2(new byte[]{}, 87) + e);
                }
            }
            // Here urlConnection is non-null, since outcome 1 can only be set after openConnection
            // succeeded.
            urlConnection.disconnect();
            return result;
        }

        // Outcomes 2, 3 and 4 all run the same close sequence, which ends with the buffered
        // stream, then the raw output stream, then the input stream.
        if (outcome == 2) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 79), StringDecoderB.decode(new byte[]{}, 19) + e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 12), StringDecoderB.decode(new byte[]{}, 4) + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 44) + e);
                }
            }
        } else if (outcome == 3) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 125), StringDecoderB.decode(new byte[]{}, 145) + e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 76), StringDecryptor.decrypt2(new byte[]{}, 119) + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 84) + e);
                }
            }
        } else if (outcome == 4) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 187), StringDecoderB.decode(new byte[]{}, 3) + e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 110), StringDecoderB.decode(new byte[]{}, 211) + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 196), StringDecryptor.decrypt2(new byte[]{}, 214) + e);
                }
            }
        }

        // The connection can still be null when openConnection itself failed.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        // Outcomes 0, 2, 3 and 4 all end here with the same code, so a caller cannot tell them
        // apart by the exception.
        throw new RequestException(40216, StringDecryptor.decrypt2(new byte[]{}, 173));
    }

    /**
     * Opening a connection does not contact the server, because the request is only sent later in
     * execute.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        // The SSL setup from HttpUtil is applied only to HTTPS connections, and plain HTTP
        // connections are returned unchanged.
        if (connection instanceof HttpsURLConnection) {
            HttpUtil.applyDefaultSslContext((HttpsURLConnection) connection);
        }

        return connection;
    }
}
