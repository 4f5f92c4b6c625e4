/*
 * Builds and fills the consult rows shared by the consult lists and search results, turns a status
 * code into its label, and opens a consult's detail page. An adapter calls createViewHolder and
 * then bindViewHolder with the same holder. Binding reads the item's read flag, highlight word,
 * status and divider flag, so the app must set these before binding. A tap handler calls
 * openConsultDetail, which marks the row read before opening the page.
 */
package com.drabetro.cloud.consult.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.activity.ConsultDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.db.NewsReadHelper;

import ynurl.cxcn.com.R;

/**
 * The consult row (title, time, status) of the consult lists and search results, its status
 * text, and the way to a consult's detail page.
 */
public class ConsultNavigator {

    /**
     * viewType is ignored, so every row gets the same layout; the view is inflated without
     * attaching, so the RecyclerView can add it itself.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_list_item, parent, false);
        return new ConsultViewHolder(view);
    }

    /**
     * The holder must come from createViewHolder, or the cast throws.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, ConsultNewsItem item) {
        ((ConsultViewHolder) viewHolder).bind(item);
    }

    /**
     * Marks the item read (recolouring the title in view, if given) and opens its detail.
     */
    public static void openConsultDetail(Activity activity, ConsultNewsItem item, View view) {
        // A null activity or item does nothing and throws nothing.
        if (activity == null || item == null) {
            return;
        }
        // With no view, the page still opens but the item is not marked read.
        if (view != null) {
            NewsReadHelper.markItemAsRead(activity, view, item);
        }
        Intent intent = new Intent(activity, ConsultDetailActivity.class);
        // The whole item travels as an extra, so the detail page gets the same object's fields
        // without another load.
        intent.putExtra(ConsultDetailActivity.EXTRA_CONSULT, item);
        activity.startActivity(intent);
    }

    /**
     * Handling state of a consult: 0 waiting, 1 being handled, 2 replied, 3 closed.
     */
    public static String getStatusText(Context context, int status) {
        // Only 1, 2 and 3 have their own labels; 0 and any other value, such as -1 or 7, fall to
        // the waiting label.
        switch (status) {
            case 1:
                return context.getString(R.string.consult_status_handling);
            case 2:
                return context.getString(R.string.consult_status_replied);
            case 3:
                return context.getString(R.string.consult_status_closed);
            default:
                return context.getString(R.string.consult_status_waiting);
        }
    }

    /**
     * Looks up its four views once, so binding a reused row costs no view lookups.
     */
    public static class ConsultViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView statusView;
        private View lineView;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.news_item_title);
            timeView = (TextView) itemView.findViewById(R.id.consult_item_time);
            statusView = (TextView) itemView.findViewById(R.id.consult_item_status);
            lineView = itemView.findViewById(R.id.consult_item_line);
        }

        public void bind(ConsultNewsItem item) {
            Context context = itemView.getContext();
            titleView.setText(item.getTitle());
            // The title colour follows the read flag, so a row that was reused shows the right
            // colour for its new item.
            NewsReadHelper.applyTitleColor(context, item.getIsReaded(), titleView);
            // search results mark the searched words
            NewsReadHelper.highlightKeyword(titleView, item.highlightWord);
            // The published time is shown as given, with no reformatting.
            timeView.setText(item.getPublished());
            statusView.setText(getStatusText(context, item.getStatus()));
            // Both branches are set on purpose: a reused holder keeps the previous row's
            // visibility, so a shown divider must be hidden again for a last row.
            lineView.setVisibility(item.isIsBottomVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
