package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * News picked for the member (requestPersonalData); nextpage says whether more can be requested.
 */
public class PersonalEntity implements Serializable {
    private List<NewItem> lists;
    /**
     * Whether another page exists after this one; false means the list is complete.
     */
    private boolean nextpage;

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
