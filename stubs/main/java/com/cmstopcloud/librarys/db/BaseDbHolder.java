/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): maps entities to
 * their table (the Table annotation) and columns (the fields) on SQLite.
 */
package com.cmstopcloud.librarys.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps an entity class to a SQLite table through reflection: the Table annotation gives the table
 * name and key column, and every non-static declared field is a column of the same name. Inserts
 * store non-null fields as text and skip a numeric key of 0; reads fill int and long fields as
 * numbers and every other field as a String, by column name.
 */
public abstract class BaseDbHolder<T> implements DbHelper<T> {
    protected Context context;

    public BaseDbHolder(Context context) {
        this.context = context;
    }

    @Override
    public abstract BaseDbOpenHelper getDbHelper();

    @Override
    public List<T> rawQuery(String sql, String[] args, Class<T> clazz) {
        Cursor c = getDbHelper().getReadableDatabase().rawQuery(sql, args);
        try {
            return readRows(c, clazz);
        } finally {
            c.close();
        }
    }

    @Override
    public long insert(T entity) {
        Table table = tableOf(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object value = get(f, entity);
            if (value == null) continue;
            if (f.getName().equals(table.id()) && value instanceof Number && ((Number) value).longValue() == 0) continue;
            values.put(f.getName(), value.toString());
        }
        return getDbHelper().getWritableDatabase().insert(table.name(), null, values);
    }

    /**
     * Deletes the row whose key column holds the entity's key.
     */
    @Override
    public int delete(T entity) {
        Table table = tableOf(entity.getClass());
        Object key = null;
        for (Field f : columns(entity.getClass())) {
            if (f.getName().equals(table.id())) key = get(f, entity);
        }
        return getDbHelper().getWritableDatabase().delete(table.name(), table.id() + " = ?", new String[]{String.valueOf(key)});
    }

    public static Table tableOf(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table == null) throw new IllegalArgumentException(clazz.getName() + " has no table");
        return table;
    }

    public static <E> List<E> readRows(Cursor c, Class<E> clazz) {
        List<E> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                E item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : columns(clazz)) {
                    int index = c.getColumnIndex(f.getName());
                    if (index < 0 || c.isNull(index)) continue;
                    Class<?> type = f.getType();
                    if (type == int.class || type == Integer.class) f.set(item, c.getInt(index));
                    else if (type == long.class || type == Long.class) f.set(item, c.getLong(index));
                    else f.set(item, c.getString(index));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
