package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A media file attached to a report; type is 2 image, 3 audio or 4 video.
 */
public class BrokeMediaIndex implements Serializable {
    /**
     * Not checked against the documented values; any int is kept.
     */
    private int type;
    /**
     * A local file path. ConsultEditTabActivity stores the path of the copy it makes in the cache
     * directory.
     */
    private String path;

    /**
     * Leaves type 0 and path null until the setters are called.
     */
    public BrokeMediaIndex() {
    }

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
