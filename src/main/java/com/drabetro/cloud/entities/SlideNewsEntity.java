package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The news shown in a slide (carousel) header.
 */
public class SlideNewsEntity implements Serializable {
    /**
     * The order here gives the position passed to ItemClickListener.onItemClick.
     */
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
