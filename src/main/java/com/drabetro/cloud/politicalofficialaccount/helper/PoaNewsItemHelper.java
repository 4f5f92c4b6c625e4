/*
 * Renders POA news items in lists using two row layouts, and opens their detail page.
 * getLayoutStyle picks the view type from the thumbnail ratio, 0 for the gallery layout and 1 for
 * the right-picture layout. createViewHolder and bindViewHolder both follow that choice, so the
 * adapter's view type must come from getLayoutStyle or the cast in bindViewHolder fails. Each
 * holder passes the parent list and itself to its sub-views. The right-picture holder also moves
 * its bottom bar once the title has been laid out.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAListAttentionView;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

public class PoaNewsItemHelper {
    /**
     * A nonzero ratio gives 1, the right-picture layout, and zero gives 0, the gallery layout.
     * SearchResultHelper reuses these two codes next to its own 2, 3 and 11.
     */
    public static int getLayoutStyle(POAInfoItemEntity entity) {
        return entity.getThumb_ratio() != 0 ? 1 : 0;
    }

    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero viewType gets the right-picture layout.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_view_news_item_right,
                    parent, false);
            return new RightPicViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_news_item_sytle_gallery_pic,
                parent, false);
        return new GalleryViewHolder(view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter parent, RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder,
                                      POAInfoItemEntity entity) {
        // The style is recomputed from the entity rather than read from the holder. An entity
        // whose ratio disagrees with the holder's type causes a ClassCastException.
        if (getLayoutStyle(entity) != 0) {
            ((RightPicViewHolder) viewHolder).bind(parent, entity);
        } else {
            ((GalleryViewHolder) viewHolder).bind(parent, entity);
        }
    }

    public static class GalleryViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView galleryView1;
        private FiveNewsItemCenterView galleryView2;
        private FiveNewsItemCenterView galleryView3;
        private POANewsItemBottomView bottomView;
        private POAListAttentionView attentionView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.poa_news_item_top);
            galleryView1 = (FiveNewsItemCenterView) itemView.findViewById(R.id.poa_news_item_gallery1);
            galleryView2 = (FiveNewsItemCenterView) itemView.findViewById(R.id.poa_news_item_gallery2);
            galleryView3 = (FiveNewsItemCenterView) itemView.findViewById(R.id.poa_news_item_gallery3);
            bottomView = (POANewsItemBottomView) itemView.findViewById(R.id.poa_news_item_bottom);
            attentionView = (POAListAttentionView) itemView.findViewById(R.id.poa_attention_view);
        }

        /**
         * All three gallery views receive the whole entity and this holder.
         */
        public void bind(RecyclerViewWithHeaderFooter parent, POAInfoItemEntity entity) {
            topView.bindData(entity);
            galleryView1.bindData(parent, entity, this);
            galleryView2.bindData(parent, entity, this);
            galleryView3.bindData(parent, entity, this);
            bottomView.bindData(parent, entity, this);
            attentionView.bindData(entity);
        }
    }

    public static class RightPicViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView rightPicView;
        private POANewsItemBottomView bottomView;
        private POAListAttentionView attentionView;
        /**
         * Holds the last Runnable posted on topView, so the next bind can cancel it before placing
         * a new item.
         */
        private Runnable layoutTask;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.poa_news_item_top);
            rightPicView = (FiveNewsItemCenterView) itemView.findViewById(R.id.poa_news_item_right_pic);
            bottomView = (POANewsItemBottomView) itemView.findViewById(R.id.poa_news_item_bottom);
            attentionView = (POAListAttentionView) itemView.findViewById(R.id.poa_attention_view);
        }

        public void bind(RecyclerViewWithHeaderFooter parent, POAInfoItemEntity entity) {
            topView.bindData(entity);
            rightPicView.bindData(parent, entity, this);
            bottomView.bindData(parent, entity, this);
            attentionView.bindData(entity);
            // These are bottomView's own params, changed in place. The posted task captures the
            // same object.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // a task posted for the item this holder showed before must not place this one
            topView.removeCallbacks(layoutTask);
            if (TextUtils.isEmpty(entity.getThumb())) {
                // With no thumbnail, the bar sits full width 25dp below the title. LEFT_OF and
                // ALIGN_PARENT_BOTTOM are cleared with 0 because a recycled holder may still carry
                // them.
                layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.poa_news_item_top);
            } else {
                // The title's line count is only known after layout
                topView.post(layoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // With fewer than 3 title lines, for example 2, the bar goes left of the
                        // picture at the parent's bottom. With 3 or more, it goes full width 5dp
                        // below the picture.
                        if (topView.getLineCount() < 3) {
                            // BELOW is cleared so the rule set by the no-thumbnail branch on an
                            // earlier bind does not pin the bar under the title.
                            layoutParams.addRule(RelativeLayout.BELOW, 0);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.poa_news_item_right_pic);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.poa_news_item_right_pic);
                        }

                        // Setting the params again after changing the rules requests a new layout.
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }

            // This takes effect at once in the no-thumbnail case. With a thumbnail, it applies the
            // current rules until the posted task runs.
            bottomView.setLayoutParams(layoutParams);
        }
    }

    public static void openNewsDetail(Context context, POAInfoItemEntity entity, View view) {
        // The item is marked read by its content id, turned into a string.
        NewsReadHelper.markItemAsReadById(context, view, entity.getContentid() + "");

        // POA news open on the common news detail page, looked up by content id
        NewItem newItem = new NewItem();
        // Only the content id is set, and the detail page loads the item from it.
        newItem.setContentid(entity.getContentid());
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newItem", newItem);
        intent.putExtra("pageSource", entity.getPageSource());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }
}
