/*
 * Opens the SQLite database through SQLiteOpenHelper. When the database is first created, it
 * builds one sdkUserLogin table with username, password and qks text columns, keyed by an
 * autoincrement _id.
 */
package com.sdk.ijzd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库建立
 *
 */

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        // The factory argument is ignored and null is passed instead, so the default cursor
        // factory is used.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The if not exists clause keeps creation from failing when the table is already present.
        database.execSQL("create table if not exists sdkUserLogin(" +
                "_id integer primary key autoincrement," +
                "username TEXT," +
                "password TEXT," +
                "qks TEXT)");
    }

    /**
     * The body is empty, so raising the version changes nothing in the existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }


}
