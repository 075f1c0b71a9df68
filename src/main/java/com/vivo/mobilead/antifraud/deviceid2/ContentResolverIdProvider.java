/*
 * Reads an identifier from a content provider. It queries a URI built by StringDecryptor.decrypt2
 * and returns the string in one named column of the first row. A missing resolver, cursor, row or
 * column gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentResolverIdProvider extends IdProvider {
    private Context context;

    public ContentResolverIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        Uri uri = Uri.parse(StringDecryptor.decrypt2(new byte[] {}, 243));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return "";
        }
        String result = "";
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(StringDecoderB.decode(new byte[] {}, 189));
                if (columnIndex >= 0) {
                    result = cursor.getString(columnIndex);
                }
            }
            // The cursor is closed whether or not a row or the column was found.
            cursor.close();
        }
        return result;
    }
}
