/*
 * Lists POAServiceEntity rows, leaving view creation and binding to ServiceItemHelper. This class
 * does not override getItemViewType, so the viewType handed to the helper comes from
 * BaseRecyclerViewAdapter.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.ServiceItemHelper;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * The services of the service dialog, rows built by ServiceItemHelper (no "more" row).
 */
public class ServiceAdapter extends BaseRecyclerViewAdapter<POAServiceEntity> {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, POAServiceEntity item) {
        // The helper gets the whole list and the position rather than the single item, and false
        // as its last argument on every row.
        ServiceItemHelper.bindViewHolder(holder, getList(), position, false);
    }
}
