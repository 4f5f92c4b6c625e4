/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): the adapter base of
 * the small option lists in dialogs; the same as BaseRecyclerAdapter with its own listener name.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;

public abstract class BaseRecyclerViewAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Given to setOnItemClickListener like any BaseRecyclerAdapter listener.
     */
    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
        @Override
        void onItemClick(int position, View view);
    }

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }
}
