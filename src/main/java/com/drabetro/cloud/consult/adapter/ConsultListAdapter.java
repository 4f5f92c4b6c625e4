/*
 * Adapter for the consult list. It leaves both holder creation and binding to ConsultNavigator and
 * passes the view type through unchanged, while the base adapter supplies the item for each
 * position.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.helper.ConsultNavigator;

/**
 * The consult list; each row is ConsultNavigator's consult row.
 */
public class ConsultListAdapter extends BaseRecyclerAdapter<ConsultNewsItem> {

    public ConsultListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ConsultNavigator.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, ConsultNewsItem item) {
        // Binding depends only on the item, so the row position is not passed on.
        ConsultNavigator.bindViewHolder(holder, item);
    }
}
