/*
 * Wraps one private SharedPreferences file named PREFS_NAME. It holds the time and app version of
 * the last rating-prompt answer, the update version the user chose to skip, and whether the
 * detail-news guide has been shown. Every read and write goes through getPreferences, so any
 * Context can be passed. TemplateManager reads its settings from this same file.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

// the app's settings and flags, in one file a test can change
public class SharePreferenceHelper {
    public static final String PREFS_NAME = "cms_settings";

    public static final String KEY_LAST_RATE_TIME = "last_rate_time";
    public static final String KEY_LAST_RATE_VERSION_CODE = "last_rate_version_code";
    public static final String KEY_LAST_IGNORE_UPDATE_VERSION_CODE = "last_ignore_update_version_code";
    public static final String KEY_SHOW_DETAIL_NEWS_GUIDE = "show_detail_news_guide";

    public static SharedPreferences getPreferences(Context context) {
        // Using the application context means a passed Activity is not held by the preferences,
        // and every caller gets the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // when the rating prompt was answered, and for which installed version
    public static void setLastRateTimeAndVersionCode(Context context) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new time and version.
        getPreferences(context).edit()
                .putLong(KEY_LAST_RATE_TIME, System.currentTimeMillis())
                .putInt(KEY_LAST_RATE_VERSION_CODE, getVersionCode(context))
                .apply();
    }

    public static int getLastIgnoreUpdateVersionCode(Context context) {
        // Returns 0 while no update has been skipped.
        return getPreferences(context).getInt(KEY_LAST_IGNORE_UPDATE_VERSION_CODE, 0);
    }

    public static void setLastIgnoreUpdateVersionCode(Context context, int versionCode) {
        getPreferences(context).edit().putInt(KEY_LAST_IGNORE_UPDATE_VERSION_CODE, versionCode).apply();
    }

    public static boolean hasShowDetailNewsGuide(Context context) {
        // Returns false until setShowDetailNewsGuide has stored a value.
        return getPreferences(context).getBoolean(KEY_SHOW_DETAIL_NEWS_GUIDE, false);
    }

    public static void setShowDetailNewsGuide(Context context, boolean shown) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_DETAIL_NEWS_GUIDE, shown).apply();
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the version code is 0, the same value an unset
            // skipped-update key returns.
            return 0;
        }
    }
}
