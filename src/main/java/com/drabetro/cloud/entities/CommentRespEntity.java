package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a member's comments, from the CMS (requestMyComments) or from ChangYan.
 */
public class CommentRespEntity implements Serializable {
    private List<Comment> comments;

    public CommentRespEntity() {
    }

    public CommentRespEntity(UserCommentResp resp) {
        // Keeps ChangYan's list itself rather than a copy. resp must not be null.
        comments = resp.comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
