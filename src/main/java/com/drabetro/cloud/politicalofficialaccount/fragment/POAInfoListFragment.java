/*
 * Shows a paged list of info items for the current member and a content type taken from the
 * arguments, with a carousel view as list header. afterViewInit shows the loading view and
 * requests the current pageIndex. A pull-down resets pageIndex to 1 and reloads, and scrolling to
 * the end requests pageIndex again. handleData clears the adapter on page 1, appends otherwise,
 * and advances pageIndex only when the server reports a next page. finishRefresh stores the
 * refresh time in seconds under cacheKey, and refreshIfStale checks that time against a 300-second
 * limit.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.adapter.PoaInfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.PoaNewsItemHelper;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

/**
 * 信息列表
 */
public class POAInfoListFragment extends BaseFragment implements LoadingView.OnFailedClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerAdapter.OnItemClickListener {
    protected String cacheKey;
    protected PullToRefreshRecyclerView pullRefreshView;
    protected LoadingView loadingView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected BaseSlideNewsView slideNewsView;
    protected PoaInfoListAdapter adapter;
    /**
     * Read from the content_type argument; it stays 0 when there are no arguments.
     */
    protected int contentType;
    /**
     * pageIndex is the page the next request asks for; each request asks for 20 items.
     */
    protected int pageIndex = 1, pageSize = 20;
    protected long lastRefreshTime = 0L;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle bundle) {
        cacheKey = "poa_info_list";
        // Seconds of the last refresh, read before the views exist so that afterViewInit can label
        // the header.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0L);
        if (getArguments() != null) {
            contentType = getArguments().getInt("content_type");
        }
    }

    @Override
    protected void initView(View view) {
        pullRefreshView = findView(R.id.newslistview);
        // Loading more happens on scroll to the end, which calls onPullUpToRefresh.
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = pullRefreshView.getRefreshableView();
        slideNewsView = new FiveSlideNewsView(currentActivity);//使用新闻滚动视图
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideNewsView);
        recyclerView.addHeaderView(layout);
        adapter = new PoaInfoListAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        if (pullRefreshView != null) {
            String refreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullRefreshView.setLastUpdatedLabel(refreshTime);
        }
        // Skips the load if the loading view is already showing, so a repeated afterViewInit does
        // not send a second request.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        loadInfoList();
    }

    protected void loadInfoList() {
        requestInfoList(new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity o) {
                handleData(o);
            }

            public void handleData(POASearchInfoListEntity entity) {
                finishRefresh();
                // An empty response ends the load; the empty view appears only on page 1, so an
                // empty later page leaves the list as it is.
                if (entity == null || entity.getData() == null || entity.getData().size() <= 0) {
                    if (pageIndex == 1) loadingView.showEmpty();
                    return;
                }
                // Captured before pageIndex is advanced, since the clear below depends on which
                // page this was.
                boolean firstPage = pageIndex == 1;
                // Example: page 1 with a next page moves pageIndex to 2 and keeps scroll loading
                // on; without one, pageIndex stays at 1.
                if (entity.isNextpage()) {
                    pageIndex++;
                }
                pullRefreshView.setHasMoreData(entity.isNextpage());
                onInfoLoaded(entity.getData());
                // Clearing here rather than on pull-down keeps the old rows on screen until the
                // new page arrives.
                if (firstPage) adapter.clear();
                adapter.addList(entity.getData());
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // A failure on a later page only ends the refresh and keeps the list.
                if (pageIndex == 1) loadingView.showFailed();
            }
        });
    }

    protected void onInfoLoaded(List<POAInfoItemEntity> data) {
    }

    protected void requestInfoList(CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber) {
        // Sends an empty keyword string; the member id comes from the stored account.
        CTMediaCloudRequest.getInstance().requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType, "", pageIndex, pageSize, POASearchInfoListEntity.class, subscriber);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        pageIndex = 1;
        loadInfoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        loadInfoList();
    }

    @Override
    public void onFailedClick() {
        // Clearing the time and passing force=true make the retry refresh regardless of how old
        // the last refresh is.
        lastRefreshTime = 0L;
        loadingView.hide();
        refreshIfStale(true);
    }

    /**
     * Starts a pull refresh, which leads to onPullDownToRefresh, when force is set, no time is
     * stored, or more than 300 seconds have passed; e.g. a refresh at 1000 s is repeated at 1301 s
     * but not at 1300 s.
     */
    protected void refreshIfStale(boolean force) {
        if (pullRefreshView == null) {
            return;
        }
        // 超过300秒未刷新、从未刷新或强制时才刷新
        if ((System.currentTimeMillis() / 1000 - lastRefreshTime > 300) || lastRefreshTime == 0 || force) {
            pullRefreshView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, View view) {
        PoaNewsItemHelper.openNewsDetail(currentActivity, adapter.getItem(position), view);
    }

    protected void finishRefresh() {
        // Success and failure both run this, so the loading view is hidden and the time is saved
        // either way.
        loadingView.hide();
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        pullRefreshView.setLastUpdatedLabel(refreshTime);
    }
}
