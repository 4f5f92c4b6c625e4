// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * A topic and the first page of its comments; cmt_sum counts all of them.
 */
public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public List<Comment> comments;
}
