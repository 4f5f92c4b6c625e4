/*
 * Builds and binds the news rows for official-account listings, reusing the big-picture, gallery
 * and right-picture holders of FiveNewsItemUtils together with a PlatformViewHolder.
 * createViewHolder picks a layout and holder from the view type. bindViewHolder later casts the
 * holder according to the style getNewsItemStyle reports for the item, so both must agree for each
 * row. Each Official holder binds through its parent first and then restyles the inherited bottom
 * view.
 */
package com.drabetro.cloud.officialaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PlatformViewHolder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * 公众号样式的新闻列表项
 **/
public class OfficialNewsItemUtils extends FiveNewsItemUtils {

    /**
     * Every inflation passes the parent with attachToRoot false, so the row gets layout params
     * from the RecyclerView but is attached by the RecyclerView itself. Any type other than the
     * three listed falls back to the right-picture row.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case STYLE_BIG_PIC://大图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.five_news_item_sytle_big_pic, parent, false);
                return new OfficialBigPicViewHolder(view);
            case STYLE_GALLERY://组图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false);
                return new OfficialGalleryViewHolder(view);
            case STYLE_PLATFORM://平台
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_news_list_paltform, parent, false);
                return new PlatformViewHolder(parent.getContext(), view);
            default://右图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.five_news_item_sytle_right_pic, parent, false);
                return new OfficialRightPicViewHolder(view);
        }
    }

    /**
     * 按新闻样式给ViewHolder绑定数据
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter delegateAdapter, RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewItem newsItem) {
        // The cast in each case must match the holder that createViewHolder built for the same
        // style, otherwise a ClassCastException is thrown. An unmatched style is treated as
        // right-picture, just as in createViewHolder.
        switch (getNewsItemStyle(newsItem)) {
            case STYLE_BIG_PIC:
                ((OfficialBigPicViewHolder) holder).bindData(delegateAdapter,newsItem);
                break;
            case STYLE_GALLERY:
                ((OfficialGalleryViewHolder) holder).bindData(delegateAdapter,newsItem);
                break;
            case STYLE_PLATFORM: {
                PlatformViewHolder viewHolder = (PlatformViewHolder) holder;
                viewHolder.bindItem(newsItem);
            }
            break;
            default:
                ((OfficialRightPicViewHolder) holder).bindData(delegateAdapter,newsItem);
                break;
        }
    }

    /**
     * The same right-picture row, but with the bottom view switched to the official-account style
     * on every bind.
     */
    public static class OfficialRightPicViewHolder extends RightPicViewHolder {

        public OfficialRightPicViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter adapter, final NewItem item) {
            super.bindData(adapter,item);
            // Runs after super.bindData so that the official-account styling overrides whatever
            // the base binding set on bottomView.
            bottomView.applyOfficialAccountStyle();
        }
    }
    public static class OfficialBigPicViewHolder extends BigPicViewHolder {

        public OfficialBigPicViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter adapter, final NewItem item) {
            super.bindData(adapter,item);
            bottomView.applyOfficialAccountStyle();
        }
    }
    public static class OfficialGalleryViewHolder extends GalleryViewHolder {

        public OfficialGalleryViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter adapter, final NewItem item) {
            super.bindData(adapter,item);
            bottomView.applyOfficialAccountStyle();
        }
    }
}
