/*
 * Defines the app's SQLite schema as seven CREATE statements and applies it through DbTableUtils.
 * onCreate builds every table for a new database. onUpgrade walks forward from the old version
 * through fall-through switch cases, adding missing tables and collects columns. columnExists
 * guards each ALTER so a column already present is not added twice.
 */
package com.drabetro.cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmstopcloud.librarys.db.BaseDbOpenHelper;
import com.cmstopcloud.librarys.db.DbTableUtils;

public class AppDbHelper extends BaseDbOpenHelper {

    /**
     * Already includes every column that later upgrade steps add, so a fresh install needs no
     * ALTER statements.
     */
    private String collectsSql = "create table collects" +
            "(" +
            "collectid INTEGER PRIMARY KEY AUTOINCREMENT," +
            "contentid int," +
            "appid int," +
            "title varchar," +
            "summary varchar," +
            "thumb varchar," +
            "images varchar," +
            "url varchar," +
            "palytime varchar," +
            "comments int," +
            "menuID int," +
            "siteid varchar," +
            "type int," +
            "created varchar," +
            "poster_id int," +
            "source varchar," +
            "live_stat int," +
            "live_starttime varchar," +
            "live_is_start int," +
            "video varchar," +
            "thumb_ratio int," +
            "audio_url varchar" +
            ")";

    private String menuChildsSql = "create table menuchilds" +
            "(" +
            "menuchildsid INTEGER PRIMARY KEY AUTOINCREMENT," +
            "sort int," +
            "listid int," +
            "type varchar," +
            "menuid int," +
            "parentid int," +
            "categoryid int" +
            ")";

    private String newsReadedSql = "create table newsReadedTable" +
            "(" +
            "readid INTEGER PRIMARY KEY AUTOINCREMENT," +
            "contentid varchar," +
            "readed int" +
            ")";

    /**
     * Keyed by an auto-increment newsid; each row stores only a content id.
     */
    private String		platformPraiseSql  ="create table platformpraise(newsid INTEGER PRIMARY KEY AUTOINCREMENT, contentid varchar)";

    private  String zansSql  ="create table zans" +
            "(" +
            "zanid INTEGER PRIMARY KEY AUTOINCREMENT," +
            "contentid varchar," +
            "url varchar," +
            "siteid varchar," +
            "poster_id int" +
            ")";

    private String requestCachesSql = "create table request_caches" +
            "(request_id integer primary key autoincrement," +
            " created_date integer," +
            " url varchar," +
            " content varchar" +
            ")";

    /**
     * Keyed by url, so the table holds at most one saved pos per url.
     */
    private String videoRecordSql = "create table video_record" +
            "(url varchar primary key," +
            "pos int" +
            ")";

    public AppDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The base class's own creation step runs before this class's tables are created.
        super.onCreate(db);
        DbTableUtils.createTable(db, collectsSql, "collects");
        DbTableUtils.createTable(db, menuChildsSql, "menuchilds");
        DbTableUtils.createTable(db, newsReadedSql, "newsReadedTable");
        DbTableUtils.createTable(db, platformPraiseSql, "platformpraise");
        DbTableUtils.createTable(db, zansSql, "zans");
        DbTableUtils.createTable(db, requestCachesSql, "request_caches");
        DbTableUtils.createTable(db, videoRecordSql, "video_record");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break, so each one falls through into all later cases. For example,
        // oldVersion 18 adds seven collects columns, then creates request_caches and video_record.
        // An oldVersion with no matching case, such as 10, runs no step.
        switch (oldVersion) {
            case 1:
                DbTableUtils.createTable(db, newsReadedSql, "newsReadedTable");
            case 9:
                // SQLite rejects adding a column that already exists, so each ALTER runs only when
                // the column is missing.
                if(!columnExists(db, "collects", "siteid"))	db.execSQL("ALTER TABLE collects ADD COLUMN siteid varchar");
            case 11:
                DbTableUtils.createTable(db, platformPraiseSql, "platformpraise");
            case 12:
                if(!columnExists(db, "collects", "type"))	db.execSQL("ALTER TABLE collects ADD COLUMN type int");
                if(!columnExists(db, "collects", "created"))	db.execSQL("ALTER TABLE collects ADD COLUMN created varchar");
                if(!columnExists(db, "collects", "poster_id"))	db.execSQL("ALTER TABLE collects ADD COLUMN poster_id int");
            case 15:
                DbTableUtils.createTable(db, zansSql, "zans");
            case 18:
                if(!columnExists(db, "collects", "source"))	db.execSQL("ALTER TABLE collects ADD COLUMN source varchar");
                if(!columnExists(db, "collects", "live_stat"))	db.execSQL("ALTER TABLE collects ADD COLUMN live_stat int");
                if(!columnExists(db, "collects", "live_starttime"))	db.execSQL("ALTER TABLE collects ADD COLUMN live_starttime varchar");
                if(!columnExists(db, "collects", "live_is_start"))	db.execSQL("ALTER TABLE collects ADD COLUMN live_is_start int");
                if(!columnExists(db, "collects", "thumb_ratio"))	db.execSQL("ALTER TABLE collects ADD COLUMN thumb_ratio int");
                if(!columnExists(db, "collects", "audio_url"))	db.execSQL("ALTER TABLE collects ADD COLUMN audio_url varchar");
                if(!columnExists(db, "collects", "video")) db.execSQL("ALTER TABLE collects ADD COLUMN video varchar");
            case 21:
                DbTableUtils.createTable(db, requestCachesSql, "request_caches");
            case 22:
                DbTableUtils.createTable(db, videoRecordSql, "video_record");
        }
    }


    /**
     * Reads the table's column names with a query that returns no rows. getColumnIndex gives -1
     * for an absent column. Any exception, for instance a missing table, yields false. tableName
     * is concatenated into the SQL, and every call here passes a literal.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String key)
    {
        boolean ret = false;
        Cursor c = null;
        try
        {
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (null != c && -1 != c.getColumnIndex(key)) ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The cursor is set to null after closing, so the finally block does not close it a
            // second time.
            if (null != c && !c.isClosed())
            {
                c.close();
                c = null;
            }
        }
        finally
        {
            if (null != c && !c.isClosed())
            {
                c.close();
                c = null;
            }
        }
        return ret;
    }
}
