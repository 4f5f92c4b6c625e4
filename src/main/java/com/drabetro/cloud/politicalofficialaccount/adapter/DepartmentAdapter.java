package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_department_item_view, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, ConsultDepartmentEntity item) {
        // the last row has no divider below it
        ((DepartmentViewHolder) holder).bind(item, position < getDataSize() - 1);
    }

    private static class DepartmentViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView nameView;
        private View lineView;

        DepartmentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.department_name);
            lineView = itemView.findViewById(R.id.line);
        }

        void bind(ConsultDepartmentEntity entity, boolean showLine) {
            Context context = itemView.getContext();
            nameView.setText(entity.getName());
            nameView.setTextColor(entity.isSelected() ? ActivityUtils.getThemeColor(context)
                    : context.getResources().getColor(R.color.color_333333));
            lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
    }
}
