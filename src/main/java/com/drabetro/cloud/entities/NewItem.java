package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One news item of a list. appid tells the kind of content (4 video; detail pages handle 1, 4
 * and 5); items from the NetEase feed carry infotype, infoid and producer instead of a content id.
 */
public class NewItem implements Serializable {
    /**
     * Left null for feed items built by YouLiaoUtils, which are known by infotype, infoid and
     * producer instead.
     */
    private String contentid;
    private String siteid;
    /**
     * 0 means unset; YouLiaoUtils.convertNewsDetail then derives the app id from the detail's
     * infotype.
     */
    private int appid;
    private String title;
    private String summary;
    /**
     * For feed items, the first non-empty thumbnail url, so it always equals thumbs.get(0) when
     * thumbs has any.
     */
    private String thumb;
    // pictures of a gallery row
    private List<String> thumbs;
    private String url;
    private String source;
    /**
     * A display string: feed items get "yyyy-MM-dd HH:mm" in the device locale, or "" when the
     * feed gives no time.
     */
    private String published;
    // row layout: 0 gallery, 2 big picture, 4 platform, any other value right picture
    private int style;
    /**
     * All three must be non-empty for YouLiaoUtils.isYouLiaoNews to treat the item as a feed item.
     */
    private String infotype;
    private String infoid;
    private String producer;
    // 1 once the item was opened; set by the app, not the server
    private int isReaded;
    // the account (property) that published the item, may be null
    private PropertyEntity property;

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

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public PropertyEntity getProperty() {
        return property;
    }

    public void setProperty(PropertyEntity property) {
        this.property = property;
    }
}
