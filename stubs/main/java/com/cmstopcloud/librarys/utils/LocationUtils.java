/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): holds the area ids
 * of the user's location that the news requests send along.
 */
package com.cmstopcloud.librarys.utils;

public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();
    private volatile String areas = "";

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The located areas, "" while no location is known.
     */
    public String getAreas() {
        return areas;
    }

    /**
     * Set by whatever resolves the location (there is no location service in this build).
     */
    public void setAreas(String areas) {
        this.areas = areas == null ? "" : areas;
    }
}
