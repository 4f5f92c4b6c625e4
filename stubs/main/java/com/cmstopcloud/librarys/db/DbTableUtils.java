/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): table creation.
 */
package com.cmstopcloud.librarys.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbTableUtils {

    /**
     * Runs the create statement unless the table is already there, and records its name.
     */
    public static void createTable(SQLiteDatabase db, String sql, String table) {
        if (tableExists(db, table)) return;
        db.execSQL(sql);
        if (tableExists(db, "db_tables")) {
            ContentValues values = new ContentValues();
            values.put("name", table);
            db.insertWithOnConflict("db_tables", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
