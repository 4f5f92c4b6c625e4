/*
 * Builds search history rows from a list of strings. Each row shows the text, a search icon, a
 * delete button and a divider that is hidden on the last row. The constructor styles the icons
 * once, and bind sets the text and the divider and wires the delete click. A delete calls the
 * caller's listener first, then tells the adapter the row was removed and rebinds every remaining
 * row.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

public class SearchHistoryHelper {

    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes of the item's root element are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_search_history_item_view, null);
        return new SearchHistoryViewHolder(parent.getContext(), view);
    }

    /**
     * entity is the whole history list, and position indexes into it.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, List<String> entity,
                                      int position, final BaseRecyclerViewAdapter adapter, OnDeleteClickListener listener) {
        SearchHistoryViewHolder holder = (SearchHistoryViewHolder) viewHolder;
        holder.bind(entity, position, adapter, listener);
    }


    public interface OnDeleteClickListener {
        void onDelete(View view, int position);
    }

    public static class SearchHistoryViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView textView;
        private TextView deleteView;
        private TextView iconView;
        private View lineView;

        public SearchHistoryViewHolder(Context context, View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.search_history_text);
            deleteView = (TextView) itemView.findViewById(R.id.delete_item);
            iconView = (TextView) itemView.findViewById(com.zt.player.R.id.icon);
            lineView = itemView.findViewById(R.id.line);
            BgTool.setTextColorAndIcon(context, deleteView,
                    R.string.text_icon_close, com.zt.player.R.color.color_999999, true);
            BgTool.setTextColorAndIcon(context, iconView, R.string.text_icon_poa_search);
        }

        public void bind(List<String> entity, int position, final BaseRecyclerViewAdapter adapter, final OnDeleteClickListener listener) {
            // The divider is made visible first because a recycled holder may have been the last
            // row before.
            lineView.setVisibility(View.VISIBLE);
            if (position == entity.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            textView.setText(entity.get(position));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete does nothing once the adapter's list is null or empty.
                    if (adapter != null && adapter.getList() != null
                            && adapter.getList().size() > 0) {
                        if (listener != null) {
                            // getAdapterPosition is read at click time rather than using the bound
                            // position, so it stays correct after earlier rows are removed.
                            listener.onDelete(v, getAdapterPosition());
                        }
                        // The listener runs before this notify, so it can update the data the
                        // adapter reads.
                        adapter.notifyItemRemoved(getAdapterPosition());
                        // the rows left are bound again, so the new last one hides its line
                        adapter.notifyItemRangeChanged(0, adapter.getList().size());
                    }
                }
            });
        }
    }
}
