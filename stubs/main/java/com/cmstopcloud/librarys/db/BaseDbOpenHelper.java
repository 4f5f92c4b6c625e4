/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): the SQLite open
 * helper the app's AppDbHelper extends.
 */
package com.cmstopcloud.librarys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {

    public BaseDbOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * The library's own table: the names of the tables created through DbTableUtils.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DbTableUtils.createTable(db, "create table db_tables(name varchar primary key)", "db_tables");
    }
}
