/*
 * Adapter that shows question areas or types as tags. Each row's background and text colour depend
 * only on the item's selected flag, and the theme colour is read on every bind. Each bind builds
 * new drawables through ShapeUtils, so no background object is shared between rows.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;

import ynurl.cxcn.com.R;

/**
 * Question areas or types as tags; a selected tag is filled with the theme colour, the others
 * are outlined.
 */
public class QuestionAreaAdapter extends BaseRecyclerAdapter<ConsultQuestionAreaEntity> {

    public QuestionAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_question_area_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, ConsultQuestionAreaEntity item) {
        ((TagViewHolder) holder).bind(item);
    }

    static class TagViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView nameView;

        TagViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.consult_tag_name);
        }

        void bind(ConsultQuestionAreaEntity item) {
            Context context = itemView.getContext();
            int theme = ActivityUtils.getThemeColor(context);
            // getDimension returns the radius in pixels, already scaled for the screen density.
            float radius = context.getResources().getDimension(R.dimen.consult_tag_radius);
            if (item.isSelected()) {
                // Border and fill both take the theme colour, so a selected tag looks like a solid
                // block with white text on it.
                nameView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, theme, theme, 1));
                nameView.setTextColor(0xffffffff);
            } else {
                // An unselected tag has a white fill with a 1px border in the tag-border colour.
                nameView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius,
                        context.getResources().getColor(R.color.consult_tag_border), 0xffffffff, 1));
                nameView.setTextColor(context.getResources().getColor(R.color.consult_text));
            }
            nameView.setText(item.getName());
        }
    }
}
