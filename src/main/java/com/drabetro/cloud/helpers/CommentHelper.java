/*
 * Routes comment features for news content to one of two backends, the app's own
 * CTMediaCloudRequest service or the CyanSdk. The backend is chosen at each call by
 * ActivityUtils.isOpenSysComment and isOpenChangYan. Results from both are adapted to shared
 * callback types such as TopicLoadResp, CommentRespEntity and CyanRequestListener<SubmitResp>. It
 * also shows the reply, copy, delete and report popup above a comment, and keeps per-comment like
 * and report flags in HashMaps keyed by comment_id, loaded from and saved to local files off the
 * main thread. Cyan calls that need a signed-in user go through checkCyanLogin first; when it
 * returns false, the work continues only through the login CallBack.
 */
package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.CommentRespEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import ynurl.cxcn.com.R;

public class CommentHelper {

    /**
     * Public static value shared by all callers; the Cyan login success callback in submitReply
     * resets it to 0 before submitting.
     */
    public static int cyanRetryFlag = 0;

    /**
     * Receives a topic page from either backend; initTopicInfo is handed back unchanged so the
     * caller knows which kind of request produced the result, and onTopicFailed gets an empty
     * message when neither backend is enabled.
     */
    public interface TopicLoadCallback {
        void onTopicLoaded(boolean initTopicInfo, TopicLoadResp result);

        void onTopicFailed(String msg);
    }

    /**
     * Receives the user's own comments from loadMyComments, already wrapped as CommentRespEntity
     * whichever backend answered.
     */
    public interface CommentListCallback {
        void onLoaded(CommentRespEntity result);

        void onFailed(String msg);
    }

