package com.vivo.unionsdk.cookie;

import android.webkit.URLUtil;

/** Which links the SDK's web page opens itself: secure (https) ones; other network links go to the browser. */
public final class UrlWhitelist {

    private UrlWhitelist() {
    }

    public static boolean isTargetUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }
}
