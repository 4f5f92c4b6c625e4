/*
 * Robolectric tests for the political official account screens: the info and consult lists with
 * paging, retry and item taps; asking a question while logged out; search with history; the
 * dialogs in `PoaDialogs`; and the item-type rules of the helper classes. Each test starts the CMS
 * server and a bare activity, and `show` adds a fragment to it and runs the main looper long
 * enough for the delayed first refresh. `waitText` and `retry` wait for the loading view's
 * messages and tap it. `chosen` collects the indexes the dialogs report.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.*;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.consult.entity.*;
import com.drabetro.cloud.politicalofficialaccount.entity.*;
import com.drabetro.cloud.politicalofficialaccount.helper.*;
import com.drabetro.cloud.politicalofficialaccount.utils.ConsultTitleUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import ynurl.cxcn.com.R;

import static com.drabetro.cloud.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoaListsTest {
    /**
     * These are the texts the lists' loading view shows for a failed and an empty load.
     */
    private static final String FAILED = "Loading failed, tap to retry", EMPTY = "Nothing here yet";
    private Activity activity;
    private final List<Integer> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startCms();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the delayed first refresh
        return fragment;
    }

    private static POAInfoListFragment infoList(int contentType) {
        POAInfoListFragment fragment = new POAInfoListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("content_type", contentType);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class name is cut down to its simple name, and null means nothing was started.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void waitText(View view, String text) {
        waitFor(() -> TestSupport.texts(view).contains(text));
    }

    private static void retry(ViewGroup loadingView) {
        waitText(loadingView, FAILED);
        // The loading view's third child takes the retry tap. The looper is run again because the
        // reload starts after a delay, as the first one does.
        loadingView.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void infoListPagesAndOpensTheTappedItem() {
        // Content type 1 loads 20 items, and loading more adds the last 2, giving 22.
        POAInfoListFragment f = show(infoList(1));
        waitFor(() -> f.adapter.getDataSize() == 20);
        f.pullRefreshView.startLoading();
        waitFor(() -> f.adapter.getDataSize() == 22);
        // after the last page, a refresh whose first page has a next one lets scrolling load again
        f.onPullDownToRefresh(f.pullRefreshView);
        waitFor(() -> f.adapter.getDataSize() == 20);
        f.pullRefreshView.startLoading();
        waitFor(() -> f.adapter.getDataSize() == 22);
        // Tapping position 1 opens an article detail whose title is read back.
        f.onItemClick(1, f.recyclerView);
        assertEquals("Policy: Metro line 5 adds two stations", TestSupport.openedDetailTitle(activity));
    }

    @Test
    public void infoListEmptyAndFailedThenRetry() {
        // Content type 3 has no items and shows the empty text.
        waitText(show(infoList(3)).loadingView, EMPTY);
        POAInfoListFragment f = infoList(2);
        f.pageSize = 0; // refused by the stand-in
        waitText(show(f).loadingView, FAILED);
        retry(f.loadingView); // refused again: the pull-down must end for the next retry
        f.pageSize = 20;
        retry(f.loadingView);
        // The successful retry loads the 4 items of content type 2.
        waitFor(() -> f.adapter.getDataSize() == 4);
    }

    @Test
    public void consultListSlidesPagesAndStates() {
        POAConsultListFragment f = show(new POAConsultListFragment());
        // The first consult page holds 15 rows and a slide pager with 2 pages, and the next page
        // to request is 2.
        waitFor(() -> f.adapter.getDataSize() == 15);
        assertEquals(2, ((ViewPager) f.slideNewsView.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, f.nextPage);
        f.onItemClick(1);
        assertEquals("Street lights out on Elm Road", TestSupport.openedDetailTitle(activity));
        f.pullRefreshView.startLoading();
        waitFor(() -> f.adapter.getDataSize() == 16);
        // after the last page, a refresh whose first page has a next one lets scrolling load again
        f.onPullDownToRefresh(f.pullRefreshView);
        waitFor(() -> f.adapter.getDataSize() == 15);
        f.pullRefreshView.startLoading();
        waitFor(() -> f.adapter.getDataSize() == 16);
        // Loading page 0 ends in the failed state. The retry then reloads the first page of 15 and
        // hides the loading view.
        f.loadData(0);
        retry(f.loadingView);
        waitFor(() -> f.adapter.getDataSize() == 15 && f.loadingView.getVisibility() == View.GONE);
    }

    @Test
    public void askLoggedOutLogsInThenOpensTheEditor() {
        // A logged-out user asking a question gets an alert. Confirming it opens login, and
        // logging in as m100 goes on to the question editor.
        show(new POAConsultListFragment()).askQuestionsLayout.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_member)).setText("m100");
        loginScreen.findViewById(R.id.login_button).performClick();
        assertEquals("ConsultEditTabActivity", opened());
    }

    @Test
    public void searchGroupsResultsKeepsHistoryAndOpensRows() {
        POASearchFragment host = show(new POASearchFragment());
        POARecommendFragment f = (POARecommendFragment) host.getChildFragmentManager().findFragmentById(R.id.poa_search_result);
        EditText keyword = (EditText) activity.findViewById(R.id.poa_search_keyword);
        keyword.setText("library");
        // Each search replaces the results. Type 11 rows head the groups: "library" gives 4 rows
        // and "bus" gives 8.
        keyword.onEditorAction(0);
        waitFor(() -> f.adapter.getDataSize() == 4);
        assertEquals(Arrays.asList(11, 2, 11, 1), types(f.adapter.getList()));
        keyword.setText("bus");
        keyword.onEditorAction(0);
        waitFor(() -> f.adapter.getDataSize() == 8);
        List<POASearchResultItemEntity> rows = f.adapter.getList();
        assertEquals(Arrays.asList(11, 3, 11, 2, 2, 2, 11, 1), types(rows));
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.poa_search_history);
        // History lists the newest keyword first.
        assertEquals(Arrays.asList("bus", "library"), ((BaseRecyclerAdapter) history.getAdapter()).getList());
        // Among the consult rows, row 4 shows its bottom part and row 5 does not. The account row
        // carries the keyword to highlight.
        assertTrue(rows.get(4).getConsult().isIsBottomVisible());
        assertFalse(rows.get(5).getConsult().isIsBottomVisible());
        assertEquals("bus", rows.get(1).getAccount().getHighlightWord());
        // Started intents are read back newest first: row 7 gives the article detail, row 3 the
        // consult detail, and row 1 the account page. Header row 0 starts nothing, so the last
        // read is null.
        for (int row : new int[]{0, 1, 3, 7}) f.onItemClick(row, f.recyclerView);
        assertEquals("Announcement: Bus routes change for the marathon", TestSupport.openedDetailTitle(activity));
        assertEquals("ConsultDetailActivity", opened());
        assertEquals("POADetailActivity", opened());
        assertNull(opened());
    }

    private static List<Integer> types(List<POASearchResultItemEntity> rows) {
        List<Integer> types = new ArrayList<>();
        for (POASearchResultItemEntity row : rows) types.add(SearchResultHelper.getResultType(row));
        return types;
    }

    private void tap(View view) {
        view.performClick();
        // Each option must close its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogOptionsReportTheirIndexDismissAndMarkTheDepartment() {
        // The evaluation dialog reports certain as 0, feedback as 1 and cancel as 2. The more
        // dialog reports suggest as 1 and rate as 2, and the rank list reports the tapped
        // position.
        for (int id : new int[]{R.id.certain, R.id.go_to_feedback, R.id.cancel}) {
            PoaDialogs.showEvaluationDialog(activity, chosen::add, null);
            tap(ShadowDialog.getLatestDialog().findViewById(id));
        }
        for (int id : new int[]{R.id.suggest_layout, R.id.rate_layout}) {
            PoaDialogs.showMoreDialog(activity, new View(activity), null, chosen::add);
            tap(ShadowDialog.getLatestDialog().findViewById(id));
        }
        List<ConsultDepartmentEntity> departments = Arrays.asList(new ConsultDepartmentEntity(), new ConsultDepartmentEntity());
        PoaDialogs.showRankDialog(activity, new View(activity), departments, (parent, view, position, id) -> chosen.add(position));
        // The looper is run so the rank list lays out its rows before the second row is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(1));
        assertEquals(Arrays.asList(0, 1, 2, 1, 2, 1), chosen);
        // Picking a department in the rank dialog also marks that entity as selected.
        assertTrue(departments.get(1).isSelected());
    }

    @Test
    public void itemHelperRules() {
        POAConsultDetailItemEntity row = new POAConsultDetailItemEntity();
        // A bare row is type 14 and a row of the user's own consult is type 15. It stays 15 while
        // the evaluation lacks rate3 and becomes 16 once all three rates are set.
        assertEquals(14, ConsultDetailUtils.getItemViewType(row));
        row.setMyConsult(true);
        assertEquals(15, ConsultDetailUtils.getItemViewType(row));
        RecyclerViewWithHeaderFooter.BaseViewHolder go = ConsultDetailUtils.createViewHolder(new FrameLayout(activity), 15);
        ConsultDetailUtils.bindViewHolder(go, row); // no evaluation yet
        // Without an evaluation, the own-consult row asks for a rating within 3 days.
        assertTrue(TestSupport.texts(go.itemView).contains("Please rate this reply within 3 days"));
        ConsultEvaluationEntity evaluation = new ConsultEvaluationEntity();
        evaluation.setRate1(1);
        evaluation.setRate2(2);
        row.setEvaluation(evaluation);
        assertEquals(15, ConsultDetailUtils.getItemViewType(row));
        evaluation.setRate3(3);
        assertEquals(16, ConsultDetailUtils.getItemViewType(row));
        // each evaluation row gets its own labels
        View view = ConsultDetailUtils.createViewHolder(new FrameLayout(activity), 16).itemView;
        ConsultDetailUtils.bindViewHolder(new ConsultDetailUtils.MyEvaluationViewHolder(activity, view), row);
        assertEquals(Arrays.asList("My rating", "Attitude", "Satisfied", "Solved", "Partly solved", "Satisfaction",
                "Not satisfied"), TestSupport.texts(view));
        row.setReply(new ConsultReply());
        // A reply makes the row type 13 and a question makes it 12, overriding the own-consult and
        // evaluation types.
        assertEquals(13, ConsultDetailUtils.getItemViewType(row));
        row.setQuestion(new POAConsultDetailEntity());
        assertEquals(12, ConsultDetailUtils.getItemViewType(row));

        POASearchResultItemEntity result = new POASearchResultItemEntity();
        // An empty result is type 11. Info gives 0, or 1 with a thumb ratio, and consult (2) and
        // account (3) win over what was set before.
        assertEquals(11, SearchResultHelper.getResultType(result));
        POAInfoItemEntity info = new POAInfoItemEntity();
        result.setInfo(info);
        assertEquals(0, SearchResultHelper.getResultType(result));
        info.setThumb_ratio(1.5f);
        assertEquals(1, SearchResultHelper.getResultType(result));
        result.setConsult(new ConsultNewsItem());
        assertEquals(2, SearchResultHelper.getResultType(result));
        result.setAccount(new POAAccountEntity());
        assertEquals(3, SearchResultHelper.getResultType(result));
        assertEquals(0, InfoItemUtils.getItemViewType(info));
        info.setTime("Monday");
        // An info item is type 0, or 2 once it has a time.
        assertEquals(2, InfoItemUtils.getItemViewType(info));
        List<POAAccountEntity> accounts = Collections.nCopies(10, null);
        // For ten accounts, the arguments (8, 8) give a span of 4 and (8, 10) give 3.
        assertEquals(4, AccountItemUtils.getSpanSize(accounts, 8, 8));
        assertEquals(3, AccountItemUtils.getSpanSize(accounts, 8, 10));

        assertEquals("Ask the government", ConsultTitleUtils.getConsultTitle(activity));
        // A "poa_consult_title" extra on the activity's intent replaces the default consult title.
        activity.setIntent(new Intent().putExtra("poa_consult_title", "Ask us"));
        assertEquals("Ask us", ConsultTitleUtils.getConsultTitle(activity));
    }
}
