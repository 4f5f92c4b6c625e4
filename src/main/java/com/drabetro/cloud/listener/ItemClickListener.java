package com.drabetro.cloud.listener;

/**
 * Tap on an item of a slide (carousel) view; position is the index in its list.
 */
public interface ItemClickListener {
    /**
     * An index into the slide's list, so it runs from 0 to size minus one.
     */
    void onItemClick(int position);
}
