/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): holds the area ids
 * of the user's location that the news requests send along.
 */
package com.cmstopcloud.librarys.utils;

public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();
    private final String areas = "";

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    // the located areas; no location service in this build, so none is known
    public String getAreas() {
        return areas;
    }
}
