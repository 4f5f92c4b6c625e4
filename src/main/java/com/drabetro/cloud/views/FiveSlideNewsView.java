package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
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
 * 16:9 slides: the picture with the title over its bottom edge, and "current/total" at the right.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {
    private static final int IMAGE_STYLE = 2;
    private TextView indicatorView;

    public FiveSlideNewsView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(getResources().getColor(R.color.base_slide_text));
        int padding = getResources().getDimensionPixelSize(R.dimen.base_item_spacing);
        indicatorView.setPadding(padding, padding, padding, padding);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected View createSlideView(ViewGroup parent, NewItem item) {
        Context context = parent.getContext();
        FrameLayout slide = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slide.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(item.getThumb())) {
            ImageLoader.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(IMAGE_STYLE));
        } else {
            imageView.setImageResource(R.drawable.base_image_placeholder);
        }
        TextView titleView = new TextView(context);
        titleView.setId(R.id.news_item_title);
        titleView.setText(item.getTitle());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_item_title_text));
        titleView.setTextColor(getResources().getColor(R.color.base_slide_text));
        titleView.setBackgroundColor(getResources().getColor(R.color.base_slide_title_background));
        int padding = getResources().getDimensionPixelSize(R.dimen.base_item_spacing);
        // Room on the right for the indicator.
        titleView.setPadding(padding, padding, padding * 6, padding);
        slide.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return slide;
    }

    @Override
    protected void onSlideSelected(int position) {
        if (indicatorView != null) {
            indicatorView.setText(items.isEmpty() ? "" : (position + 1) + "/" + items.size());
            indicatorView.bringToFront();
        }
    }
}
