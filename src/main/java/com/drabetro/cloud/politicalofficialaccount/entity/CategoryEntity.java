package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * The header row of a group of search results; the flags show its top and bottom dividers.
 */
public class CategoryEntity implements Serializable {
    private String name;
    /**
     * Both dividers default to shown; only a setter call hides them.
     */
    private boolean isTopVisible = true;
    private boolean isBottomVisible = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * By bean naming, isIsTopVisible and setIsTopVisible make the property "isTopVisible", the
     * field's own name.
     */
    public boolean isIsTopVisible() {
        return isTopVisible;
    }

    public void setIsTopVisible(boolean isTopVisible) {
        this.isTopVisible = isTopVisible;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
