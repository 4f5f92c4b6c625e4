/*
 * Robolectric tests of the news list screens against the local CMS server: paging, refresh,
 * failure and retry in MoreNewsActivity, and the launcher's channel list, tabs and consult guide.
 * Each test starts the server with fresh data, then runs the main looper until adapter counts or
 * visible texts match. The expected counts (20, 22, 7, 0) are what the server returns for the list
 * ids used, and several tests swap the private listId by reflection so the next request asks for
 * another list.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.entities.MenuEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListScreensTest {

    /**
     * The list id and the title shown in tvTitle reach the screen through the "MenuEntity" intent
     * extra.
     */
    private MoreNewsActivity start(int listId) {
        TestSupport.startCms();
        MenuEntity menu = new MenuEntity();
        menu.setListid(listId);
        menu.setTitle("More");
        return Robolectric.buildActivity(MoreNewsActivity.class, new Intent().putExtra("MenuEntity", menu)).setup().get();
    }

    /**
     * Settling after the wait and returning the count then lets the caller's assert catch a page
     * that arrives late.
     */
    private static int count(RecyclerView list, int expected) {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == expected);
        TestSupport.settle();
        return list.getAdapter().getItemCount();
    }

    /**
     * The click records an intent; the check is that it targets NewsDetailActivity and carries the
     * tapped row's index as "position".
     */
    private static void assertOpensDetail(Activity activity, RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(position, detail.getIntExtra("position", -1));
    }

    @Test
    public void moreNewsPagesRefreshesAndOpensDetail() {
        MoreNewsActivity activity = start(5);
        RecyclerView list = activity.findViewById(R.id.rvMore);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshMore);
        assertEquals(20, count(list, 20));
        assertEquals("More", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Page one gives 20 rows, the first load-more adds 2 (22), a second load-more leaves 22
        // because no further page is added, and a refresh resets to page one's 20.
        refresh.autoLoadmore();
        assertEquals(22, count(list, 22));
        refresh.autoLoadmore();
        assertEquals(22, count(list, 22));
        refresh.autoRefresh();
        assertEquals(20, count(list, 20));
        // Measuring and laying out gives the RecyclerView attached children, so getChildAt(1)
        // exists for the click.
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        assertOpensDetail(activity, list, 1);
    }

    @Test
    public void moreNewsFailedShowsFailedAndRetryLoads() {
        // List 999 gets a failure reply, so the loading view shows its failure text, the child at
        // index 2.
        MoreNewsActivity activity = start(999);
        ViewGroup loading = activity.findViewById(R.id.loading_view);
        TextView failed = (TextView) loading.getChildAt(2);
        TestSupport.waitFor(failed::isShown);
        assertEquals(activity.getString(R.string.base_loading_failed), failed.getText().toString());
        // Switching to list 18 before tapping the failure text makes the retry load a list of 7
        // rows.
        ReflectionHelpers.setField(activity, "listId", 18);
        failed.performClick();
        assertEquals(7, count(activity.findViewById(R.id.rvMore), 7));
        assertEquals(false, loading.isShown());
    }

    @Test
    public void moreNewsEmptyPageStopsLoadingAndARefreshClearsTheList() {
        // List 7 gives an empty page; the refreshes below show that a refresh with list 5 fills 20
        // rows and one back with list 7 empties the list instead of keeping old rows.
        MoreNewsActivity activity = start(7);
        RecyclerView list = activity.findViewById(R.id.rvMore);
        TestSupport.waitFor(() -> !activity.findViewById(R.id.loading_view).isShown());
        ReflectionHelpers.setField(activity, "listId", 5);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshMore);
        refresh.autoRefresh();
        assertEquals(20, count(list, 20));
        ReflectionHelpers.setField(activity, "listId", 7);
        refresh.autoRefresh();
        assertEquals(0, count(list, 0));
    }

    @Test
    public void startShowsChannelNewsAndTapMarksReadAndOpensDetail() {
        TestSupport.startCms();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.newslistview)).getRefreshableView();
        // The launcher's first channel list holds 7 rows.
        assertEquals(7, count(list, 7));
        assertOpensDetail(main, list, 0);
        // The tap also records the item as read, seen as exactly one entry in NewsReadHelper's
        // stored items.
        TestSupport.waitFor(() -> NewsReadHelper.getReadedItems(main).size() == 1);
    }

    /**
     * Null unless the latest dialog is still showing.
     */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void launcherTabsKeepTheirListsAndTheConsultGuideShowsOnce() {
        TestSupport.startCms();
        // On launch 0 tabs 2 and 4 each show the guide, which is tapped away; on launch 1 neither
        // may show it, so its shown state must outlive the activity instance.
        for (int launch = 0; launch < 2; launch++) {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup tabs = main.findViewById(R.id.main_tabs);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the news request is in flight
            for (int tab : new int[]{2, 4}) {
                tabs.getChildAt(tab).performClick();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                TestSupport.waitFor(() -> TestSupport.texts(main.getWindow().getDecorView()).contains("Street lights out on Elm Road"));
                if (launch == 0) {
                    TestSupport.waitFor(() -> shownDialog() != null);
                    TextView guide = (TextView) ((ViewGroup) shownDialog().findViewById(android.R.id.content)).getChildAt(0);
                    assertEquals(main.getString(R.string.consult_first_guide), guide.getText().toString());
                    guide.performClick();
                }
                TestSupport.settle();
                // After settling no dialog may remain showing, whether the tap dismissed it or it
                // never appeared.
                assertNull(shownDialog());
            }
            // Going back to tab 0 must still show the 7 channel rows loaded at start, so switching
            // tabs keeps that list.
            tabs.getChildAt(0).performClick();
            assertEquals(7, count(((PullToRefreshRecyclerView) main.findViewById(R.id.newslistview)).getRefreshableView(), 7));
        }
    }
}
