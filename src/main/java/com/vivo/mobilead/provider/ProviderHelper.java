/*
 * Reads single values from a content provider and bulk-writes rows to it. The URI is chosen by an
 * integer type code and, for some codes, suffixed with an app id. Codes 0 to 5 are readable and
 * codes 6 and 7 writable only; each method returns null or false for codes it does not map.
 */
package com.vivo.mobilead.provider;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderHelper {
    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Types 1, 2 and 4 append appId to their base URI, while types 0, 3 and 5 ignore it. For
     * example, type 6 leaves uri null and returns null before any query.
     */
    public String queryValue(int type, String appId) {
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 178));
                break;
            case 1:
                uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 76) + appId);
                break;
            case 2:
                uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 186) + appId);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 200));
                break;
            case 4:
                uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 113) + appId);
                break;
            case 5:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 61));
                break;
            case 6:
                uri = null;
                break;
            case 7:
                uri = null;
                break;
            default:
                uri = null;
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String value = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null != cursor) {
                // Only the first row is read, and only the one named column from it; an empty
                // cursor yields null.
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 199));
                    value = cursor.getString(index);

                }
            } else {
                // A null cursor, as when no provider resolves the URI, is logged and null is
                // returned.
                DebugLog.logDebug(StringDecoderB.decode(new byte[]{}, 70), StringDecryptor.decrypt2(new byte[]{}, 0));
            }
        } catch (Exception e) {
            // Any query failure is logged and swallowed, giving null; the finally block still
            // closes the cursor.
            DebugLog.logError(StringDecryptor.decrypt2(new byte[]{}, 233), StringDecryptor.decrypt2(new byte[]{}, 235));
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    /**
     * Only types 6 and 7 have a write URI, each suffixed with appId. Every other type returns
     * false without touching the resolver.
     */
    public boolean bulkInsert(int type, String appId, ContentValues[] contentValues) {
        Uri uri;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 240) + appId);
                break;

            case 7:
                uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 202) + appId);
                break;

            default:
                uri = null;
        }
        if (uri == null) {
            return false;
        }
        try {
            int insertedCount = context.getContentResolver().bulkInsert(uri, contentValues);
            DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 129), StringDecryptor.decrypt2(new byte[]{}, 105) + insertedCount);
            // Success means at least one row was reported inserted. For example, an empty array
            // that inserts 0 rows returns false, as does any exception.
            return insertedCount != 0;
        } catch (Exception e) {
            DebugLog.logError(StringDecoderB.decode(new byte[]{}, 234), StringDecoderB.decode(new byte[]{}, 175));
            return false;
        }
    }
}
