/*
 * Builds and fills notification rows for a list. createViewHolder inflates the row layout and
 * wraps it in a NotificationViewHolder, and bindViewHolder casts the holder back and passes it a
 * ConsultNewsItem. The holder sets up the white rounded background and the arrow icon once, in its
 * constructor, so each bind only sets the three texts.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.helper.ConsultNavigator;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

public class NotificationItemHelper {

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_my_notification_item_view, parent, false);
        return new NotificationViewHolder(parent.getContext(), view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, ConsultNewsItem entity) {
        // The cast works only for holders made by createViewHolder above.
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        holder.bind(entity);
    }

    public static class NotificationViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private Context context;
        private TextView timeView;
        private TextView titleView;
        private TextView statusView;

        public NotificationViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            // The time and icon views are looked up with com.zt.player.R ids, while the other
            // views use the app's R.
            timeView = (TextView) view.findViewById(com.zt.player.R.id.time);
            // The background is built once per holder, with a DIMEN_4DP corner radius, and is kept
            // across rebinds.
            view.findViewById(R.id.ll_bg).setBackground(ShapeUtils.createRectangleGradientDrawable(
                    context.getResources().getDimension(R.dimen.DIMEN_4DP), Color.WHITE));
            titleView = (TextView) view.findViewById(R.id.news_item_title);
            statusView = (TextView) view.findViewById(R.id.status_text);
            BgTool.setTextBgIcon(context, (TextView) view.findViewById(com.zt.player.R.id.icon), R.string.text_icon_scroll_right);
        }

        public void bind(ConsultNewsItem entity) {
            timeView.setText(entity.getPublished());
            titleView.setText(entity.getTitle());
            // ConsultNavigator maps the entity's status to display text, which is then put into
            // the status_s format string.
            statusView.setText(String.format(context.getString(R.string.status_s), ConsultNavigator.getStatusText(context, entity.getStatus())));
        }
    }
}
