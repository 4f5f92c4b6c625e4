// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Comment service kept in memory for the process: topics found by their source id, comments per
 * topic (listed newest first, pages start at 1), and one logged-in user. Results are posted to the
 * main thread like the SDK's network calls.
 */
public class CyanSdk {
    public static final int ERROR_NOT_LOGIN = 10001;
    public static final int ERROR_BAD_ARGUMENT = 10002;
    public static final int ERROR_NOT_FOUND = 10003;

    private static CyanSdk instance;

    private final Map<String, Long> topicIdsBySource = new HashMap<>();
    // Comments of each topic in the order they were posted.
    private final Map<Long, List<Comment>> commentsByTopic = new HashMap<>();
    private long lastTopicId;
    private long lastCommentId;
    private Passport account;
    private String accessToken;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /**
     * Logs the app's user in to the comment service under their own id and nickname.
     */
    public void login(String userId, String nickname, final CallBack callBack) {
        if (TextUtils.isEmpty(userId)) {
            final CyanException e = new CyanException(ERROR_BAD_ARGUMENT, "user id is empty");
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.error(e);
                }
            });
            return;
        }
        synchronized (this) {
            account = new Passport(userId, TextUtils.isEmpty(nickname) ? userId : nickname);
            accessToken = UUID.randomUUID().toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.success();
            }
        });
    }

    public synchronized void logOut() {
        account = null;
        accessToken = null;
    }

    /**
     * Null until a login succeeded.
     */
    public synchronized String getAccessToken() {
        return accessToken;
    }

    /**
     * The logged-in user, null until a login succeeded.
     */
    public synchronized Passport getAccountInfo() {
        return account;
    }

    /**
     * Finds the topic of topicSourceId, creating it on first use, and returns its first page.
     * url, title, categoryId, hotSize, orderBy, style, depth and subSize are not used here.
     */
    public void loadTopic(String topicSourceId, String url, String title, String categoryId, int pageSize, int hotSize,
                          String orderBy, String style, int depth, int subSize,
                          final CyanRequestListener<TopicLoadResp> listener) {
        if (TextUtils.isEmpty(topicSourceId) || pageSize <= 0) {
            fail(listener, ERROR_BAD_ARGUMENT, "topic source id or page size missing");
            return;
        }
        final TopicLoadResp resp = new TopicLoadResp();
        synchronized (this) {
            Long topicId = topicIdsBySource.get(topicSourceId);
            if (topicId == null) {
                topicId = ++lastTopicId;
                topicIdsBySource.put(topicSourceId, topicId);
                commentsByTopic.put(topicId, new ArrayList<Comment>());
            }
            List<Comment> all = commentsByTopic.get(topicId);
            resp.topic_id = topicId;
            resp.cmt_sum = all.size();
            resp.comments = page(all, 1, pageSize);
        }
        succeed(listener, resp);
    }

    /**
     * One page of a topic's comments. orderBy, style, depth and subSize are not used here.
     */
    public void getTopicComments(long topicId, int pageSize, int page, String orderBy, String style, int depth, int subSize,
                                 final CyanRequestListener<TopicCommentsResp> listener) {
        if (pageSize <= 0 || page <= 0) {
            fail(listener, ERROR_BAD_ARGUMENT, "bad page or page size");
            return;
        }
        final TopicCommentsResp resp = new TopicCommentsResp();
        synchronized (this) {
            List<Comment> all = commentsByTopic.get(topicId);
            if (all == null) {
                fail(listener, ERROR_NOT_FOUND, "topic not found: " + topicId);
                return;
            }
            resp.topic_id = topicId;
            resp.cmt_sum = all.size();
            resp.comments = page(all, page, pageSize);
        }
        succeed(listener, resp);
    }

    /**
     * One page of the logged-in user's comments over all topics, newest first.
     */
    public void getUserComments(int page, int pageSize, CyanRequestListener<UserCommentResp> listener) throws CyanException {
        UserCommentResp resp = new UserCommentResp();
        synchronized (this) {
            checkLogin();
            if (pageSize <= 0 || page <= 0) {
                fail(listener, ERROR_BAD_ARGUMENT, "bad page or page size");
                return;
            }
            List<Comment> mine = new ArrayList<>();
            for (List<Comment> comments : commentsByTopic.values()) {
                for (Comment c : comments) {
                    if (account.user_id.equals(c.passport.user_id)) {
                        mine.add(c);
                    }
                }
            }
            // Comment ids grow with time, so sorting by id sorts by posting order.
            Collections.sort(mine, new Comparator<Comment>() {
                @Override
                public int compare(Comment a, Comment b) {
                    return Long.compare(a.comment_id, b.comment_id);
                }
            });
            resp.comments = page(mine, page, pageSize);
        }
        succeed(listener, resp);
    }

    /**
     * Adds a comment by the logged-in user to a topic; replyId names the parent comment, 0 for none.
     * attach, cmtSpSize, score and metadata are not used here.
     */
    public void submitComment(long topicId, String content, long replyId, String attach, int cmtSpSize, float score,
                              String metadata, CyanRequestListener<SubmitResp> listener) throws CyanException {
        SubmitResp resp = new SubmitResp();
        synchronized (this) {
            checkLogin();
            List<Comment> comments = commentsByTopic.get(topicId);
            if (comments == null) {
                fail(listener, ERROR_NOT_FOUND, "topic not found: " + topicId);
                return;
            }
            if (content == null || content.trim().length() == 0) {
                fail(listener, ERROR_BAD_ARGUMENT, "comment is empty");
                return;
            }
            if (replyId != 0 && find(comments, replyId) == null) {
                fail(listener, ERROR_NOT_FOUND, "comment not found: " + replyId);
                return;
            }
            Comment c = new Comment();
            c.comment_id = ++lastCommentId;
            c.reply_id = replyId;
            c.content = content;
            c.passport = new Passport(account.user_id, account.nickname);
            comments.add(c);
            resp.error_code = 0;
            resp.id = c.comment_id;
        }
        succeed(listener, resp);
    }

    private void checkLogin() throws CyanException {
        if (account == null || accessToken == null) {
            throw new CyanException(ERROR_NOT_LOGIN, "not logged in");
        }
    }

    private static Comment find(List<Comment> comments, long commentId) {
        for (Comment c : comments) {
            if (c.comment_id == commentId) return c;
        }
        return null;
    }

    // Page (from 1) of a list kept oldest first, returned newest first.
    private static List<Comment> page(List<Comment> oldestFirst, int page, int pageSize) {
        List<Comment> result = new ArrayList<>();
        int from = (page - 1) * pageSize;
        for (int i = from; i < from + pageSize && i < oldestFirst.size(); i++) {
            result.add(oldestFirst.get(oldestFirst.size() - 1 - i));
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

    private static void fail(final CyanRequestListener<?> listener, int code, String msg) {
        final CyanException e = new CyanException(code, msg);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
