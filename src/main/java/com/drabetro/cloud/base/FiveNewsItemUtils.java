/*
 * Picks, builds and binds the news row for an item by its style. getNewsItemStyle gives the view
 * type, createViewHolder inflates the layout for that type, and bindViewHolder works out the style
 * again from the item to cast the holder back and fill it. The right-picture, big-picture and
 * gallery holders share title, picture and bottom views. Their titles are coloured by read state
 * and their pictures load with options chosen per style, while the platform holder has its own
 * bind.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.PlatformViewHolder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * Rows of a news list, one layout per item style: 2 big picture, 0 gallery, 4 platform, any other
 * value right picture.
 */
public class FiveNewsItemUtils {
    public static final int STYLE_GALLERY = 0;
    public static final int STYLE_RIGHT_PIC = 1;
    public static final int STYLE_BIG_PIC = 2;
    public static final int STYLE_PLATFORM = 4;

    /**
     * The item's style; a gallery row without three pictures is shown as a right-picture row.
     */
    public static int getNewsItemStyle(NewItem item) {
        int style = item.getStyle();
        // A gallery item with two thumbs, or none, becomes style 1; with three or more it stays 0.
        if (style == STYLE_GALLERY && (item.getThumbs() == null || item.getThumbs().size() < 3)) {
            return STYLE_RIGHT_PIC;
        }
        return style;
    }

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the value getNewsItemStyle returned; style 1 and any unknown value take the
        // right-picture layout.
        switch (viewType) {
            case STYLE_BIG_PIC:
                return new BigPicViewHolder(inflater.inflate(R.layout.five_news_item_sytle_big_pic, parent, false));
            case STYLE_GALLERY:
                return new GalleryViewHolder(inflater.inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false));
            case STYLE_PLATFORM:
                return new PlatformViewHolder(parent.getContext(),
                        inflater.inflate(R.layout.view_news_list_paltform, parent, false));
            default:
                return new RightPicViewHolder(inflater.inflate(R.layout.five_news_item_sytle_right_pic, parent, false));
        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter adapter, RecyclerViewWithHeaderFooter.BaseViewHolder holder,
                                      NewItem item) {
        // The style is worked out again from the item, and it matches the holder only when the
        // same item gave the view type.
        switch (getNewsItemStyle(item)) {
            case STYLE_BIG_PIC:
                ((BigPicViewHolder) holder).bindData(adapter, item);
                break;
            case STYLE_GALLERY:
                ((GalleryViewHolder) holder).bindData(adapter, item);
                break;
            case STYLE_PLATFORM:
                ((PlatformViewHolder) holder).bindItem(item);
                break;
            default:
                ((RightPicViewHolder) holder).bindData(adapter, item);
                break;
        }
    }

    /**
     * Title in the read or unread colour; the read marks kept in the database count too.
     */
    static void bindTitle(TextView titleView, NewItem item) {
        Context context = titleView.getContext();
        titleView.setText(item.getTitle());
        // Once the database shows the content as read, the item's flag is set to 1, so later binds
        // of that item skip the lookup.
        if (item.getIsReaded() != 1 && !TextUtils.isEmpty(item.getContentid())
                && NewsReadHelper.isContentRead(context, item.getContentid())) {
            item.setIsReaded(1);
        }
        NewsReadHelper.applyTitleColor(context, item.getIsReaded(), titleView);
    }

    static void bindImage(ImageView imageView, String url, int style) {
        ImageLoader.displayImage(url, imageView, ImageOptionsUtils.getListOptions(style));
    }

    /**
     * Title with a picture on its right (hidden when the item has none); the big-picture and
     * gallery rows share its views.
     */
    public static class RightPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        protected TextView titleView;
        protected ImageView imageView;
        protected FiveNewsItemBottomView bottomView;

        public RightPicViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.news_item_title);
            imageView = (ImageView) view.findViewById(R.id.news_item_image);
            bottomView = (FiveNewsItemBottomView) view.findViewById(R.id.news_item_bottom);
        }

        public void bindData(RecyclerViewWithHeaderFooter adapter, NewItem item) {
            bindTitle(titleView, item);
            // The image view is hidden when there is no thumb, but the loader is still called with
            // that empty URL.
            imageView.setVisibility(TextUtils.isEmpty(item.getThumb()) ? View.GONE : View.VISIBLE);
            // Big-picture rows load with the big-picture options; plain right-picture rows use
            // style 1's.
            bindImage(imageView, item.getThumb(), this instanceof BigPicViewHolder ? STYLE_BIG_PIC : STYLE_RIGHT_PIC);
            bottomView.bindData(item);
        }
    }

    public static class BigPicViewHolder extends RightPicViewHolder {
        public BigPicViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Title above a row of three pictures.
     */
    public static class GalleryViewHolder extends RightPicViewHolder {
        /**
         * The three picture slots, in layout order.
         */
        protected ImageView[] imageViews;

        public GalleryViewHolder(View view) {
            super(view);
            imageViews = new ImageView[]{
                    (ImageView) view.findViewById(R.id.news_item_gallery1),
                    (ImageView) view.findViewById(R.id.news_item_gallery2),
                    (ImageView) view.findViewById(R.id.news_item_gallery3)};
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter adapter, NewItem item) {
            bindTitle(titleView, item);
            // Reads thumbs 0 to 2. getNewsItemStyle lets a gallery item through only with at least
            // three, and any further thumbs are not shown.
            for (int i = 0; i < imageViews.length; i++) {
                bindImage(imageViews[i], item.getThumbs().get(i), STYLE_GALLERY);
            }
            bottomView.bindData(item);
        }
    }
}
