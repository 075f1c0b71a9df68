/*
 * Queries a content provider and returns the string in one named column of the first row. It
 * returns the empty string when there is no cursor, no row or no such column, or when anything
 * throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class CursorIdProvider extends IdProvider {
  private Context context;

  public CursorIdProvider(Context context) {
      this.context = context;
  }

  @Override
  public final String getIdentifier() {
      String oaid = "";
      try {
          Uri uri = Uri.parse(StringDecoderB.decrypt2(new byte[]{}, 0x66));
          // The query passes one selection argument but no projection, selection string or sort
          // order, so the provider alone decides how to use that argument.
          Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoderB.decrypt2(new byte[]{}, 0xf8)}, null);
          if (cursor != null) {
              boolean hasRow = cursor.moveToFirst();
              int columnIndex = cursor.getColumnIndex(StringDecoderB.decrypt2(new byte[]{}, 0x55));
              // Both checks are needed because getColumnIndex returns -1 for a column the cursor
              // lacks, and reading an empty cursor would fail.
              if (hasRow && columnIndex >= 0) {
                  oaid = cursor.getString(columnIndex);
              }
              cursor.close();
          }
      } catch (Throwable t) {
          return "";
      }
      return oaid;
  }
}
