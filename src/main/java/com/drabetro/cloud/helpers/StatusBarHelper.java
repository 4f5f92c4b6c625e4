package com.drabetro.cloud.helpers;

import android.content.Context;

/**
 * Height of the system status bar.
 */
public class StatusBarHelper {

    /**
     * The system's status_bar_height in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; getIdentifier returns 0 when it is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
