package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Keys for downloads: the URL without its query and fragment (so a re-signed URL keeps its key), and trace ids.
 */
public class UrlKeyUtils {

    public static String getKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
    }

    public static String generateTraceId() {
        return UUID.randomUUID().toString();
    }
}
