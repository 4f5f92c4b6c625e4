package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a member's comments, from the CMS (requestMyComments) or from ChangYan.
 */
public class CommentRespEntity implements Serializable {
    private List<Comment> comments;
    private boolean nextpage;

    public CommentRespEntity() {
    }

    /**
     * Takes the comments of a ChangYan user-comments response; ChangYan does not say whether more
     * pages follow, so nextpage stays false.
     */
    public CommentRespEntity(UserCommentResp resp) {
        if (resp != null && resp.comments != null) {
            comments = new ArrayList<Comment>(resp.comments);
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
