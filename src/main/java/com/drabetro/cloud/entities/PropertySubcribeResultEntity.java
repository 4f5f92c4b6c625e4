package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Reply to a property follow request: data is true when the action succeeded (for
 * "checkFollow": when the member follows the property).
 */
public class PropertySubcribeResultEntity implements Serializable {
    public boolean data;
}
