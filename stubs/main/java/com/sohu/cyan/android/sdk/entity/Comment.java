// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

/**
 * One comment of a topic. reply_id is the parent comment, 0 for a top-level comment.
 */
public class Comment implements Serializable {
    public long comment_id;
    public long reply_id;
    public String content;
    public Passport passport;
}
