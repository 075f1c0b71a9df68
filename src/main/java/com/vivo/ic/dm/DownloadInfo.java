/*
 * Takes a snapshot of one row of the download table, read from a Cursor at its current position.
 * The values do not follow later updates, so callers query again to see fresh status or progress.
 */
package com.vivo.ic.dm;

import android.database.Cursor;

/** One row of the download table. */
public final class DownloadInfo {
    private final long id;
    private final String uri;
    private final String fileName;
    private final String hint;
    private final String packageName;
    private final int status;
    private final long lastMod;

    /**
     * Reads the cursor's current row without moving it. getColumnIndexOrThrow throws
     * IllegalArgumentException if the result lacks one of these columns.
     */
    DownloadInfo(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl._ID));
        uri = string(cursor, Downloads.Impl.COLUMN_URI);
        // This stays null until the download's first attempt writes the path it chose.
        fileName = string(cursor, Downloads.Impl._DATA);
        hint = string(cursor, Downloads.Impl.COLUMN_FILE_NAME_HINT);
        packageName = string(cursor, Downloads.Impl.COLUMN_PACKAGE_NAME);
        status = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS));
        lastMod = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_LAST_MODIFICATION));
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    /** The path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    /** The file name asked for when the download started. */
    public String getHint() {
        return hint;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public long getLastMod() {
        return lastMod;
    }
}
