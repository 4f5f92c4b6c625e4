/*
 * Shows news items as swipeable pages in a ViewPager that fills this frame, and stays hidden until
 * bindData receives a non-empty list. bindData copies the entity's items into the list that the
 * inner adapter reads live, then has the pager rebuild every page. Each page comes from the
 * subclass's createSlideView, and a tap on a page reports its index to the listener given to
 * setSingleTouchListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable header of news slides, hidden while it has none; a tap on a slide reports its
 * position. Subclasses build the slide views.
 */
public abstract class BaseSlideNewsView extends FrameLayout {
    protected ViewPager viewPager;
    /**
     * The adapter's getCount and instantiateItem read this list directly. Any change to its size
     * must be followed by notifyDataSetChanged before the next layout, because ViewPager rejects a
     * count that changed without notice.
     */
    protected List<NewItem> items = new ArrayList<NewItem>();
    private ItemClickListener singleTouchListener;

    public BaseSlideNewsView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new SlideAdapter());
        addView(viewPager);
        setVisibility(GONE);
    }

    public void setSingleTouchListener(ItemClickListener listener) {
        singleTouchListener = listener;
    }

    public void bindData(SlideNewsEntity entity) {
        items.clear();
        // A null entity and an entity with a null list both leave items empty, so the view ends up
        // GONE.
        if (entity != null && entity.getLists() != null) {
            items.addAll(entity.getLists());
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first slide without animation, so a new list never opens on a page
        // index left over from the previous one.
        viewPager.setCurrentItem(0, false);
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    protected abstract View createSlideView(ViewGroup parent, NewItem item);

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = createSlideView(container, items.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleTouchListener != null) {
                        // position is captured when the page is built. It stays correct because
                        // getItemPosition forces every page to be rebuilt whenever the data
                        // changes.
                        singleTouchListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every slide after bindData.
            return POSITION_NONE;
        }
    }
}
