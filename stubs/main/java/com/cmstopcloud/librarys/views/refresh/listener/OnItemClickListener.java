/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): item click of the
 * news list adapters. A BaseRecyclerAdapter listener, so it can be given to any such adapter.
 */
package com.cmstopcloud.librarys.views.refresh.listener;

import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    @Override
    void onItemClick(int position, View view);
}
