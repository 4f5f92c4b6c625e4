/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): a vertical
 * RecyclerView whose header views sit above the items of the adapter it is given.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewWithHeaderFooter extends RecyclerView {
    // header view types count down from here, far below any type an adapter uses
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;
    private final List<View> headers = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the adapter's items below the headers; the adapter keeps its own positions.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /**
     * The position of holder in its own adapter (less the headers of the list showing it).
     */
    static int getItemPosition(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        ViewParent parent = holder.itemView.getParent();
        if (position != NO_POSITION && parent instanceof RecyclerViewWithHeaderFooter) {
            position -= ((RecyclerViewWithHeaderFooter) parent).headers.size();
        }
        return position;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BaseViewHolder extends ItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    // the headers first, then the wrapped adapter's items, its change notices shifted
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE_BASE - position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = HEADER_TYPE_BASE - viewType;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof HeaderHolder)) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
