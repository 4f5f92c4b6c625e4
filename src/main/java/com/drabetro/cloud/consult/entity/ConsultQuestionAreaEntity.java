package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * An area or a type a question can be filed under (the same shape serves both lists);
 * selected is set by the app.
 */
public class ConsultQuestionAreaEntity implements Serializable {
    /**
     * One class serves both lists, so an entry usually carries only one of areaid and typeid; an
     * id the answer does not send stays 0.
     */
    private int areaid;
    private int typeid;
    private String name;
    /**
     * Pick state only, false until the app sets it.
     */
    private boolean selected;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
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
}
