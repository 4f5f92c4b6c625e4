/*
 * Binds a news item to a row layout that must contain the image, title and summary ids, which are
 * looked up once in the constructor. bindItem sets the title and its read colour, shows the
 * summary only when it has text, and loads the thumb into the icon with the avatar display
 * options.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * A platform (account) row of a news list: round icon, name and summary.
 */
public class PlatformViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;

    public PlatformViewHolder(Context context, View view) {
        super(view);
        // Kept for the read-colour lookup in bindItem.
        this.context = context;
        iconView = (ImageView) view.findViewById(R.id.news_item_image);
        titleView = (TextView) view.findViewById(R.id.news_item_title);
        summaryView = (TextView) view.findViewById(R.id.news_item_summary);
    }

    public void bindItem(NewItem item) {
        titleView.setText(item.getTitle());
        NewsReadHelper.applyTitleColor(context, item.getIsReaded(), titleView);
        summaryView.setText(item.getSummary());
        // Null counts as empty here, so items without a summary collapse the line instead of
        // leaving a blank gap.
        summaryView.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        ImageLoader.displayImage(item.getThumb(), iconView,
                ImageOptionsUtils.getListOptions(ImageOptionsUtils.STYLE_AVATAR));
    }
}
