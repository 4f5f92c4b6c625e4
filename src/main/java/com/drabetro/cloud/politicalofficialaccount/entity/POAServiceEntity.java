package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A service of an account: name and icon (ico); from is its address, local is 1 for a service
 * inside the app.
 */
public class POAServiceEntity implements Serializable {
    private String name;
    private String ico;
    private String from;
    /**
     * An int, so a missing value is 0, which is not the in-app case.
     */
    private int local;
    private String pageSource;
    // search keyword to highlight in the name, set by the app
    public String highlightWord;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
