/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): network checks,
 * the read-news id string and small object files in the app's files dir.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppUtil {
    private static final String TAG = "AppUtil";
    private static final String PREFS_NAME = "lib_app_util";
    private static final String KEY_READED = "readed_string";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Adds one id to the comma separated string of read items kept in the preferences; an id
     * already present or an empty id is not added again.
     */
    public static void addStringToReadedString(Context context, String id) {
        if (id == null || id.length() == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String readed = prefs.getString(KEY_READED, "");
        if (("," + readed + ",").contains("," + id + ",")) {
            return;
        }
        readed = readed.length() == 0 ? id : readed + "," + id;
        prefs.edit().putString(KEY_READED, readed).apply();
    }

    /**
     * Reads back an object saved by saveDataToLocate; null when the file is missing or unreadable.
     */
    public static Object loadDataFromLocate(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + fileName, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes a Serializable object (a HashMap for the callers) to a file in the files dir,
     * replacing the previous content.
     */
    public static void saveDataToLocate(Context context, String fileName, Object data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            out.writeObject(data);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + fileName, e);
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
