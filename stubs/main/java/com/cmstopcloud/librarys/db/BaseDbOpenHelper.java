/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): the SQLite open
 * helper the app's AppDbHelper extends.
 */
package com.cmstopcloud.librarys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {
    // The app makes a new helper for every call; they all share one open database per file.
    private static final Map<String, SQLiteDatabase> OPEN_DATABASES = new HashMap<>();
    private final String path;

    public BaseDbOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        path = context.getDatabasePath(name).getPath();
    }

    /**
     * The library's own table: the names of the tables created through DbTableUtils.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DbTableUtils.createTable(db, "create table db_tables(name varchar primary key)", "db_tables");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (OPEN_DATABASES) {
            SQLiteDatabase db = OPEN_DATABASES.get(path);
            if (db == null || !db.isOpen()) {
                db = super.getWritableDatabase();
                OPEN_DATABASES.put(path, db);
            }
            return db;
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
