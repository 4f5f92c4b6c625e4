package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.consult.activity.ConsultDetailActivity;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.SearchResultHelper;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoaListsTest {
    private Activity activity;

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
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void retry(View loadingView) {
        assertEquals(Arrays.asList("Loading failed, tap to retry"), TestSupport.texts(loadingView));
        ((android.view.ViewGroup) loadingView).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void infoListPagesAndOpensTheTappedItem() {
        POAInfoListFragment f = show(infoList(1));
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 20);
        f.pullRefreshView.startLoading();
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 22);
        assertEquals(2, f.pageIndex);
        f.onItemClick(1, f.recyclerView);
        assertEquals(NewsDetailActivity.class.getName(), opened());
    }

    @Test
    public void infoListEmptyAndFailedThenRetry() {
        POAInfoListFragment empty = show(infoList(3));
        TestSupport.waitFor(() -> TestSupport.texts(empty.loadingView).contains("Nothing here yet"));
        POAInfoListFragment f = infoList(2);
        f.pageSize = 0; // the stand-in refuses it
        show(f);
        TestSupport.waitFor(() -> f.loadingView.getVisibility() == View.VISIBLE && !f.loadingView.isLoading());
        f.pageSize = 20;
        retry(f.loadingView);
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 4);
    }

    @Test
    public void consultListSlidesPagesStatesAndGuideOnce() {
        final List<Intent> guides = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                guides.add(intent);
            }
        }, new IntentFilter("first_poa_consult"));
        POAConsultListFragment f = show(new POAConsultListFragment());
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 15);
        assertEquals(2, ((ViewPager) f.slideNewsView.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, f.nextPage);
        f.onItemClick(1);
        assertEquals(NewsDetailActivity.class.getName(), opened());
        f.pullRefreshView.startLoading();
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 16);
        f.onItemClick(0, f.recyclerView);
        assertEquals(ConsultDetailActivity.class.getName(), opened());
        f.loadData(5);
        TestSupport.waitFor(() -> TestSupport.texts(f.loadingView).contains("Nothing here yet"));
        f.loadData(0);
        TestSupport.waitFor(() -> !TestSupport.texts(f.loadingView).contains("Nothing here yet"));
        retry(f.loadingView);
        TestSupport.waitFor(() -> f.adapter.getDataSize() == 15 && f.loadingView.getVisibility() == View.GONE);
        assertEquals(1, guides.size());
    }

    @Test
    public void askLoggedOutLogsInThenOpensTheEditor() {
        POAConsultListFragment f = show(new POAConsultListFragment());
        f.askQuestionsLayout.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_member)).setText("m100");
        loginScreen.findViewById(R.id.login_button).performClick();
        assertEquals(ConsultEditTabActivity.class.getName(), opened());
    }

    @Test
    public void searchGroupsResultsKeepsHistoryAndOpensRows() {
        POASearchFragment host = show(new POASearchFragment());
        POARecommendFragment f = (POARecommendFragment) host.getChildFragmentManager().findFragmentById(R.id.poa_search_result);
        EditText keyword = (EditText) activity.findViewById(R.id.poa_search_keyword);
        for (String word : new String[]{"library", "bus"}) {
            keyword.setText(word);
            keyword.onEditorAction(0);
            TestSupport.waitFor(() -> f.adapter.getDataSize() > 0 && ((POASearchResultItemEntity) f.adapter.getItem(1)).getInfo() == null);
        }
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.poa_search_history);
        assertEquals(Arrays.asList("bus", "library"), ((BaseRecyclerAdapter) history.getAdapter()).getList());
        List<Integer> types = new ArrayList<>();
        for (Object row : f.adapter.getList()) types.add(SearchResultHelper.getResultType((POASearchResultItemEntity) row));
        assertEquals(Arrays.asList(11, 3, 11, 2, 2, 2, 11, 1), types);
        List<POASearchResultItemEntity> rows = f.adapter.getList();
        assertFalse(rows.get(0).getCategory().isIsTopVisible());
        assertTrue(rows.get(2).getCategory().isIsTopVisible());
        assertFalse(rows.get(1).getAccount().isIsBottomVisible());
        assertTrue(rows.get(4).getConsult().isIsBottomVisible());
        assertFalse(rows.get(5).getConsult().isIsBottomVisible());
        assertFalse(rows.get(7).getInfo().isIsBottomVisible());
        assertEquals("bus", rows.get(1).getAccount().getHighlightWord());
        assertEquals("bus", rows.get(3).getConsult().highlightWord);
        assertEquals("bus", rows.get(7).getInfo().highlightWord);
        f.onItemClick(0, f.recyclerView);
        assertNull(opened());
        f.onItemClick(1, f.recyclerView);
        assertEquals(POADetailActivity.class.getName(), opened());
        f.onItemClick(3, f.recyclerView);
        assertEquals(ConsultDetailActivity.class.getName(), opened());
        f.onItemClick(7, f.recyclerView);
        assertEquals(NewsDetailActivity.class.getName(), opened());
    }
}
