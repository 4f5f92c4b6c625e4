/*
 * Shows NewItem rows in a RecyclerViewWithHeaderFooter and hands view type choice, holder creation
 * and binding to FiveNewsItemUtils. The public data methods wrap the base adapter's list calls.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * News rows of a list, one layout per item style (see FiveNewsItemUtils). A tap reports the
 * item's position in this adapter's data.
 */
public class NewsItemAdapter extends BaseRecyclerAdapter<NewItem> {
    private RecyclerViewWithHeaderFooter recyclerView;

    public NewsItemAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Appends items; null is ignored.
     */
    public void addData(List<NewItem> items) {
        addList(items);
    }

    public int getDataCount() {
        return getDataSize();
    }

    public List<NewItem> getDataList() {
        return getList();
    }

    public void clearData() {
        clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The adjusted style is the view type, so onCreateViewHolder builds the holder that
        // bindViewHolder later casts to.
        return FiveNewsItemUtils.getNewsItemStyle(getItem(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FiveNewsItemUtils.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, NewItem item) {
        // The recycler view given to the constructor is passed on to the row binders.
        FiveNewsItemUtils.bindViewHolder(recyclerView, (RecyclerViewWithHeaderFooter.BaseViewHolder) holder, item);
    }
}
