package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.utils.ImageLoader;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * A picture of an account news row. An item carries one picture, so it shows in the first slot
 * (the right picture or the first gallery picture); other slots and rows without one are hidden.
 */
public class FiveNewsItemCenterView extends ImageView {

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, POAInfoItemEntity entity,
                         RecyclerViewWithHeaderFooter.ItemViewHolder holder) {
        // The second and third gallery slots are always hidden, as is any slot whose thumb is null
        // or empty; any other slot loads the thumb.
        boolean show = getId() != R.id.poa_news_item_gallery2 && getId() != R.id.poa_news_item_gallery3
                && !TextUtils.isEmpty(entity.getThumb());
        setVisibility(show ? VISIBLE : GONE);
        if (show) ImageLoader.displayImage(entity.getThumb(), this, ImageOptionsUtils.getListOptions(1));
    }
}
