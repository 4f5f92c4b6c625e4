/*
 * Shows flattened search rows in a RecyclerViewWithHeaderFooter, with SearchResultHelper deciding
 * the row type, creating the views and binding them. The type returned for an item comes back as
 * viewType when a holder is created, so headers, accounts, questions and information each get
 * their own holders. Unlike PoaInfoListAdapter, the constructor takes the list view before the
 * context.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.SearchResultHelper;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Search result rows (group headers, accounts, questions, information) built by
 * SearchResultHelper; the row type is the result type.
 */
public class PoaSearchResultAdapter extends BaseRecyclerAdapter<POASearchResultItemEntity> {
    /**
     * Kept only to pass to SearchResultHelper on every bind.
     */
    private RecyclerViewWithHeaderFooter recyclerView;

    public PoaSearchResultAdapter(RecyclerViewWithHeaderFooter recyclerView, Context context) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return SearchResultHelper.getResultType(getItem(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SearchResultHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, POASearchResultItemEntity item) {
        // The helper receives the item itself; which of its parts is set decides what the row
        // shows.
        SearchResultHelper.bindViewHolder(recyclerView, holder, item);
    }
}
