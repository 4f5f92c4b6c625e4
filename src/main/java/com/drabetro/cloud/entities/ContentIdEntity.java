package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Content id and site id that the server finds for an info id.
 */
public class ContentIdEntity implements Serializable {
    /**
     * Both ids are Strings, unlike the int siteid of MenuChildEntity, so they compare as text.
     */
    private String contentid;
    private String siteid;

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
}
