/*
 * Robolectric tests for the news detail helpers: scheme links inside an article, the settings
 * pushed into the article page as JavaScript, opening a detail from a list, follow requests,
 * launcher deep links, and the update and rating dialogs. The fields are rebuilt for each test,
 * because JUnit makes a new instance per test method. `got` collects whatever a callback or the
 * recording `CmsWebView` hands over, and assertions read its contents in order. Tests that talk to
 * the server call `TestSupport.startCms` first. The update tests drive `AppDialogHelper` by
 * writing the update JSON straight into `prefs`.
 */
package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.MoreNewsActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// the news detail page and its helpers, deep links, the update and rating prompts
@RunWith(RobolectricTestRunner.class)
public class DetailLinksAndPromptsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Application app = activity.getApplication();
    private final SharedPreferences prefs = SharePreferenceHelper.getPreferences(activity);
    private final List<Object> got = new ArrayList<>();
    /**
     * The overridden `loadJavaScript` only records scripts. It drops the first 11 characters of
     * each script, so `got` holds the bare call text, such as "biggerSize()".
     */
    private final CmsWebView web = new CmsWebView(app, null) {
        @Override
        public void loadJavaScript(String script) {
            got.add(script.substring(11));
        }
    };

    /**
     * Only the appid is set, so the scheme handler and web settings decide everything from that
     * one value.
     */
    private static NewItem item(int appid) {
        NewItem item = new NewItem();
        item.setAppid(appid);
        return item;
    }

    @Test
    public void schemeLinksBecomeActionsForAppids1And4And5() {
        // The loop makes 5 appids × 8 links = 40 calls but records 18 actions, so each of appids
        // 1, 4 and 5 reports 6 actions and appids 2 and 3 report none. The last six entries (appid
        // 5) map share, praise, collect and comments to 1–4 with a null url, and the video and
        // audio links to 5 and 6 with the part after "://". "relate:a" and the empty "video:"
        // report no action.
        for (int appid : new int[]{1, 4, 5, 2, 3}) {
            for (String link : "share: praise: collect: comments: relate:a video:v.mp4 audio:a.mp3 video:".split(" ")) {
                NewsDetailSchemeHandler.handleSchemeUrl(app, item(appid), "cmscloud" + link.replace(":", "://"), (action, url) -> got.add(action + url));
            }
        }
        assertEquals("[1null, 2null, 3null, 4null, 5v.mp4, 6a.mp3]", got.subList(12, 18).toString());
        assertEquals(18, got.size());
        // The last toast left by the loop is the source error.
        assertEquals(app.getString(R.string.sourceiserror), getTextOfLatestToast());
        // a video link that no installed player opens
        ShadowToast.reset();
        // With `checkActivities(true)`, Robolectric throws when no activity resolves an intent, so
        // the handler's failure path shows the same source error toast.
        shadowOf(app).checkActivities(true);
        NewsDetailSchemeHandler.handleSchemeUrl(app, item(1), "cloudcmstopvideo://http://v.test/v.mp4", null);
        assertEquals(app.getString(R.string.sourceiserror), getTextOfLatestToast());
    }

    @Test
    public void pageGetsFontSizeStateAndKeys() {
        // A stored size of 3 makes `biggerSize()` the first script sent to the page.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("FIVE_TEXT_SIZE", 3).commit();
        OldNewsDetailBottomView bottom = new OldNewsDetailBottomView(app, null);
        bottom.setPraised(true);
        NewsDetailSchemeHandler.applyDetailWebSettings(app, item(1), web, bottom);
        // Scripts arrive in a fixed order: font size, collect state, praise state, then the client
        // and template keys. An item gives 7 scripts in all.
        assertTrue(got.toString().startsWith("[biggerSize(), uncollect(), praised(), setClientKey('YOUR_CLIENT_KEY'), setTemplateKey("));
        assertEquals(7, got.size());
        // A null item adds only 2 scripts, for 9 in total.
        NewsDetailSchemeHandler.applyDetailWebSettings(app, null, web, bottom);
        assertEquals(9, got.size());
    }

    @Test
    public void detailFromTheListShowsTheArticleAndTheGuideOnce() {
        TestSupport.startCms();
        MenuEntity menu = new MenuEntity();
        menu.setListid(18);
        // Menu list 18 is loaded from the server, and its first row is tapped once the rows
        // appear.
        Activity list = Robolectric.buildActivity(MoreNewsActivity.class, new Intent().putExtra("MenuEntity", menu)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvMore);
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The intent the list started is reused to build the detail screen, so the detail gets the
        // same extras as a real launch.
        Activity page = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        TextView status = page.findViewById(R.id.detail_status);
        TestSupport.waitFor(() -> status.getText().toString().equals("City opens new riverside park"));
        WebView view = page.findViewById(R.id.detail_web_view);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Full report from the city desk"));
        // The page asking for a praise link through the web client is handled as a like, and the
        // screen then shows "Liked".
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "cmscloudpraise://");
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains("Liked"));

        // The first detail screen shows the guide dialog. Building a second detail with the same
        // intent leaves the same dialog as the latest one, so the guide is not shown again.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    /**
     * `replies` is the running total size of `got` that the helper waits for, not the count for
     * this one call.
     */
    private void follow(String action, String property, boolean followed, int replies) {
        PropertyFollowUtils.setPropertyFollow(app, action, property, followed, got::add);
        TestSupport.waitFor(() -> got.size() == replies);
    }

    @Test
    public void followCancelAndCheckReachTheServer() {
        TestSupport.startCms();
        // A stored account with member id m100 lets the follow requests go through.
        prefs.edit().putString("account_entity", "{\"memberid\":\"m100\"}").commit();
        follow("follow", "p1", false, 1);
        assertEquals(app.getString(R.string.attention_success), getTextOfLatestToast());
        follow("cancelFollow", "p2", true, 2);
        assertEquals(app.getString(R.string.already_unsubscribe), getTextOfLatestToast());
        follow("checkFollow", "p2", true, 3);
        // Tracing `got`: follow p1 adds true, cancel p2 adds false, check p2 adds false, and check
        // p1 adds two results, true and true, raising the size from 3 to 5.
        follow("checkFollow", "p1", false, 5);
        assertEquals("[true, false, false, true, true]", got.toString());
        // With a null callback, the failure on "p9" shows up only as the attention_fail toast.
        PropertyFollowUtils.setPropertyFollow(app, "follow", "p9", false, null);
        TestSupport.waitFor(() -> app.getString(R.string.attention_fail).equals(getTextOfLatestToast()));

    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private Intent launch(String uri) {
        // `MainActivity` is started with the link, and the intent it starts in turn is returned,
        // or null if it started none.
        return shadowOf(Robolectric.buildActivity(MainActivity.class, link(uri)).setup().get()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLinksAndKeepsTheServersVersion() {
        TestSupport.startCms();
        // An http link and an app link without `params` both parse to an empty result.
        assertTrue(DeepLinkUtils.parseDeepLink(link("http://app?params={}")).isEmpty());
        assertTrue(DeepLinkUtils.parseDeepLink(link("changning://app")).isEmpty());
        // An empty contentid in the link becomes "0" on the `NewItem`, and the intent is marked
        // with `from` = 6.
        Intent open = launch("changning://newsdetail?params={\"appid\":3,\"contentid\":\"\"}");
        assertEquals("0", ((NewItem) open.getSerializableExtra("newItem")).getContentid());
        assertEquals(6, open.getIntExtra("from", 0));
        // A `listid` in the params opens `MoreNewsActivity` with a `MenuEntity` for that list.
        open = launch("changning://app?params={\"listid\":5}");
        assertEquals(5, ((MenuEntity) open.getSerializableExtra("MenuEntity")).getListid());
        assertTrue(open.getComponent().getClassName().endsWith("MoreNewsActivity"));
        // Launching also fetches the update info. The stored entity reports version 1.0.0,
        // `showUpdateDialogIfNeeded` returns false for it, and no dialog appears.
        TestSupport.waitFor(() -> AppData.getInstance().getUpdateAppEntity(activity) != null);
        assertEquals("1.0.0", AppData.getInstance().getUpdateAppEntity(activity).getAppversion());
        assertFalse(AppDialogHelper.showUpdateDialogIfNeeded(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private boolean offer(String version, int force, String download) {
        // `force` 2 sets minversion equal to the offered version, and any other value uses 0.9.0.
        // For example, offer("1.2.0", 0, "") stores
        // {"appversion":"1.2.0","minversion":"0.9.0","force":0,"download":""}.
        prefs.edit().putString(AppData.KEY_UPDATE_APP, "{\"appversion\":\"" + version + "\",\"minversion\":\"" + (force == 2 ? version : "0.9.0")
                + "\",\"force\":" + force + ",\"download\":\"" + download + "\"}").commit();
        return AppDialogHelper.showUpdateDialogIfNeeded(activity);
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        File apk = File.createTempFile("new", ".apk");
        Files.write(apk.toPath(), "APK".getBytes());
        // Allowing package installs lets the helper go on to start the installer instead of asking
        // for the permission.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A forced offer with a file URL returns true without showing a dialog, downloads the
        // file, and starts an intent with the APK MIME type. The downloaded bytes land in
        // files/update/update.apk.
        assertTrue(offer("2.0.0", 2, apk.toURI().toString()));
        assertNull(ShadowDialog.getLatestDialog());
        Intent[] install = new Intent[1];
        TestSupport.waitFor(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(activity.getFilesDir(), "update/update.apk").toPath())));
    }

    @Test
    public void optionalUpdateAsksUntilIgnoredUnlessForced() {
        // An optional offer shows a dialog. After Ignore closes it, the same version with force 0
        // is no longer offered. force 1 still offers it, with the Ignore button hidden.
        assertTrue(offer("1.2.0", 0, ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ignore).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(offer("1.2.0", 0, ""));
        assertTrue(offer("1.2.0", 1, ""));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_ignore).getVisibility());
        // once updated, the installed version is what is compared
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.2.0";
        assertFalse(offer("1.2.0", 1, ""));
        assertFalse(offer("1.2.0", 2, ""));
    }

    @Test
    public void ratingButtonsDismissAndRecordAndRatingsOpenTheMarket() {
        for (int id : new int[]{R.id.btn_ignore, R.id.btn_good_rate, R.id.btn_bad_rate, R.id.btn_close}) {
            // Clearing the preferences before each round gives every dialog the same starting
            // state.
            prefs.edit().clear().commit();
            AppDialogHelper.showRatingDialog(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            // Every button closes the dialog. All but Close store the last rating time, and only
            // the good and bad rating buttons open the store page for this package.
            assertEquals(id != R.id.btn_close, prefs.contains(SharePreferenceHelper.KEY_LAST_RATE_TIME));
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(id == R.id.btn_good_rate || id == R.id.btn_bad_rate, market != null
                    && market.getData().toString().equals("market://details?id=ynurl.cxcn.com"));
        }
    }
}
