/*
 * Serializable bean for one page of news results: the items in lists, plus a total count, a
 * next-page flag, a lastupdate number and a version string.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class MoreNewsItemEntity implements Serializable {
    /**
     * Stored as an int, so the value must fit in 32 bits.
     */
    private int lastupdate;
    private int total;
    /**
     * Tells callers whether another page can be requested after this one.
     */
    private boolean nextpage;
    private String version;
    /**
     * Stays null until setLists is called, so callers should check it before iterating.
     */
    private List<NewItem> lists;

    public int getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(int lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
