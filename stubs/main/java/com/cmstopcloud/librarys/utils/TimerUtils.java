/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): the "last updated"
 * text of the pull-to-refresh lists.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /**
     * Formats a refresh time (epoch millis) relative to now: "Just now" under a minute, "N min
     * ago" under an hour, "Today HH:mm" on the same day, "MM-dd HH:mm" in the same year, else the
     * full date. A time of 0 or less means never refreshed and gives "".
     */
    public static String formatFreshDateTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "Just now";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + " min ago";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        String pattern;
        if (then.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "'Today' HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
