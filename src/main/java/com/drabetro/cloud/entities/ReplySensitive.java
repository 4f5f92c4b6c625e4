package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Reply to a submitted comment or consult; hasSensitive is 1 when the text holds sensitive words.
 */
public class ReplySensitive implements Serializable {
    /**
     * 0, the default, when the reply carries no flag or no sensitive words.
     */
    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}