    /**
     * The system backend wins when both flags are on; it fetches by contentId and page and ignores
     * topicId. In the Cyan path initTopicInfo picks the call: true loads the topic by contentId,
     * and false pages through an already known topicId. With neither backend enabled the listener
     * gets onTopicFailed with an empty string.
     */
    public static void loadTopicComments(Context context, boolean initTopicInfo, long topicId, String contentId, int page, int pageSize,
                                         final int moduleId, final TopicLoadCallback listener) {
        if (ActivityUtils.isOpenSysComment(context)) {
            CTMediaCloudRequest.getInstance().requestTopicComments(contentId, page, pageSize, ActivityUtils.getModuleAppId(moduleId), TopicLoadResp.class, new CmsSubscriber<TopicLoadResp>(context) {
                @Override
                public void onSuccess(TopicLoadResp result) {
                    if (listener != null) {
                        listener.onTopicLoaded(initTopicInfo, result);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (listener != null) {
                        listener.onTopicFailed(error);
                    }
                }
            });
        } else if (ActivityUtils.isOpenChangYan(context)) {
            // Module 210 content is addressed on the Cyan side with a 'reportid:' prefix, e.g.
            // contentId '123' becomes 'reportid:123'; other modules use the id as is.
            if (moduleId == 210)
                contentId = "reportid:" + contentId;
            if (initTopicInfo) {
                CyanSdk.getInstance(context.getApplicationContext()).loadTopic(contentId, "", "", null, pageSize, pageSize, null, "", 0, 0, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp result) {
                        if (listener != null) {
                            listener.onTopicLoaded(initTopicInfo, result);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException error) {
                        if (listener != null) {
                            listener.onTopicFailed(error.error_msg);
                        }
                    }
                });
            } else {
                CyanSdk.getInstance(context.getApplicationContext()).getTopicComments(topicId, pageSize, page, null, "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
                    @Override
                    public void onRequestSucceeded(TopicCommentsResp result) {
                        // getTopicComments answers with a different response type, so its
                        // comments, total and topic id are copied into a new TopicLoadResp and
                        // callers handle one type on every path; other fields of that object keep
                        // their defaults.
                        TopicLoadResp resp = new TopicLoadResp();
                        resp.comments = new ArrayList<Comment>(result.comments);
                        resp.cmt_sum = result.cmt_sum;
                        resp.topic_id = result.topic_id;
                        if (listener != null) {
                            listener.onTopicLoaded(initTopicInfo, resp);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException error) {
                        if (listener != null) {
                            listener.onTopicFailed(error.error_msg);
                        }
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onTopicFailed("");
            }
        }
    }

    /**
     * Unlike loadTopicComments, the Cyan flag is checked first and the system backend, which uses
     * memberId, is the fallback; the Cyan path ignores memberId and reads the account signed into
     * the SDK. If that account is not signed in, checkCyanLogin starts a login with cyanCallback
     * and no listener method is called, so the caller has to reload from that callback.
     */
    public static void loadMyComments(final Context context, final String memberId, int page, int pageSize, final CommentListCallback listener, CallBack cyanCallback) {
        if (ActivityUtils.isOpenChangYan(context)) {
            if (checkCyanLogin(context, cyanCallback)) {
                try {
                    CyanSdk.getInstance(context.getApplicationContext()).getUserComments(page, pageSize, new CyanRequestListener<UserCommentResp>() {
                        @Override
                        public void onRequestSucceeded(UserCommentResp userCommentResp) {
                            if (listener != null) {
                                listener.onLoaded(new CommentRespEntity(userCommentResp));
                            }
                        }

                        @Override
                        public void onRequestFailed(CyanException error) {
                            if (listener != null) {
                                listener.onFailed(error.error_msg);
                            }
                        }
                    });
                } catch (CyanException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed(e.error_msg);
                    }
                }
            }
        } else {
            CTMediaCloudRequest.getInstance().requestMyComments(memberId, page, pageSize, CommentRespEntity.class, new CmsSubscriber<CommentRespEntity>(context) {
                @Override
                public void onSuccess(CommentRespEntity result) {
                    if (listener != null) {
                        listener.onLoaded(result);
                    }
                }

                @Override
                public void onFailure(String ex) {
                    if (listener != null) {
                        listener.onFailed(ex);
                    }
                }
            });
        }
    }

    /**
     * Returns true when Cyan is off or the SDK holds both an access token and account info.
     * Otherwise it starts the Cyan login with cyanCallback and returns false, leaving the pending
     * work to that callback.
     */
    public static boolean checkCyanLogin(Context context, CallBack cyanCallback) {
        if (ActivityUtils.isOpenChangYan(context)
                && (CyanSdk.getInstance(context.getApplicationContext()).getAccessToken() == null
                || CyanSdk.getInstance(context.getApplicationContext()).getAccountInfo() == null)) {
            ActivityUtils.loginCyanSDK(context, cyanCallback);
            return false;
        }
        return true;
    }

    /**
     * listener is called without a null check wherever a result is reported, so it must be
     * non-null. When system login is required but the user is not signed in, the login screen
     * opens with LoginType.REPLYCOMMENT and nothing is sent or reported. With neither backend
     * enabled the call does nothing.
     */
    public static void submitReply(final Activity activity, final long topicId, final String content, final long replyId, String contentId, int appId,
                                   String category, final CyanRequestListener<SubmitResp> listener) {
        if (ActivityUtils.isOpenSysComment(activity)) {
            if (ActivityUtils.isLoginToSysComment(activity) && !AccountUtils.isLogin(activity)) {
                ActivityUtils.startLoginActivity(activity, LoginType.REPLYCOMMENT);
            } else {
                CTMediaCloudRequest.getInstance().sendComment(contentId, appId, replyId, category, content, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(activity) {
                    @Override
                    public void onSuccess(ReplySensitive sensitive) {
                        // The success path passes null when no sensitive content is flagged; only
                        // when getHasSensitive() is 1 does it build a SubmitResp with error_code
                        // -1, so listeners must handle a null response.
                        SubmitResp resp = null;
                        if (sensitive.getHasSensitive() == 1) {
                            resp = new SubmitResp();
                            resp.error_code = -1;
                        }
                        listener.onRequestSucceeded(resp);
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // System failures are wrapped in a CyanException so both backends report
                        // through the same listener. For a CmsException the server info is parsed
                        // by ErrorHandler, and error_code becomes -1 only when that yields a
                        // non-empty message; if parsing throws, the wrapped throwable's message is
                        // used instead.
                        CyanException e = new CyanException();
                        if (ex instanceof CmsException) {
                            try {
                                e.error_msg = ErrorHandler.parse(((CmsException) ex).getInfo());
                                if (!TextUtils.isEmpty(e.error_msg)) e.error_code = -1;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                e.error_msg = ((CmsException) ex).getThrowable().getMessage();
                            }
                        } else e.error_msg = ex.getMessage();
                        listener.onRequestFailed(e);
                    }
                });
            }
        } else if (ActivityUtils.isOpenChangYan(activity)) {
            // When the Cyan account is ready, checkCyanLogin returns true and the reply is sent at
            // once. Otherwise the same submission runs from the login callback on success, or the
            // login error goes to listener.onRequestFailed.
            if (checkCyanLogin(activity, new CallBack() {
                @Override
                public void success() {
                    cyanRetryFlag = 0;
                    submitCyanComment(activity, topicId, content, replyId, listener);
                }

                @Override
                public void error(CyanException cyanException) {
                    listener.onRequestFailed(cyanException);
                }
            })) {
                submitCyanComment(activity, topicId, content, replyId, listener);
            }
        }
    }

    /**
     * Sends through the SDK with the caller's own listener; a CyanException thrown synchronously
     * by submitComment goes to listener.onRequestFailed, so callers see a single failure path.
     */
    private static void submitCyanComment(final Context context, final long topicId, final String content, long replyId,
                                          final CyanRequestListener<SubmitResp> listener) {
        try {
            CyanSdk.getInstance(context.getApplicationContext()).submitComment(topicId, content, replyId, null, 42, 0.0F, "metadata", listener);
        } catch (CyanException e) {
            listener.onRequestFailed(e);
        }
    }

    /**
     * comment and its passport must be non-null, since the reply id and nickname are read from
     * them. The draft comes from the static CommentFloorListFourActivity.draftContent, and the
     * page is started for result with request code 500, which the calling activity's
     * onActivityResult has to match.
     */
    public static void openReplyPage(Activity activity, long topicId, String contentId, int appId,
                                     String categoryId, Comment comment) {
        Intent intent = new Intent(activity, ReplyCommentActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("reply_id", comment.comment_id);
        intent.putExtra("reply_nick", comment.passport.nickname);
        intent.putExtra("content_id", contentId);
        intent.putExtra("app_id", appId);
        intent.putExtra("share_site_id", categoryId);
        intent.putExtra("draft", CommentFloorListFourActivity.draftContent);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * With the system backend, a popup offers reply, copy, delete and report, and its option index
     * (0 to 3, as set by showCommentPopup) picks the action. Delete appears only when the
     * comment's passport.user_id, as text, equals the signed-in member id. With any other setting
     * a tap goes straight to the reply page. A null reportCache is allowed and counts as nothing
     * reported.
     */
    public static void showCommentActions(final Activity activity, TextView anchor, final long topicId, final String contentId, final int appId,
                                          final String categoryId,
                                          final Comment comment, final HashMap<Long, Boolean> reportCache) {
        if (ActivityUtils.isOpenSysComment(activity)) {
            CommentHelper.showCommentPopup(activity, (comment.passport.user_id + "").equals(AccountUtils.getMemberId(activity)), new DialogUtils.OnAlertDialogOptionListener() {
                @Override
                public void onClickOption(int index) {
                    switch (index) {
                        case 0:
                            openReplyPage(activity, topicId, contentId, appId, categoryId, comment);
                            break;
                        case 1:
                            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment.content);
                            ToastUtils.show(activity, R.string.copyto);
                            break;
                        case 2:
                            deleteComment(activity, comment);
                            break;
                        case 3: {
                            // A locally cached report stops here, so the same comment is not
                            // reported twice from this device; the return skips the request
                            // entirely.
                            if (CommentHelper.isReported(comment, reportCache)) {
                                ToastUtils.show(activity, activity.getResources().getString(R.string.reported_comment));
                                return;
                            }
                            reportComment(activity, comment, reportCache);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }, anchor);
        } else {
            openReplyPage(activity, topicId, contentId, appId, categoryId, comment);
        }
    }

    /**
     * Reports with the signed-in member id. Only on success is the comment marked and the whole
     * map persisted to the report cache file. markReported updates the caller's map in place,
     * except that a null map is replaced by a new one, which is saved but not handed back to the
     * caller.
     */
    private static void reportComment(final Activity activity, final Comment comment, final HashMap<Long, Boolean> reportCache) {
        CTMediaCloudRequest.getInstance().requestCommentReport(AccountUtils.getMemberId(activity), comment.comment_id, new CmsSubscriber(activity) {
            @Override
            public void onSuccess(Object result) {
                saveCommentReports(activity, markReported(comment, reportCache));
                ToastUtils.show(activity, activity.getResources().getString(R.string.thank_you_for_your_report));
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * Deletes by the comment id, sent as a string, for the signed-in member. On success only a
     * CommentFloorListFourActivity host is told through onCommentDeleted; other hosts just see the
     * toast.
     */
    private static void deleteComment(final Activity activity, final Comment comment) {
        CTMediaCloudRequest.getInstance().requestDeleteComment(AccountUtils.getMemberId(activity), comment.comment_id + "", new CmsSubscriber(activity) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.show(activity, activity.getString(R.string.delete_success));
                if (activity instanceof CommentFloorListFourActivity) {
                    ((CommentFloorListFourActivity) activity).onCommentDeleted();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * Reads the like cache file on an io thread and delivers it to onLoaded on the main thread.
     * onLoaded gets loadDataFromLocate's result as is, cast to HashMap<Long, Boolean>; isLiked and
     * markLiked both accept a null map.
     */
    public static void loadCommentLikes(final Context context, final Action1<HashMap<Long, Boolean>> onLoaded) {
        Observable.create(new Observable.OnSubscribe<HashMap<Long, Boolean>>() {
            @Override
            public void call(Subscriber<? super HashMap<Long, Boolean>> subscriber) {
                subscriber.onNext((HashMap<Long, Boolean>) AppUtil.loadDataFromLocate(context, "comment_likes_cache_files"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onLoaded);
    }

    /**
     * Starts a new HandlerThread on every call to write the cache off the main thread. The thread
     * quits once the write is done.
     */
    public static void saveCommentLikes(final Context context, final HashMap<Long, Boolean> likes) {
        HandlerThread ht = new HandlerThread("save_comment_likes_cache");
        ht.start();
        Handler saveCacheHandler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(context, "comment_likes_cache_files", likes);
            }
        };
        saveCacheHandler.sendEmptyMessage(0);
        ht.quitSafely();
    }

    /**
     * Same io-to-main-thread pattern as loadCommentLikes, but for the report cache file that
     * reportComment writes through saveCommentReports.
     */
    public static void loadCommentReports(final Context context, final Action1<HashMap<Long, Boolean>> onLoaded) {
        Observable.create(new Observable.OnSubscribe<HashMap<Long, Boolean>>() {
            @Override
            public void call(Subscriber<? super HashMap<Long, Boolean>> subscriber) {
                subscriber.onNext((HashMap<Long, Boolean>) AppUtil.loadDataFromLocate(context, "comment_report_cache_files"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onLoaded);
    }

    /**
     * Mirrors saveCommentLikes for the report cache file: a short-lived HandlerThread writes the
     * map, and quitSafely still lets the already queued message run before the looper stops.
     */
    public static void saveCommentReports(final Context context, final HashMap<Long, Boolean> reports) {
        HandlerThread ht = new HandlerThread("save_comment_reports_cache");
        ht.start();
        Handler saveCacheHandler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(context, "comment_report_cache_files", reports);
            }
        };
        saveCacheHandler.sendEmptyMessage(0);
        ht.quitSafely();
    }

    /**
     * A null cache, or an id with no entry, counts as not liked; otherwise the stored Boolean is
     * returned, e.g. a map {7: true} gives true for comment 7.
     */
    public static boolean isLiked(Comment comment, HashMap<Long, Boolean> likeCache) {
        if (likeCache == null) return false;
        return likeCache.get(comment.comment_id) != null ? likeCache.get(comment.comment_id) : false;
    }

    /**
     * Mutates and returns the given map, creating one when it is null; callers must keep the
     * returned reference, or a like marked on a null cache is lost.
     */
    public static HashMap<Long, Boolean> markLiked(Comment comment, HashMap<Long, Boolean> likeCache) {
        if (likeCache == null) likeCache = new HashMap<>();
        likeCache.put(comment.comment_id, true);
        return likeCache;
    }

    /**
     * Same rules as isLiked, applied to the report cache.
     */
    public static boolean isReported(Comment comment, HashMap<Long, Boolean> reportCache) {
        if (reportCache == null) return false;
        return reportCache.get(comment.comment_id) != null ? reportCache.get(comment.comment_id) : false;
    }

    /**
     * Same as markLiked, for reports; reportComment persists the map this returns.
     */
    public static HashMap<Long, Boolean> markReported(Comment comment, HashMap<Long, Boolean> reportCache) {
        if (reportCache == null) reportCache = new HashMap<>();
        reportCache.put(comment.comment_id, true);
        return reportCache;
    }

    /**
     * Builds a small dialog whose reply, copy, delete and report entries dismiss it and then pass
     * indexes 0, 1, 2 and 3 to listener. Delete and its divider show only when itsMe is true, and
     * report only when it is false. The dialog sits centered just above anchor, and anchor keeps a
     * highlight background until the dialog closes.
     */
    public static void showCommentPopup(Context mContext, boolean itsMe, final DialogUtils.OnAlertDialogOptionListener listener, final TextView anchor) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_comment_reply_copy_report_layout, null);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Switches the content view to wrap content on both axes so the popup sizes to its entries
        // rather than filling the window.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParams);

        // Rounded dark background: a 4dp corner radius converted to pixels, with a color_333333
        // fill.
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int bgColor = mContext.getResources().getColor(R.color.color_333333);
        v.findViewById(R.id.comment_action_layout).setBackground(ShapeUtils.createRectangleGradientDrawable(radius, bgColor));

        TextView reply = (TextView) v.findViewById(R.id.tv_reply);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClickOption(0);
                }
            }
        });

        TextView copy = (TextView) v.findViewById(R.id.tv_copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClickOption(1);
                }
            }
        });

        TextView delete = (TextView) v.findViewById(R.id.tv_delete);
        delete.setVisibility(itsMe ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tv_delete_line).setVisibility(itsMe ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClickOption(2);
                }
            }
        });

        TextView report = (TextView) v.findViewById(R.id.tv_report);
        report.setVisibility(itsMe ? View.GONE : View.VISIBLE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClickOption(3);
                }
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, giving the popup's natural size, which the x and
        // y below need before any layout pass.
        v.measure(0, 0);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        // Stores the anchor's original background in its tag so the dismiss listener can restore
        // it. This overwrites any tag already set on anchor.
        anchor.setTag(anchor.getBackground());
        anchor.setBackgroundColor(mContext.getResources().getColor(R.color.color_F3F3F3));
        // The highlight stays until this listener restores the saved drawable, whether the dialog
        // closes through an option or a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                anchor.setBackground((Drawable) anchor.getTag());
            }
        });

        WindowManager.LayoutParams wl = window.getAttributes();
        // Left-top gravity makes x and y offsets from the window's top-left corner.
        wl.gravity = Gravity.LEFT | Gravity.TOP;
        // Centers the popup on the anchor; e.g. an anchor at x 100 that is 200 wide, with a popup
        // 120 wide, gives 100 + 100 - 60 = 140.
        wl.x = location[0] + anchor.getMeasuredWidth() / 2 - v.getMeasuredWidth() / 2;
        // Puts the popup's bottom 4dp above the anchor's top. The status bar height is subtracted
        // because getLocationOnScreen counts from the very top of the screen; e.g. anchor y 800,
        // status bar 60, gap 8 and popup height 100 give 632.
        wl.y = location[1] - StatusBarHelper.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP) - v.getMeasuredHeight();
        // No dimming, so the list behind the popup stays fully visible.
        wl.dimAmount = 0;

        window.setAttributes(wl);
    }
}
