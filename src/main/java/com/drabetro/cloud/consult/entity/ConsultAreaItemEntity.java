package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * An area whose consult list is shown (the "menuItem" argument of TwoConsultListFragment).
 */
public class ConsultAreaItemEntity implements Serializable {
    /**
     * The area the consult list is loaded for; an int, so 0 if the answer omits it.
     */
    private int areaid;
    private String name;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
