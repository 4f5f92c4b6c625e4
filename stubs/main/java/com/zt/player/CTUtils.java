/*
 * Stand-in for the player library com.zt.player (not available): screen helpers.
 */
package com.zt.player;

import android.content.Context;

public class CTUtils {

    /**
     * The system status bar height in pixels, 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
