package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * News items handed to the detail screen, with the position of the one to show first.
 */
public class NewsItemEntity implements Serializable {
    /**
     * Index into lists of the tapped item, so it must be below lists.size().
     */
    private int position;
    private List<NewItem> lists;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
