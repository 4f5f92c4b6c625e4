package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The account (property) a news item belongs to. Also posted on EventBus, with no id, when a
 * follow state changed.
 */
public class PropertyEntity implements Serializable {
    public String propertyid;
}
