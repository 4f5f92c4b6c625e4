/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): entity access to
 * one database.
 */
package com.cmstopcloud.librarys.db;

import java.util.List;

public interface DbHelper<T> {
    BaseDbOpenHelper getDbHelper();

    List<T> rawQuery(String sql, String[] args, Class<T> clazz);

    long insert(T entity);

    int delete(T entity);
}
