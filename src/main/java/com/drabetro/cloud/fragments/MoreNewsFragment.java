/*
 * Shows a news list in a pull-to-refresh recycler view by filling in the hooks of
 * FiveNewsItemFragment. initView creates the NewsItemAdapter, and every list accessor below reads
 * or writes through that adapter, so initView has to run before any of them. loadNews requests a
 * page of more news for the user's areas. On success it appends the returned lists to the adapter,
 * and on failure it passes the error to the caller's callback. It then hands the same callback to
 * the parent's loading.
 */
package com.drabetro.cloud.fragments;

import android.view.View;
import android.widget.Toast;

import com.drabetro.cloud.adapters.NewsItemAdapter;
import com.drabetro.cloud.entities.MoreNewsItemEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helpers.NewsDataManager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

public class MoreNewsFragment extends FiveNewsItemFragment {
    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsItemAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The recycler view comes from pullToRefreshView, which the parent's initView sets up, so
        // the super call has to come first.
        recyclerView = pullToRefreshView.getRefreshableView();
        adapter = new NewsItemAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void loadNews(final NewsDataManager.ResultCallback callback) {
        // Requests page 1 with 20 items for the areas held by LocationUtils, and the reply is
        // parsed as MoreNewsItemEntity.
        CTMediaCloudRequest.getInstance().requestMoreNews("18", LocationUtils.getInstance().getAreas(), 1, 20, MoreNewsItemEntity.class, new CmsSubscriber<MoreNewsItemEntity>(getContext()) {
            @Override
            public void onSuccess(MoreNewsItemEntity data) {
                showNews(data);
            }

            public void showNews(MoreNewsItemEntity result) {
                Toast.makeText(MoreNewsFragment.this.getContext(), "222222", Toast.LENGTH_SHORT).show();
                adapter.addData(result.getLists());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
        super.loadNews(callback);
    }

    @Override
    protected void reloadNews(NewsDataManager.ResultCallback callback) {
        super.reloadNews(callback);
    }
    @Override
    protected NewItem getNewsItem(int index) {
        return (NewItem) adapter.getItem(index);
    }

    /**
     * Appends to the adapter's current data; clearNews is the separate step that empties it.
     */
    @Override
    protected void setNews(List<NewItem> newsList) {
        adapter.addData(newsList);
    }

    @Override
    protected int getItemCount() {
        return adapter.getDataCount();
    }

    @Override
    protected List<NewItem> getNews() {
        return adapter.getDataList();
    }

    @Override
    protected void clearNews() {
        adapter.clearData();
    }


    /**
     * Adapter clicks go to the parent's onNewsItemClick, which takes the view before the position.
     */
    @Override
    public void onItemClick(int position, View view) {
        onNewsItemClick(view, position);
    }

}
