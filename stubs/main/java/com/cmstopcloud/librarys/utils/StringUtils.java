/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): string checks.
 */
package com.cmstopcloud.librarys.utils;

import java.util.regex.Pattern;

public class StringUtils {
    // mainland China mobile numbers: 11 digits starting with 13x-19x
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null, "" and blank strings.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isMobileNO(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
