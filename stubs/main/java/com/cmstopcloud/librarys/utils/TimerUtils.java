/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): the "last updated"
 * text of the pull-to-refresh lists.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    // a refresh time (epoch millis) as "MM-dd HH:mm"; 0 or less (never refreshed) gives ""
    public static String formatFreshDateTime(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
