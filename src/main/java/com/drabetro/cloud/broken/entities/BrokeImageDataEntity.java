package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * An uploaded image as a report lists it: the upload id and url.
 */
public class BrokeImageDataEntity implements Serializable {
    private String id;
    private String url;

    /**
     * Both values are kept as given; neither is checked for null.
     */
    public BrokeImageDataEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
