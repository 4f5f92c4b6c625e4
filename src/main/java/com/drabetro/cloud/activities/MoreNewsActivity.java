/*
 * Shows a paged news list for the menu list id passed in the launching intent, requesting 20 items
 * at a time. initData reads the menu entity and list id, and initView reads that entity for the
 * title, so initView relies on initData having run first. afterViewInit sends the first request,
 * and later requests come from pull-down, load-more or the failed-view retry. All of them go
 * through requestNews and share the page counter and the last response. A page-1 response replaces
 * the adapter's items and any later page is appended.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewsItemAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.MoreNewsItemEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

/**
 * Paged news list for one menu list id. It implements the refresh library's pull-down and
 * load-more listeners.
 */
public class MoreNewsActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {
    /**
     * 返回图标按钮
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 加载视图
     */
    private LoadingView loadingView;
    /**
     * 新闻列表
     */
    private RecyclerViewWithHeaderFooter recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NewsItemAdapter newsAdapter;
    /**
     * 1-based page number sent with every request; reset to 1 on pull-down and advanced by
     * load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Last successful response; its next-page flag decides whether load-more asks for another
     * page.
     */
    private MoreNewsItemEntity newsEntity;
    private List<NewItem> newsItems;
    private MenuEntity menuEntity;
    /**
     * Stays 0 when the intent has no menu entity or its list id is not positive.
     */
    private int listId = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        menuEntity = (MenuEntity) intent.getSerializableExtra("MenuEntity");
        if (null != menuEntity && menuEntity.getListid() > 0) {
            listId = menuEntity.getListid();
        }
    }

    /**
     * Opens the detail screen with a new list holding every adapter item plus the tapped position,
     * so the detail screen gets the whole list; without a network it only shows a toast.
     */
    protected void openNewsDetail(Context context, boolean isCloudData, int position) {
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(this, getString(R.string.nonet));
            return;
        }
        List<NewItem> items = new ArrayList<NewItem>();
        items.addAll(newsAdapter.getDataList());
        ActivityUtils.startNewsDetailActivity(this, position, items);
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Retry reissues the request for the current page value, not necessarily page 1.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.showLoading();
                requestNews();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTitle);
        // The title is set only when non-empty, otherwise the layout's own text remains.
        if (null != menuEntity && !TextUtils.isEmpty(menuEntity.getTitle())) {
            titleView.setText(menuEntity.getTitle());
        }
        recyclerView = (RecyclerViewWithHeaderFooter) findViewById(R.id.rvMore);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshMore);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        newsAdapter = new NewsItemAdapter(this, recyclerView);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                openNewsDetail(MoreNewsActivity.this, true, position);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        requestNews();
    }

    private void requestNews() {
        // The list id goes out as a string (0 becomes "0") together with the current areas, page
        // and page size.
        CTMediaCloudRequest.getInstance().requestMoreNews(listId + "", LocationUtils.getInstance().getAreas(), page, pageSize, MoreNewsItemEntity.class,
                new CmsSubscriber<MoreNewsItemEntity>(this) {
                    @Override
                    public void onSuccess(MoreNewsItemEntity data) {
                        showNews(data);
                    }

                    public void showNews(MoreNewsItemEntity entity) {
                        // A null response returns early, so the loading view is neither stopped
                        // nor switched to failed.
                        if (null == entity) {
                            return;
                        }
                        newsEntity = entity;
                        // Only page 1 clears the adapter, so later pages are appended; an empty
                        // page 1 leaves the list empty.
                        if (page == 1) {
                            newsAdapter.clearData();
                        }
                        // newsItems is replaced only by a non-empty list, so an empty page leaves
                        // the previous value.
                        if (null != entity.getLists()
                                && entity.getLists().size() > 0) {
                            newsItems = entity.getLists();
                            newsAdapter.addData(newsItems);
                        }
                        loadingView.stopLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failed view's click handler set in initView retries the request.
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_news_activity;
    }

    @Override
    public void onClick(View v) {
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 first makes showNews clear the old items before adding the fresh
        // ones.
        page = 1;
        requestNews();
        // Both indicators are closed as soon as the request is sent; the data arrives later
        // through the subscriber.
        finishRefreshing();
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    // 上拉加载更多
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: page 1 reported a next page, so page becomes 2 and the response is appended.
        // Without a response or a next page, only the indicator is closed.
        if (newsEntity != null && newsEntity.isNextpage()) {
            page++;
            requestNews();
        }
        finishRefreshing();
    }
}
