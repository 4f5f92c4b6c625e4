package com.drabetro.cloud.entities;

import java.io.Serializable;

// the account a news item belongs to; posted (empty) on EventBus when a follow changed
public class PropertyEntity implements Serializable {
    /**
     * Null in the empty instance posted on a follow change.
     */
    public String propertyid;
}
