package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One uploaded file in a report's file list (sent as JSON): type is "image", "audio" or
 * "video"; data is a BrokeImageDataEntity for an image, the vid otherwise.
 */
public class BrokeDataInfoEntity implements Serializable {
    /**
     * Serializing this entity also serializes data. Whatever it holds must itself be Serializable,
     * as BrokeImageDataEntity and String are.
     */
    private String type;
    private Object data;

    public BrokeDataInfoEntity(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
