/*
 * Lazily builds a single AppDbHelper per holder for the database "androidinject_db" at schema
 * version 23, which is what triggers AppDbHelper's upgrade steps on older installs.
 */
package com.drabetro.cloud.db;

import android.content.Context;

import com.cmstopcloud.librarys.db.BaseDbHolder;
import com.cmstopcloud.librarys.db.BaseDbOpenHelper;

public class DbHelperHolder<T> extends BaseDbHolder<T> {
    private AppDbHelper database;

    public DbHelperHolder(Context context) {
        super(context);
        database = null;
    }

    @Override
    public BaseDbOpenHelper getDbHelper() {
        if (database == null) database = new AppDbHelper(context, "androidinject_db", 23);
        return database;
    }
}
