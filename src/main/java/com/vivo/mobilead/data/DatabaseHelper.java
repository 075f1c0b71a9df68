/*
 * SQLite helper that creates one table at database version 4 and rebuilds it when the version
 * changes. The constructors chain down to SQLiteOpenHelper, filling in the application context, a
 * decoded database name, version 4 and the default cursor factory. onCreate builds the CREATE
 * statement from decoded fragments around a table name. Upgrades and downgrades both drop the
 * table and create it again, so rows stored earlier do not survive a version change. SQL errors
 * are caught and logged rather than thrown.
 */
package com.vivo.mobilead.data;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 构造函数
     *
     */
    public DatabaseHelper(Context context) {
        // Using the application context keeps the helper from holding on to an Activity.
        this(context.getApplicationContext(), StringDecoderB.decode(new byte[]{}, 192));
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /** 建表语句 */
    private String buildCreateSql(String tableName) {
        return StringDecryptor.decrypt2(new byte[]{}, 135) + tableName + StringDecryptor.decrypt2(new byte[]{}, 8)
                + StringDecoderB.decode(new byte[]{}, 79) + StringDecryptor.decrypt2(new byte[]{}, 86)
            + StringDecoderB.decode(new byte[]{}, 225) + StringDecoderB.decode(new byte[]{}, 149) + StringDecryptor.decrypt2(new byte[]{}, 44)
                + StringDecryptor.decrypt2(new byte[]{}, 142) + StringDecoderB.decode(new byte[]{}, 23) + StringDecoderB.decode(new byte[]{}, 100)
            + StringDecryptor.decrypt2(new byte[]{}, 127) + StringDecoderB.decode(new byte[]{}, 186) + StringDecryptor.decrypt2(new byte[]{}, 208)
            + StringDecoderB.decode(new byte[]{}, 16) + StringDecoderB.decode(new byte[]{}, 185) + StringDecryptor.decrypt2(new byte[]{}, 175)
            + StringDecoderB.decode(new byte[]{}, 240) + StringDecryptor.decrypt2(new byte[]{}, 173) + StringDecoderB.decode(new byte[]{}, 44)
            + StringDecryptor.decrypt2(new byte[]{}, 140) + StringDecryptor.decrypt2(new byte[]{}, 4) + StringDecoderB.decode(new byte[]{}, 93)
            + StringDecoderB.decode(new byte[]{}, 235) + StringDecryptor.decrypt2(new byte[]{}, 91);
    }

    /** 删表语句 */
    private String buildDropSql(String tableName) {
        return StringDecoderB.decode(new byte[]{}, 37) + tableName;
    }

    /** 创建表 */
    private void createTable(SQLiteDatabase db) {
        // Any execSQL failure is logged and swallowed, so onCreate returns normally even when no
        // table was made.
        try {
            String sql = buildCreateSql(StringDecryptor.decrypt2(new byte[]{}, 51));
            db.execSQL(sql);
        } catch (Exception e) {
            String msg = StringDecoderB.decode(new byte[]{}, 240) + e.getMessage();
            LogUtil.error(StringDecoderB.decode(new byte[]{}, 241), msg);
        }
    }

    /** 删除表 */
    private void dropTable(SQLiteDatabase db) {
        // The table name here uses a different decode argument than createTable's.
        try {
            String sql = buildDropSql(StringDecoderB.decode(new byte[]{}, 165));
            db.execSQL(sql);
        } catch (Exception e) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 42) + e.getMessage();
            LogUtil.error(StringDecoderB.decode(new byte[]{}, 158), msg);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (Exception e) {
            String msg = StringDecoderB.decode(new byte[]{}, 108) + e;
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 197), msg);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops first so that onCreate can create the table again under the new schema.
        if (newVersion > oldVersion) {
            dropTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, with
        // the same drop-and-create used for upgrades.
        if (newVersion < oldVersion) {
            dropTable(db);
            onCreate(db);
        }
    }
}
