// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Comment implements Serializable {
    public long comment_id;
    public String content;
    public Passport passport;
}
