package com.drabetro.cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs under a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDbHelperTest {
    /**
     * Tables a current database must contain, whether installed fresh or upgraded.
     */
    private static final List<String> TABLES = Arrays.asList("collects", "menuchilds", "newsReadedTable",
            "platformpraise", "zans", "request_caches", "video_record");
    /**
     * Columns that upgrade steps add to collects. installAt's collects lacks all of them.
     */
    private static final List<String> LATER_COLLECT_COLUMNS = Arrays.asList("siteid", "type", "created",
            "poster_id", "source", "live_stat", "live_starttime", "live_is_start", "thumb_ratio", "audio_url", "video");

    private final Context context = RuntimeEnvironment.getApplication();

    private SQLiteDatabase open() {
        return new DbHelperHolder(context).getDbHelper().getWritableDatabase();
    }

    /** Lays down the database an install at oldVersion had: collects without the later columns. */
    private void installAt(int oldVersion, String... tables) {
        // Same file name the helper opens, so it finds an existing database at oldVersion and
        // upgrades it. Extra tables get a one-column placeholder.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("androidinject_db"), null);
        db.execSQL("create table collects(collectid INTEGER PRIMARY KEY AUTOINCREMENT, contentid int, title varchar)");
        for (String table : tables) db.execSQL("create table " + table + "(id integer)");
        // Stored as the SQLite user_version, which the helper compares with its own version to
        // decide on an upgrade.
        db.setVersion(oldVersion);
        db.close();
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // limit 0 returns no rows, but the cursor still carries every column name.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        try {
            return c.getColumnIndex(column) >= 0;
        } finally {
            c.close();
        }
    }

    @Test
    public void newInstallHasEveryTableAndColumn() {
        SQLiteDatabase db = open();
        // 23 is the version a fresh install reports.
        assertEquals(23, db.getVersion());
        for (String table : TABLES) assertTrue(table, hasTable(db, table));
        for (String column : LATER_COLLECT_COLUMNS) assertTrue(column, hasColumn(db, "collects", column));
        assertTrue(hasColumn(db, "request_caches", "created_date"));
        assertTrue(hasColumn(db, "video_record", "pos"));
    }

    @Test
    public void upgradeFromNineRunsEveryLaterStep() {
        // Only menuchilds and newsReadedTable exist at 9. Every other table and column must come
        // from upgrade steps.
        installAt(9, "menuchilds", "newsReadedTable");
        SQLiteDatabase db = open();
        for (String table : TABLES) assertTrue(table, hasTable(db, table));
        for (String column : LATER_COLLECT_COLUMNS) assertTrue(column, hasColumn(db, "collects", column));
    }

    @Test
    public void upgradeFromEighteenRunsOnlyItsStepsOn() {
        installAt(18, "menuchilds", "newsReadedTable", "platformpraise", "zans");
        SQLiteDatabase db = open();
        assertTrue(hasTable(db, "request_caches"));
        assertTrue(hasTable(db, "video_record"));
        assertTrue(hasColumn(db, "collects", "audio_url"));
        // the steps of 9 and 12 are before 18, so their columns are not added
        assertFalse(hasColumn(db, "collects", "siteid"));
        assertFalse(hasColumn(db, "collects", "poster_id"));
    }

    @Test
    public void upgradeFromUnlistedVersionRunsNothing() {
        // Version 10 starts no step, yet the database is still stamped 23 with nothing added.
        installAt(10, "menuchilds", "newsReadedTable");
        SQLiteDatabase db = open();
        assertEquals(23, db.getVersion());
        assertFalse(hasTable(db, "platformpraise"));
        assertFalse(hasTable(db, "video_record"));
        assertFalse(hasColumn(db, "collects", "siteid"));
    }
}
