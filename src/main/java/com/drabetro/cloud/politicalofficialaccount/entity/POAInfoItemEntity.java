package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A piece of information published by an account. A row with a time is a date header. In
 * lists, a thumb_ratio of 0 shows the gallery row (thumbs), any other value the right-picture row
 * (thumb). isBottomVisible and highlightWord are set by the app.
 */
public class POAInfoItemEntity implements Serializable {
    private String contentid;
    private String title;
    private String thumb;
    private float thumb_ratio;
    // pictures of a gallery row
    private List<String> thumbs;
    // the publishing account
    private String account_id;
    private String account_name;
    private String avatar;
    private String published;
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

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
