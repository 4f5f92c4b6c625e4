package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of consults: flash holds the slide items (first page), data the list items;
 * nextpage says whether another page can be requested.
 */
public class ConsultListDataEntity implements Serializable {
    /**
     * Either list is null when the answer leaves it out.
     */
    private List<ConsultNewsItem> flash;
    private List<ConsultNewsItem> data;
    /**
     * Defaults to false, so a page that lacks the field counts as the last one.
     */
    private boolean nextpage;

    public List<ConsultNewsItem> getFlash() {
        return flash;
    }

    public void setFlash(List<ConsultNewsItem> flash) {
        this.flash = flash;
    }

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public void setData(List<ConsultNewsItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
