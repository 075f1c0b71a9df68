/*
 * Checks URLs by host membership in a caller-supplied collection, and by whether the scheme is one
 * of two runtime-decoded values.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

public class UrlUtils {
    public static boolean isHostInList(String url, Collection<String> collection) {
        try {
            if (TextUtils.isEmpty(url) || collection == null || collection.size() <= 0) {
                // An empty URL or empty collection means no match.
                return false;
            }
            // A URL without a host yields a null host, so the result then depends on whether the
            // collection accepts contains(null). Any exception is logged and treated as no match.
            return collection.contains(Uri.parse(url).getHost());
        } catch (Throwable throwable) {
            Logger.error(throwable.getMessage(), throwable);
            return false;
        }
    }

    public static boolean urlSchemeMatches(String url) {
        return schemeMatches(Uri.parse(url));
    }

    public static boolean isOtherSchemeUrl(String url) {
        // True for a non-empty URL whose scheme is missing or is neither of the two recognised
        // schemes.
        return !TextUtils.isEmpty(url) && !urlSchemeMatches(url);
    }

    public static boolean schemeMatches(Uri uri) {
        // True only when the scheme is present and equals one of the two decoded values, ignoring
        // case.
        return (uri == null || uri.getScheme() == null || (!uri.getScheme().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 160)) && !uri.getScheme().equalsIgnoreCase(StringDecoderB.decode(new byte[]{}, 20)))) ? false : true;
    }
}
