/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): a list adapter
 * holding its items, with item clicks reported by item position.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A subclass creates its view holders (onCreateViewHolder) and binds one item (onBindItem); the
 * list, its changes and the click wiring are done here. Positions are item positions: headers of
 * a RecyclerViewWithHeaderFooter are not counted.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ItemViewHolder> {
    protected Context context;
    protected List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds item, the one at position, to holder.
     */
    protected abstract void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, T item);

    /**
     * Replaces the items (null clears them).
     */
    public void setList(List<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends items after the present ones.
     */
    public void addList(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * The adapter's own list; changes made to it need a notify call.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * The item at position, null outside the list.
     */
    public T getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public int getDataSize() {
        return list.size();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Called with the item position and the clicked item view; it may be set before or after
     * the adapter is shown.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        onBindItem(holder, position, getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = RecyclerViewWithHeaderFooter.getItemPosition(holder);
                if (onItemClickListener != null && itemPosition >= 0 && itemPosition < list.size()) {
                    onItemClickListener.onItemClick(itemPosition, v);
                }
            }
        });
    }
}
