package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A department that takes consults; cid is its id. selected and isBottomVisible are set by
 * the app for the pick list.
 */
public class ConsultDepartmentEntity implements Serializable {
    /**
     * A String, unlike the int ids of the area entities; ConsultUploadFileEntity.groupId carries
     * the department as a String too.
     */
    private String cid;
    private String name;
    /**
     * Pick-list state only; false until the app sets it.
     */
    private boolean selected;
    // the pick list hides the divider of its last row
    private boolean isBottomVisible = true;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
