package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.db.Table;

/**
 * A read mark (newsReadedTable) for a content id or url.
 */
@Table(name = "newsReadedTable", id = "readid")
public class NewReadedItem {
    private int readid;
    private String contentid;
    /**
     * The read flag given to the constructor.
     */
    private int readed;

    public NewReadedItem() {
    }

    public NewReadedItem(String contentid, int readed) {
        this.contentid = contentid;
        this.readed = readed;
    }

    public String getContentid() {
        return contentid;
    }
}
