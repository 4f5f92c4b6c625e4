/*
 * Describes one channel of a menu. The app picks the loader from the channel type: the "youliao"
 * type reads the feed fields, and every other type reads menuid and siteid. The slider and content
 * sections hold the channel's two parts.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A channel of a menu. type "youliao" loads through the NetEase feed SDK (channelId,
 * cohereType, channelBanner); other channels load from the CMS by menuid and siteid.
 */
public class MenuChildEntity implements Serializable {
    /**
     * Compared with "youliao" to choose the loader; any other value, including null, means a CMS
     * channel.
     */
    private String type;
    /**
     * CMS id of the channel; an int that stays 0 when the answer omits it.
     */
    private int menuid;
    private int siteid;
    /**
     * The section shown as slides, kept apart from the list section in content.
     */
    private MenuSectionEntity slider;
    private MenuSectionEntity content;
    /**
     * channelId, cohereType and channelBanner are read only for "youliao" channels and are left at
     * their defaults otherwise.
     */
    private String channelId;
    private int cohereType;
    private int channelBanner;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public MenuSectionEntity getSlider() {
        return slider;
    }

    public void setSlider(MenuSectionEntity slider) {
        this.slider = slider;
    }

    public MenuSectionEntity getContent() {
        return content;
    }

    public void setContent(MenuSectionEntity content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public int getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }
}
