/*
 * Runs entity queries and deletes against a DbHelper's database and maps rows to objects through
 * BaseDbHolder. A where clause may arrive as null, blank, bare or led by "where"; clause reduces
 * each form to a bare condition before use. An empty condition reads, or deletes, every row.
 */
package com.drabetro.cloud.db;

import android.content.Context;
import android.database.Cursor;

import com.cmstopcloud.librarys.db.BaseDbHolder;
import com.cmstopcloud.librarys.db.DbHelper;

import java.util.List;

/**
 * Entity queries on the app database. Where clauses come with or without a leading "where".
 */
public class DatabaseManager {
    /**
     * Created on first use and kept for the process; the Context passed in is not stored.
     */
    private static DatabaseManager instance;

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    /**
     * Example: where "WHERE id = ?" becomes "select * from t where id = ?"; a null where becomes
     * "select * from t".
     */
    public <T> List<T> query(DbHelper<T> helper, Class<T> clazz, String table, String where, String[] args) {
        String clause = clause(where);
        Cursor c = helper.getDbHelper().getReadableDatabase().rawQuery("select * from " + table
                + (clause.isEmpty() ? "" : " where " + clause), args);
        // The cursor is closed in finally, so it is released even when readRows throws.
        try {
            return BaseDbHolder.readRows(c, clazz);
        } finally {
            c.close();
        }
    }

    public <T> boolean exists(DbHelper<T> helper, Class<T> clazz, String table, String where, String[] args) {
        // Reads all matching rows just to test that one exists.
        return !query(helper, clazz, table, where, args).isEmpty();
    }

    public <T> long insert(DbHelper<T> helper, T entity) {
        return helper.insert(entity);
    }

    public <T> int delete(DbHelper<T> helper, Class<T> clazz, String where, String[] args) {
        String clause = clause(where);
        // Takes the table from the entity class, not from a name argument; a null clause makes
        // SQLite delete all rows.
        return helper.getDbHelper().getWritableDatabase().delete(BaseDbHolder.tableOf(clazz).name(),
                clause.isEmpty() ? null : clause, args);
    }

    private static String clause(String where) {
        String clause = where == null ? "" : where.trim();
        // Matches "where " in any case, e.g. "  Where a=1" gives "a=1".
        if (clause.regionMatches(true, 0, "where ", 0, 6)) clause = clause.substring(6).trim();
        return clause;
    }
}
