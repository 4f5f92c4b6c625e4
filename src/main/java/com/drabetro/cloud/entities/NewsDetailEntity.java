/*
 * Plain serializable holder of one detail page's fields, with only getters and setters.
 * YouLiaoUtils.convertNewsDetail fills it for feed items, and ShareHelper reads the title and the
 * share address.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An article or video detail: content is the page's HTML, shareurl the address to share.
 */
public class NewsDetailEntity implements Serializable {
    /**
     * convertNewsDetail sets neither contentid nor siteid, so both stay null for feed details.
     */
    private String contentid;
    private String siteid;
    /**
     * Content kind as in NewItem. For feed details it is the list item's appid, or it is derived
     * from the feed type when that is 0 (picset 2, video 4, anything else 1).
     */
    private int appid;
    private String title;
    private String summary;
    private String thumb;
    private String source;
    /**
     * Feed details store their publish time here as "yyyy-MM-dd HH:mm" in the default locale, or
     * "" when the feed time is not positive.
     */
    private String published;
    private String content;
    private String url;
    /**
     * ShareHelper shares this address and falls back to url when it is empty. convertNewsDetail
     * sets both to the same feed url.
     */
    private String shareurl;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
