package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The signed-in member's account; memberid is the id the CMS requests carry.
 */
public class AccountEntity implements Serializable {
    /**
     * A String, so an id that was never set reads as null, not 0.
     */
    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
