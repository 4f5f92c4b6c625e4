/*
 * Stand-in for the player library com.zt.player (not available): the scroll listener of video
 * lists, here doing its image part: image loads pause while the list moves.
 */
package com.zt.player;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    /**
     * pauseOnScroll pauses image loading while the finger drags the list, pauseOnFling while it
     * flings; loading resumes when the list stops.
     */
    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader,
                                             boolean pauseOnScroll, boolean pauseOnFling) {
        this.recyclerView = recyclerView;
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // only the list it was made for, and only once the loader is set up
        if (view != recyclerView || imageLoader == null || !imageLoader.isInited()) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
    }
}
