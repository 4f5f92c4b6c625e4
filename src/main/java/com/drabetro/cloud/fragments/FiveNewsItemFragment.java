/*
 * Drives a paged news list. afterViewInit, the retry button and a pull-down reload page 1, and a
 * scroll to the end raises pageIndex and asks for the next page. Each request gets its own
 * callback that remembers which page it asked for. The callback clears the adapter only for page
 * 1, appends the results and sets whether more can load. It then switches the loading view between
 * hidden, empty and failed. pageIndex is shared state: reloads reset it to 1, and a failed later
 * page steps it back.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.NewsItemAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helpers.NewsDataManager;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.listener.OnItemClickListener;

import java.util.List;

import ynurl.cxcn.com.R;

/**
 * Pull-to-refresh news list of one menu channel (argument "menuChild", a MenuChildEntity), loaded
 * page by page through NewsDataManager. Subclasses can swap the data source and the adapter by
 * overriding the load and list methods.
 */
public class FiveNewsItemFragment extends BaseFragment implements OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    public static final String ARG_MENU_CHILD = "menuChild";

    protected PullToRefreshRecyclerView pullToRefreshView;
    protected LoadingView loadingView;
    protected NewsItemAdapter newsAdapter;
    protected MenuChildEntity menuChild;
    /**
     * 1-based, and loadNews always requests this value, so callers set it before calling.
     */
    protected int pageIndex = 1;
    /**
     * Fixed size sent with every list request.
     */
    protected int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle bundle) {
        if (getArguments() != null) {
            menuChild = (MenuChildEntity) getArguments().getSerializable(ARG_MENU_CHILD);
        }
    }

    @Override
    protected void initView(View view) {
        pullToRefreshView = findView(R.id.newslistview);
        // The pull-up gesture is off and scroll loading is on: more pages come when the list is
        // scrolled to its end.
        pullToRefreshView.setPullLoadEnabled(false);
        pullToRefreshView.setScrollLoadEnabled(true);
        pullToRefreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = pullToRefreshView.getRefreshableView();
        newsAdapter = new NewsItemAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.showLoading();
                // Retry always starts over from page 1, because the failed view is shown only
                // while the list holds nothing.
                reloadNews(createCallback(1));
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        reloadNews(createCallback(1));
    }

    @Override
    public void onClick(View view) {
    }

    // page pageIndex of the channel; without one, a success without data
    protected void loadNews(NewsDataManager.ResultCallback callback) {
        if (menuChild == null) {
            // With no channel the callback gets a null result. That clears the list (page 1),
            // stops further loading and hides the loading view, leaving a blank list rather than
            // the empty view.
            callback.onSuccess(null);
            return;
        }
        NewsDataManager.getInstance().loadMenuChildList(currentActivity, menuChild, pageSize, pageIndex, callback);
    }

    protected void reloadNews(NewsDataManager.ResultCallback callback) {
        pageIndex = 1;
        loadNews(callback);
    }

    /**
     * page is captured per request, so the callback knows whether it answers a reload (1) or a
     * later page even if pageIndex has moved since.
     */
    protected NewsDataManager.ResultCallback<MenuListEntity> createCallback(final int page) {
        return new NewsDataManager.ResultCallback<MenuListEntity>() {
            @Override
            public void onSuccess(MenuListEntity result) {
                finishRefresh();
                if (page == 1) {
                    // Only a page-1 answer replaces the list, and it does so before the null
                    // check; later pages append through setNews.
                    clearNews();
                }
                if (result == null) {
                    pullToRefreshView.setHasMoreData(false);
                    loadingView.hide();
                    return;
                }
                if (result.getLists() != null) {
                    setNews(result.getLists());
                }
                // A nextpage of false stops further scroll loads.
                pullToRefreshView.setHasMoreData(result.isNextpage());
                // The empty view appears only when nothing is shown at all, for example when page
                // 1 came back with an empty list.
                if (getItemCount() == 0) {
                    loadingView.showEmpty();
                } else {
                    loadingView.hide();
                }
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh();
                // A failed page is asked for again on the next scroll.
                if (page > 1 && pageIndex == page) {
                    // Example: scrolling on from page 2 sets pageIndex to 3; if page 3 fails it
                    // goes back to 2, so the next scroll asks for 3 again. The pageIndex == page
                    // test skips this step back when a reload has already reset pageIndex to 1.
                    pageIndex--;
                }
                // With nothing on screen, the failed view with its retry replaces the list.
                // Otherwise the items stay and the message, if any, is only toasted.
                if (getItemCount() == 0) {
                    loadingView.showFailed();
                } else {
                    loadingView.hide();
                    if (msg != null) {
                        showToast(msg);
                    }
                }
            }
        };
    }

    /**
     * Both indicators are ended, since either a reload or a next-page request may have started one
     * of them.
     */
    protected void finishRefresh() {
        pullToRefreshView.onPullDownRefreshComplete();
        pullToRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        reloadNews(createCallback(1));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Raised before the request, so loadNews and the new callback both use the new page
        // number.
        pageIndex++;
        loadNews(createCallback(pageIndex));
    }

    /**
     * The callback and the click handling reach the adapter only through these wrappers, so a
     * subclass that keeps its own adapter overrides them together.
     */
    protected NewItem getNewsItem(int index) {
        return newsAdapter.getItem(index);
    }

    protected void setNews(List<NewItem> newsList) {
        newsAdapter.addData(newsList);
    }

    protected int getItemCount() {
        return newsAdapter.getDataCount();
    }

    protected List<NewItem> getNews() {
        return newsAdapter.getDataList();
    }

    protected void clearNews() {
        newsAdapter.clearData();
    }

    @Override
    public void onItemClick(int position, View view) {
        onNewsItemClick(view, position);
    }

    // marks the item read and opens its detail with the whole list
    protected void onNewsItemClick(View view, int position) {
        NewItem item = getNewsItem(position);
        // Stops here if the adapter gives null for the position.
        if (item == null) {
            return;
        }
        NewsReadHelper.markItemAsRead(currentActivity, view, item);
        // The detail screen gets the full list and the tapped position, so it can page through the
        // neighbours of this item.
        ActivityUtils.startNewsDetailActivity(currentActivity, position, getNews());
    }
}
