package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * A consult (question) in a list. The inherited contentid and siteid name it; icon is its
 * picture and status its handling state (ConsultNavigator.getStatusText). isBottomVisible and
 * highlightWord are set by the app for search results.
 */
public class ConsultNewsItem extends NewItem {
    private String icon;
    /**
     * 0 waiting, 1 being handled, 2 replied, 3 closed; any other value shows as waiting in the
     * list.
     */
    private int status;
    // the list hides the divider of a group's last row
    private boolean isBottomVisible = true;
    // search keyword to highlight in the title, set by the app
    public String highlightWord;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Read by ConsultViewHolder.bind to choose the status text.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
