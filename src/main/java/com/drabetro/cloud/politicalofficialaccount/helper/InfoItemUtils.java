/*
 * Builds and binds the rows of an account's info list. An item with a non-empty time becomes a
 * time-label row, and the rest become picture rows with a title and a thumbnail. bindViewHolder
 * classifies items through getItemViewType, so a holder must be created with the type
 * getItemViewType gives for the item it later binds.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.utils.ImageLoader;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

public class InfoItemUtils {

    public static int getItemViewType(POAInfoItemEntity infoItemEntity) {
        // TextUtils.isEmpty treats null and "" alike, so any item without a time gets type 0, the
        // right-picture row.
        if (!TextUtils.isEmpty(infoItemEntity.getTime())) {
            return 2;
        } else {
            return 0;
        }
    }

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 2://时间
                // Views are inflated with a null root, so they carry no layout params from the
                // parent, and the RecyclerView supplies defaults when adding them.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_detail_item_time_view, null);
                return new TimeViewHolder(view);
            case 1://大图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_detail_item_big_pic_view, null);
                return new InfoBigPicViewHolder(parent.getContext(), view);
            // Any type other than 2 or 1 gets the right-picture row.
            default://右图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_detail_item_right_pic_view, null);
                return new InfoRightPicViewHolder(parent.getContext(), view);
        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAInfoItemEntity infoItemEntity) {
        // The type is recomputed from the entity, and each cast fails with ClassCastException if
        // the holder was built for a different type.
        switch (getItemViewType(infoItemEntity)) {
            case 2://时间
                ((TimeViewHolder) holder).bindTime(infoItemEntity);
                break;
            case 1://大图
                ((InfoBigPicViewHolder) holder).bindBigPic(infoItemEntity);
                break;
            default://右图
                ((InfoRightPicViewHolder) holder).bindRightPic(infoItemEntity);
                break;
        }
    }

    /**
     * A title with a thumbnail on the right; the thumbnail loads through ImageLoader with list
     * options 14, while the big-picture row uses 15.
     */
    public static class InfoRightPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private Context context;
        private TextView titleView;
        private ImageView thumbView;

        public InfoRightPicViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            titleView = itemView.findViewById(R.id.tv_title);
            thumbView = itemView.findViewById(R.id.iv_thumb);
        }

        public void bindRightPic(POAInfoItemEntity model) {
            titleView.setText(model.getTitle());
            ImageLoader.displayImage(model.getThumb(), thumbView, ImageOptionsUtils.getListOptions(14));
        }


    }

    public static class InfoBigPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private Context context;
        private TextView titleView;
        private ImageView thumbView;

        public InfoBigPicViewHolder(Context context,View itemView) {
            super(itemView);
            this.context = context;
            titleView = itemView.findViewById(R.id.tv_title);
            thumbView = itemView.findViewById(R.id.iv_thumb);
        }

        public void bindBigPic(POAInfoItemEntity model) {
            titleView.setText(model.getTitle());
            ImageLoader.displayImage(model.getThumb(), thumbView, ImageOptionsUtils.getListOptions(15));
        }
    }

    /**
     * Shows only the item's time string.
     */
    public static class TimeViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private TextView timeView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public void bindTime(POAInfoItemEntity model) {
            timeView.setText(model.getTime());
        }
    }
}
