/*
 * Builds the device id request address from the server URL in VivoAntiFraud.option, adding
 * package, app id, a millisecond timestamp and an MD5 sign. With no option or an empty server URL
 * the address is null, which Sender reports as error 0.
 */
package com.vivo.mobilead.antifraud.net;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.HashUtil;

/** The device id request's address: the server the host set in its option, signed with the app key. */
public final class Api {
    private final String url;

    private Api(String url) {
        this.url = url;
    }

    public static Api create(String packageName, String appId, String appKey) {
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        String server = option == null ? null : option.getServerUrl();
        if (TextUtils.isEmpty(server)) {
            return new Api(null);
        }
        // The same ts goes into both the query and the sign, which is the hex MD5 of appId, appKey
        // and ts joined as text.
        String ts = String.valueOf(System.currentTimeMillis());
        String url = Uri.parse(server).buildUpon()
                .appendQueryParameter("pkg", packageName)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("ts", ts)
                .appendQueryParameter("sign", HashUtil.digest(appId + appKey + ts))
                .build().toString();
        return new Api(url);
    }

    public String getUrl() {
        return url;
    }
}
