package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows of a list, one layout per item style (see FiveNewsItemUtils). A tap reports the
 * item's position in this adapter's data.
 */
public class NewsItemAdapter extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
    private Context context;
    private RecyclerViewWithHeaderFooter recyclerView;
    private List<NewItem> dataList = new ArrayList<NewItem>();
    private OnItemClickListener onItemClickListener;

    public NewsItemAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Appends items; null is ignored.
     */
    public void addData(List<NewItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public NewItem getItem(int position) {
        return dataList.get(position);
    }

    public int getDataCount() {
        return dataList.size();
    }

    public List<NewItem> getDataList() {
        return dataList;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return FiveNewsItemUtils.getNewsItemStyle(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FiveNewsItemUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, final int position) {
        FiveNewsItemUtils.bindViewHolder(recyclerView, holder, dataList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        });
    }
}
