/*
 * Feeds account news items to a RecyclerViewWithHeaderFooter, handing the choice of layout, the
 * creation of views and the binding to PoaNewsItemHelper. The number getItemViewType returns comes
 * back to onCreateViewHolder as viewType, so both helper calls must use the same style numbers.
 * The list view given to the constructor is kept only to pass along on each bind.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.PoaNewsItemHelper;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Account news rows (gallery or right picture) built by PoaNewsItemHelper.
 */
public class PoaInfoListAdapter extends BaseRecyclerAdapter<POAInfoItemEntity> {
    /**
     * The list this adapter serves, handed to PoaNewsItemHelper on every bind.
     */
    private RecyclerViewWithHeaderFooter recyclerView;

    public PoaInfoListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's style is its view type, so only rows of the same style reuse each other's
        // holders.
        return PoaNewsItemHelper.getLayoutStyle(getItem(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PoaNewsItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, POAInfoItemEntity item) {
        PoaNewsItemHelper.bindViewHolder(recyclerView, holder, item);
    }
}
