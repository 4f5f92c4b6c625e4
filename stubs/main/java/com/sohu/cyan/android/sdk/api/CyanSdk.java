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

// Topics by source id and their comments in memory, one user; pages from 1, newest first.
public class CyanSdk {
    private static CyanSdk instance;

    private final Map<String, Long> topicIds = new HashMap<>();
    // every comment in posting order, and its topic
    private final List<Comment> comments = new ArrayList<>();
    private final List<Long> topics = new ArrayList<>();
    private Passport account;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) instance = new CyanSdk();
        return instance;
    }

    public void login(String userId, CallBack callBack) {
        final Passport user = userId.isEmpty() ? null : new Passport(userId, userId);
        account = user;
        post(() -> {
            if (user != null) callBack.success();
            else callBack.error(new CyanException(10001, "not logged in"));
        });
    }

    /**
     * Gives a fixed string for any logged-in user rather than a token issued by the ChangYan
     * service.
     */
    public String getAccessToken() {
        return account == null ? null : "token";
    }

    public Passport getAccountInfo() {
        return account;
    }

    /**
     * Answers from memory on the main thread and ignores url, title, categoryId, hotSize, orderBy,
     * style, depth and subSize, where the real SDK requests the topic from the ChangYan service.
     */
    public synchronized void loadTopic(String topicSourceId, String url, String title, String categoryId, int pageSize,
                                       int hotSize, String orderBy, String style, int depth, int subSize,
                                       CyanRequestListener<TopicLoadResp> listener) {
        Long id = topicIds.get(topicSourceId);
        if (id == null) topicIds.put(topicSourceId, id = topicIds.size() + 1L);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = id;
        resp.comments = page(id, null, 1, pageSize);
        resp.cmt_sum = page(id, null, 1, Integer.MAX_VALUE).size();
        post(() -> listener.onRequestSucceeded(resp));
    }

    public synchronized void getTopicComments(long topicId, int pageSize, int page, String orderBy, String style,
                                              int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.topic_id = topicId;
        resp.comments = page(topicId, null, page, pageSize);
        resp.cmt_sum = page(topicId, null, 1, Integer.MAX_VALUE).size();
        post(() -> listener.onRequestSucceeded(resp));
    }

    public synchronized void getUserComments(int page, int pageSize, CyanRequestListener<UserCommentResp> listener)
            throws CyanException {
        checkLogin();
        UserCommentResp resp = new UserCommentResp();
        resp.comments = page(null, account.user_id, page, pageSize);
        post(() -> listener.onRequestSucceeded(resp));
    }

    /**
     * Keeps the comment in memory only, ignoring replyId, attach, cmtSpSize, score and metadata,
     * so it is lost with the process.
     */
    public synchronized void submitComment(long topicId, String content, long replyId, String attach, int cmtSpSize,
                                           float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        checkLogin();
        Comment c = new Comment();
        c.comment_id = comments.size() + 1;
        c.content = content;
        c.passport = account;
        comments.add(c);
        topics.add(topicId);
        SubmitResp resp = new SubmitResp();
        resp.id = c.comment_id;
        post(() -> listener.onRequestSucceeded(resp));
    }

    private void checkLogin() throws CyanException {
        if (account == null) throw new CyanException(10001, "not logged in");
    }

    // newest first, of one topic or of one user
    private List<Comment> page(Long topicId, String userId, int page, int pageSize) {
        List<Comment> result = new ArrayList<>();
        int skip = (page - 1) * pageSize;
        for (int i = comments.size() - 1; i >= 0 && result.size() < pageSize; i--) {
            boolean match = topicId != null ? topicId.equals(topics.get(i)) : userId.equals(comments.get(i).passport.user_id);
            if (match && skip-- <= 0) result.add(comments.get(i));
        }
        return result;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
