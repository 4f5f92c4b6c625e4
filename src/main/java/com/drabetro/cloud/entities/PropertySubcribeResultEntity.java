package com.drabetro.cloud.entities;

import java.io.Serializable;

// data: the action succeeded (checkFollow: the member follows the property)
public class PropertySubcribeResultEntity implements Serializable {
    /**
     * For checkFollow, false means the member does not follow the property.
     */
    public boolean data;
}
