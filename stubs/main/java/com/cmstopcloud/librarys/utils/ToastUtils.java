/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): short toasts.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * Shows a short toast; an empty message shows nothing.
     */
    public static void show(Context context, String message) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
