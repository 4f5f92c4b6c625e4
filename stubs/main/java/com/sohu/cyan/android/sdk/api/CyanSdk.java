// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics (by source id) and their comments kept in memory, one logged-in user; pages start at 1,
 * newest first; results arrive on the main thread.
 */
public class CyanSdk {
    private static CyanSdk instance;

    private final Map<String, Long> topicIds = new HashMap<>();
    // every comment in posting order, with its topic id
    private final List<Comment> comments = new ArrayList<>();
    private final List<Long> commentTopics = new ArrayList<>();
    private Passport account;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) instance = new CyanSdk();
        return instance;
    }

    public void login(String userId, final CallBack callBack) {
        boolean ok = userId != null && userId.length() > 0;
        if (ok) account = new Passport(userId, userId);
        final CyanException e = ok ? null : new CyanException(10002, "user id is empty");
        post(new Runnable() {
            @Override
            public void run() {
                if (e == null) callBack.success();
                else callBack.error(e);
            }
        });
    }

    public String getAccessToken() {
        return account == null ? null : "token-" + account.user_id;
    }

    public Passport getAccountInfo() {
        return account;
    }

    public synchronized void loadTopic(String topicSourceId, String url, String title, String categoryId, int pageSize,
                                       int hotSize, String orderBy, String style, int depth, int subSize,
                                       CyanRequestListener<TopicLoadResp> listener) {
        Long id = topicIds.get(topicSourceId);
        if (id == null) topicIds.put(topicSourceId, id = (long) topicIds.size() + 1);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = id;
        resp.comments = page(id, null, 1, pageSize);
        resp.cmt_sum = page(id, null, 1, Integer.MAX_VALUE).size();
        succeed(listener, resp);
    }

    public synchronized void getTopicComments(long topicId, int pageSize, int page, String orderBy, String style,
                                              int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.topic_id = topicId;
        resp.comments = page(topicId, null, page, pageSize);
        resp.cmt_sum = page(topicId, null, 1, Integer.MAX_VALUE).size();
        succeed(listener, resp);
    }

    public synchronized void getUserComments(int page, int pageSize, CyanRequestListener<UserCommentResp> listener)
            throws CyanException {
        checkLogin();
        UserCommentResp resp = new UserCommentResp();
        resp.comments = page(null, account.user_id, page, pageSize);
        succeed(listener, resp);
    }

    public synchronized void submitComment(long topicId, String content, long replyId, String attach, int cmtSpSize,
                                           float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        checkLogin();
        Comment c = new Comment();
        c.comment_id = comments.size() + 1;
        c.content = content;
        c.passport = account;
        comments.add(c);
        commentTopics.add(topicId);
        SubmitResp resp = new SubmitResp();
        resp.id = c.comment_id;
        succeed(listener, resp);
    }

    private void checkLogin() throws CyanException {
        if (account == null) throw new CyanException(10001, "not logged in");
    }

    // newest first, of one topic or of one user
    private List<Comment> page(Long topicId, String userId, int page, int pageSize) {
        List<Comment> result = new ArrayList<>();
        int skip = (page - 1) * pageSize;
        for (int i = comments.size() - 1; i >= 0 && result.size() < pageSize; i--) {
            Comment c = comments.get(i);
            if (topicId != null ? topicId.equals(commentTopics.get(i)) : userId.equals(c.passport.user_id)) {
                if (skip-- <= 0) result.add(c);
            }
        }
        return result;
    }

    private static <T> void succeed(final CyanRequestListener<T> listener, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(result);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
