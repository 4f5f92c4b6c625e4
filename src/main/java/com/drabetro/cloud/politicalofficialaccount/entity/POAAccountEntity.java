/*
 * Holds an account's id, name and avatar next to two display fields. Being Serializable, the whole
 * object, display state included, can travel in a Bundle or Intent.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A political official account; isBottomVisible and highlightWord are set by the app.
 */
public class POAAccountEntity implements Serializable {
    private String account_id;
    private String account_name;
    private String avatar;
    // the list hides the divider of a group's last row
    private boolean isBottomVisible = true;
    /**
     * Null until setHighlightWord assigns it.
     */
    private String highlightWord;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The getter keeps the isIs prefix, so any code reading the flag by property name must use
     * isIsBottomVisible.
     */
    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }

    public String getHighlightWord() {
        return highlightWord;
    }

    public void setHighlightWord(String highlightWord) {
        this.highlightWord = highlightWord;
    }
}
