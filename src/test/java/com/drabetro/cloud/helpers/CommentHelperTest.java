package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CommentRespEntity;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import ynurl.cxcn.com.R;

import static com.drabetro.cloud.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives CommentHelper against the system backend and ChangYan, switched by the preference flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentHelperTest {
    private Activity activity;
    private final Rec rec = new Rec();

    /**
     * One recorder for every callback type. It keeps the last result and a running call count that
     * tests wait on.
     */
    static class Rec implements CommentHelper.TopicLoadCallback, CommentHelper.CommentListCallback,
            CyanRequestListener, CallBack {
        Object result;
        int calls;

        public void onTopicLoaded(boolean init, TopicLoadResp r) { done(r); }
        public void onTopicFailed(String m) { done(m); }
        public void onLoaded(CommentRespEntity r) { done(r); }
        public void onFailed(String m) { done(m); }
        public void onRequestSucceeded(Object r) { done(r); }
        public void onRequestFailed(CyanException e) { done(e); }
        public void success() { done("login"); }
        public void error(CyanException e) { done(e); }

        void done(Object r) {
            result = r;
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        startCms();
        // Clears the CyanSdk singleton so that login and setup from an earlier test do not carry
        // over.
        Field f = CyanSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Default for every test: system comments on, ChangYan off, no login redirect.
        switches(true, false, false);
    }

    private void switches(boolean sys, boolean cyan, boolean loginToSys) {
        SharePreferenceHelper.getPreferences(activity).edit().putBoolean(ActivityUtils.KEY_OPEN_SYS_COMMENT, sys)
                .putBoolean(ActivityUtils.KEY_OPEN_CHANGYAN, cyan)
                .putBoolean(ActivityUtils.KEY_LOGIN_TO_SYS_COMMENT, loginToSys).commit();
    }

    private void signIn(String member) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(member);
        AccountUtils.saveAccountEntity(activity, account);
    }

    /**
     * Counts calls from every callback, so n is a running total across the test.
     */
    private void await(int calls) {
        waitFor(() -> rec.calls >= calls);
    }

    @Test
    public void systemBackendListsOrNeitherFails() {
        CommentHelper.loadTopicComments(activity, true, 0, "1001", 1, 20, 1, rec);
        await(1);
        assertEquals("When does it open?", ((TopicLoadResp) rec.result).comments.get(0).content);
        CommentHelper.loadMyComments(activity, "m100", 1, 20, rec, null);
        await(2);
        assertEquals(2, ((CommentRespEntity) rec.result).getComments().size());

        switches(false, false, false);
        CommentHelper.loadTopicComments(activity, true, 0, "1001", 1, 20, 1, rec);
        // Checked without waiting: with both backends off, the failure arrives before the call
        // returns, with an empty message.
        assertEquals("", rec.result);
    }

    // module 210's topic is "reportid:" + id; a submit posts once, with or without waiting for login
    @Test
    public void changYanTopicAndSubmit() {
        switches(false, true, false);
        signIn("m100");
        // Topic of module 210 is looked up under "reportid:77". Page size is 2.
        CommentHelper.loadTopicComments(activity, true, 0, "77", 1, 2, 210, rec);
        await(1);
        long topicId = ((TopicLoadResp) rec.result).topic_id;
        for (String text : new String[]{"one", "two", "three"}) {
            CommentHelper.submitReply(activity, topicId, text, 0, "77", 1, "c", rec);
            // Each submit waits for its own callback before the next starts.
            await(rec.calls + 1);
        }
        settle();
        // An empty member id with ChangYan lists the signed-in member's comments: the three just
        // sent.
        CommentHelper.loadMyComments(activity, "", 1, 20, rec, null);
        await(5);
        assertEquals(3, ((CommentRespEntity) rec.result).getComments().size());
        CyanSdk.getInstance(activity).loadTopic("reportid:77", "", "", null, 20, 20, null, "", 0, 0, rec);
        await(6);
        // Loading the topic directly counts 3, so each submit posted exactly once.
        assertEquals(3, ((TopicLoadResp) rec.result).cmt_sum);
        // Page 2 of size 2 holds the one comment left of three, "one".
        CommentHelper.loadTopicComments(activity, false, topicId, "77", 2, 2, 210, rec);
        await(7);
        assertEquals("one", ((TopicLoadResp) rec.result).comments.get(0).content);
    }

    @Test
    public void myChangYanCommentsWaitForLogin() {
        switches(false, true, false);
        Rec login = new Rec();
        CommentHelper.loadMyComments(activity, "", 1, 20, rec, login);
        // Without a signed-in member, login fails and the list callback is never reached.
        waitFor(() -> login.calls == 1);
        assertTrue(login.result instanceof CyanException);
        signIn("m200");
        CommentHelper.loadMyComments(activity, "", 1, 20, rec, login);
        waitFor(() -> login.calls == 2);
        // Settled so a late list delivery would still show in the count.
        settle();
        assertEquals(0, rec.calls);
    }

    @Test
    public void submitToSystemBackend() {
        CommentHelper.submitReply(activity, 0, "Nice", 0, "1001", 1, "c", rec);
        await(1);
        // A stored comment reports a null result.
        assertNull(rec.result);
        CommentHelper.submitReply(activity, 0, "a scam", 0, "1001", 1, "c", rec);
        await(2);
        assertEquals(-1, ((SubmitResp) rec.result).error_code);
        // Whitespace-only content counts as missing.
        CommentHelper.submitReply(activity, 0, " ", 0, "1001", 1, "c", rec);
        await(3);
        assertEquals("Missing field: content", ((CyanException) rec.result).error_msg);

        // The login redirect is on and nobody is signed in, so the login page opens and no
        // callback follows: the count stays at 3.
        switches(true, false, true);
        CommentHelper.submitReply(activity, 0, "Nice", 0, "1001", 1, "c", rec);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(3, rec.calls);
    }

    private TextView popup(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void showActions(long id, String author, HashMap<Long, Boolean> reports) {
        Comment c = new Comment();
        c.comment_id = id;
        c.content = "text " + id;
        c.passport = new Passport(author, author);
        // reports may be null. The comment's author is compared with the signed-in member to
        // choose the actions.
        CommentHelper.showCommentActions(activity, new TextView(activity), 9001, "1001", 1, "c", c, reports);
    }

    @Test
    public void commentActions() {
        signIn("m100");
        // For one's own comment, delete shows and report is hidden.
        showActions(50001, "m100", null);
        assertTrue(popup(R.id.tv_delete).isShown());
        assertFalse(popup(R.id.tv_report).isShown());
        popup(R.id.tv_copy).performClick();
        assertEquals("text 50001", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        HashMap<Long, Boolean> reports = new HashMap<>();
        // The same map is passed to both showings. The second report is refused at once with
        // reported_comment, which is why the toast is read without waiting.
        showActions(50002, "m200", reports);
        popup(R.id.tv_report).performClick();
        waitFor(() -> "Thank you for your report".equals(ShadowToast.getTextOfLatestToast()));
        showActions(50002, "m200", reports);
        popup(R.id.tv_report).performClick();
        assertEquals(activity.getString(R.string.reported_comment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floorListDeletesRepliesAndReloads() {
        signIn("m100");
        CommentFloorListFourActivity floor = Robolectric.buildActivity(CommentFloorListFourActivity.class,
                new Intent().putExtra("content_id", "1001")).setup().get();
        ListView list = floor.findViewById(R.id.comment_floor_list);
        waitFor(() -> list.getCount() == 3);
        shadowOf(list).performItemClick(2);
        popup(R.id.tv_delete).performClick();
        waitFor(() -> list.getCount() == 2);

        shadowOf(list).performItemClick(0);
        popup(R.id.tv_reply).performClick();
        // Taken as a for-result start so the reply's result can be routed back with the same
        // intent.
        Intent reply = shadowOf(floor).getNextStartedActivityForResult().intent;
        ReplyCommentActivity page = Robolectric.buildActivity(ReplyCommentActivity.class, reply).setup().get();
        ((TextView) page.findViewById(R.id.reply_edit)).setText("Soon");
        page.findViewById(R.id.reply_send).performClick();
        waitFor(page::isFinishing);
        shadowOf(floor).receiveResult(reply, shadowOf(page).getResultCode(), null);
        waitFor(() -> list.getCount() == 3);
        // the reply is the signed-in member's: listed under m100, in their comments, theirs to delete
        assertEquals("m100", ((Comment) list.getItemAtPosition(0)).passport.nickname);
        CommentHelper.loadMyComments(floor, "m100", 1, 20, rec, null);
        await(1);
        assertEquals("Soon", ((CommentRespEntity) rec.result).getComments().get(0).content);
        shadowOf(list).performItemClick(0);
        popup(R.id.tv_delete).performClick();
        waitFor(() -> list.getCount() == 2);
    }

    @Test
    public void likeAndReportCachesSurviveSaveAndLoad() {
        Comment c = new Comment();
        c.comment_id = 7;
        // Each mark is called with a null map, and the result is saved.
        CommentHelper.saveCommentLikes(activity, CommentHelper.markLiked(c, null));
        CommentHelper.saveCommentReports(activity, CommentHelper.markReported(c, null));
        HashMap<?, ?>[] loaded = new HashMap[2];
        // Loading is retried until both maps arrive, since the saves finish on their own threads.
        waitFor(() -> {
            CommentHelper.loadCommentLikes(activity, m -> loaded[0] = m);
            CommentHelper.loadCommentReports(activity, m -> loaded[1] = m);
            settle();
            return loaded[0] != null && loaded[1] != null;
        });
        assertTrue(CommentHelper.isLiked(c, (HashMap<Long, Boolean>) loaded[0]));
        assertTrue(CommentHelper.isReported(c, (HashMap<Long, Boolean>) loaded[1]));
        // the writing threads end with their write
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("save_comment_")));
    }
}
