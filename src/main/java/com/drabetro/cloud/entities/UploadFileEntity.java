package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A local file waiting to be uploaded; type is "image", "audio" or "video" and index counts
 * within its type. Image transforming may replace path.
 */
public class UploadFileEntity implements Serializable {
    private String path;
    private String type;
    /**
     * Counts within its type only, so an image and an audio file can share the same index.
     */
    private int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    /**
     * Image transforming replaces path with the transformed file; type and index stay as they
     * were.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
