/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): the screen
 * transition helper called right after startActivity/finish.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import ynurl.cxcn.com.R;

public class AnimationUtil {

    // type 0 opens a screen (slides in from the right), any other closes one
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (type == 0) {
            activity.overridePendingTransition(R.anim.lib_slide_in_right, R.anim.lib_slide_out_left);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
