/*
 * Probes whether a URL is reachable by opening a connection and reading its status code, treating
 * 2xx and 3xx as available. A restricted network, a malformed URL or an I/O error makes the probe
 * return false instead of throwing. Any connection that was opened is disconnected before
 * returning.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.mobilead.util.ClientInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlChecker extends BaseHttp {

    /**
     * 检测URL是否可访问
     */
    public boolean isUrlAvailable(String url) {
        // The restriction check runs only when a Context exists; with no Context, the probe goes
        // ahead.
        Context context = com.vivo.mobilead.manager.VivoAdManager.getInstance().getContext();
        if (context != null && NetUtils.isRestricted(com.vivo.mobilead.manager.VivoAdManager.getInstance().getContext())) {
            return false;
        }
        boolean available = false;
        HttpURLConnection conn = null;

        try {
            URL realUrl = new URL(url);
            conn = openConnection(realUrl);
            // Ten-second connect and read timeouts bound how long the calling thread blocks.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecryptor.decrypt2(new byte[]{}, 61));
            conn.setRequestProperty(StringDecoderB.decrypt2(new byte[]{}, 220), ClientInfo.getInstance().getUserAgent());
            // getResponseCode sends the request; e.g. 302 counts as available and 404 does not.
            int responseCode = conn.getResponseCode();
            LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 37), StringDecoderB.decrypt2(new byte[]{}, 49) + responseCode);
            available = responseCode >= 200 && responseCode <= 399;
        } catch (EOFException e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 68), StringDecryptor.decrypt2(new byte[]{}, 203), e);
        } catch (IOException e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecryptor.decrypt2(new byte[]{}, 11), e);
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 96), StringDecryptor.decrypt2(new byte[]{}, 218), e);
        } finally {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                LogUtil.error(StringDecoderB.decrypt2(new byte[]{}, 75), StringDecoderB.decrypt2(new byte[]{}, 209) + ex);
            }
        }
        return available;
    }


    /**
     * HTTPS connections get the default SSL context from HttpUtil before use, and plain HTTP
     * connections are returned unchanged.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpUtil.applyDefaultSslContext((HttpsURLConnection) conn);
        }
        return conn;
    }
}
