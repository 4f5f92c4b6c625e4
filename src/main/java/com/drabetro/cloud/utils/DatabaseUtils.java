/*
 * Writes a message to the Android log at debug level under the caller's tag.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

public class DatabaseUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
