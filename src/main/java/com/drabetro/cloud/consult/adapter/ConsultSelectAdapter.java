/*
 * Adapter for the department list. It inflates one row layout per item and binds each through
 * DepartmentViewHolder. The row shows the name, a check mark and a divider, driven by the item's
 * selected and bottom-visible flags. Whatever changes those flags must refresh the adapter for a
 * row to redraw.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;

import ynurl.cxcn.com.R;

/**
 * The departments to pick from: the name, a check mark on the selected one, and a divider
 * unless the row hides it.
 */
public class ConsultSelectAdapter extends BaseRecyclerAdapter<ConsultDepartmentEntity> {

    public ConsultSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_select_item, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, ConsultDepartmentEntity item) {
        ((DepartmentViewHolder) holder).bind(item);
    }

    /**
     * Looks up the three views once, when the holder is created, and reuses them on every bind.
     */
    static class DepartmentViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView nameView;
        private View checkView;
        private View lineView;

        DepartmentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.consult_select_name);
            checkView = itemView.findViewById(R.id.consult_select_check);
            lineView = itemView.findViewById(R.id.consult_select_line);
        }

        void bind(ConsultDepartmentEntity item) {
            Context context = itemView.getContext();
            nameView.setText(item.getName());
            // A selected name takes the theme colour, which is read on every bind; the others use
            // the plain consult text colour.
            nameView.setTextColor(item.isSelected() ? ActivityUtils.getThemeColor(context)
                    : context.getResources().getColor(R.color.consult_text));
            // INVISIBLE keeps the check mark's space, so names stay aligned whether or not their
            // row is selected.
            checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // GONE removes the divider and its space entirely, for rows whose isIsBottomVisible
            // flag is false.
            lineView.setVisibility(item.isIsBottomVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
