package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu that opens a news list; listid selects the list, title is shown in the title bar.
 */
public class MenuEntity implements Serializable {
    /**
     * An int, so it reads as 0 when the answer has no listid.
     */
    private int listid;
    private String title;

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
