/*
 * Builds each slide as a frame holding a centre-cropped picture loaded from the item's thumb, with
 * a single-line title strip pinned over its bottom edge. onMeasure fixes the whole header to a
 * 16:9 box, whatever height the layout params ask for.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader;

import ynurl.cxcn.com.R;

/**
 * 16:9 slides: the picture with the title over its bottom edge.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width times 9 divided by 16 in integer arithmetic; for example, 1080 px
        // wide gives 607 px. The mode is EXACTLY, so the height is not negotiated with the
        // content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected View createSlideView(ViewGroup parent, NewItem item) {
        Context context = parent.getContext();
        FrameLayout slide = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // LayoutParams here is FrameLayout's, inherited through the base class. The picture fills
        // the slide beneath the title.
        slide.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(2));
        TextView titleView = new TextView(context);
        titleView.setText(item.getTitle());
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.base_slide_text));
        titleView.setBackgroundColor(getResources().getColor(R.color.base_slide_title_background));
        slide.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return slide;
    }
}
