// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Passport implements Serializable {
    public String user_id;
    public String nickname;

    public Passport() {
    }

    public Passport(String userId, String nickname) {
        this.user_id = userId;
        this.nickname = nickname;
    }
}
