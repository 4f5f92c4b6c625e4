/*
 * Shows a list of ConsultDepartmentEntity as rows built from the poa_department_item_view layout,
 * whose root view is used directly as the name text; a row whose department is selected is drawn
 * in the theme colour that ActivityUtils gives for the context.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * The departments of the rank dialog: one name per row, the selected one in the theme colour.
 */
public class DepartmentAdapter extends BaseRecyclerViewAdapter<ConsultDepartmentEntity> {

    public DepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must itself be a TextView, because onBindItem casts holder.itemView to
        // one; attachToRoot is false so the RecyclerView adds the row itself.
        return new RecyclerViewWithHeaderFooter.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.poa_department_item_view, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, ConsultDepartmentEntity item) {
        TextView nameView = (TextView) holder.itemView;
        nameView.setText(item.getName());
        // Only a selected department sets a colour here, taken from ActivityUtils for this
        // adapter's context.
        if (item.isSelected()) nameView.setTextColor(ActivityUtils.getThemeColor(context));
    }
}
