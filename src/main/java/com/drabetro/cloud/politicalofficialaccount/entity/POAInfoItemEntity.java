package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A piece of information published by an account. A row with a time is a date header; a
 * thumb_ratio of 0 shows the gallery row, any other the right-picture row.
 */
public class POAInfoItemEntity implements Serializable {
    private String contentid;
    private String title;
    private String thumb;
    /**
     * Only exactly 0 picks the gallery row, and that includes a missing value. A ratio like 0.01
     * still gets the right-picture row.
     */
    private float thumb_ratio;
    // the publishing account
    private String account_name;
    /**
     * The date text POANewsItemBottomView falls back to when time is empty.
     */
    private String published;
    /**
     * Non-empty only on date headers. When set, it also replaces published on the row's bottom
     * line.
     */
    private String time;
    // passed on to the detail page
    private String pageSource;
    // the list hides the divider of a group's last row
    private boolean isBottomVisible = true;
    // search keyword to highlight in the title, set by the app
    public String highlightWord;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public float getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(float thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
