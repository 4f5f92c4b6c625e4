package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A section of a menu child (its slider or its content list); its id is sent with the list
 * request.
 */
public class MenuSectionEntity implements Serializable {
    /**
     * Sent as the section id of the list request; 0 until set.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
