package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a channel's news: the slide items (first page) and the list items;
 * nextpage says whether another page can be requested.
 */
public class MenuListEntity implements Serializable {
    private SlideNewsEntity slide;
    private List<NewItem> lists;
    /**
     * Defaults to false, so a page that lacks the field ends the paging.
     */
    private boolean nextpage;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
