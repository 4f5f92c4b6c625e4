/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): typed get/save of
 * simple settings in the app's default SharedPreferences.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Each instance reads and writes the default SharedPreferences, and saves are applied
 * asynchronously.
 */
public class XmlUtils {
    private final SharedPreferences prefs;

    private XmlUtils(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public long getKeyLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void saveKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
