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

    // adds an id once to the comma separated read ids in the preferences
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

    // an object saved by saveDataToLocate; null when missing or unreadable
    public static Object loadDataFromLocate(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), fileName)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    // writes a Serializable object to a file in the files dir
    public static void saveDataToLocate(Context context, String fileName, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(data);
        } catch (Exception e) {
            Log.w("AppUtil", "cannot write " + fileName, e);
        }
    }
}
