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
 * (the right picture or the first gallery picture); other slots and rows without a picture are
 * hidden. A known thumb ratio (width / height) sets the height.
 */
public class FiveNewsItemCenterView extends ImageView {
    private static final int IMAGE_STYLE = 1;
    private float ratio;

    public FiveNewsItemCenterView(Context context) {
        super(context);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, POAInfoItemEntity entity,
                         RecyclerViewWithHeaderFooter.ItemViewHolder holder) {
        boolean firstSlot = getId() != R.id.poa_news_item_gallery2 && getId() != R.id.poa_news_item_gallery3;
        if (!firstSlot || TextUtils.isEmpty(entity.getThumb())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ratio = entity.getThumb_ratio();
        ImageLoader.displayImage(entity.getThumb(), this, ImageOptionsUtils.getListOptions(IMAGE_STYLE));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }
}
