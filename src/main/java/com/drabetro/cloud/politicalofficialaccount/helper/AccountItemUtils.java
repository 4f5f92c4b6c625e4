/*
 * Lays out and binds the account grid of the political official-account screens. It supplies a
 * span size per cell, holders for ordinary account or service cells and for a trailing "more"
 * cell, and navigation to the account detail or more-accounts activities. Both routes start their
 * target activity and then apply AnimationUtil's transition with 0.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMoreActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.utils.ImageLoader;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

public class AccountItemUtils {

    /**
     * Returns 4 only when more is positive, the list holds more than more entries, and position
     * equals more; every other case returns 3. For example, with more 8 and 10 accounts, position
     * 8 gets 4 and position 3 gets 3, while with 8 accounts every position gets 3.
     */
    public static int getSpanSize(List<POAAccountEntity> singleNumberList, int position, int more) {
        int size = singleNumberList.size();
        if (more <= 0) {
            return 3;
        } else if (size <= more) {
            return 3;
        } else if (position == more) {
            return 4;
        }
        return 3;
    }

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 4://更多
                // Inflated with a null root, so the view has no layout params from the parent.
                // MoreAccountViewHolder sets MATCH_PARENT by WRAP_CONTENT itself, while
                // AccountViewHolder leaves them to the RecyclerView's defaults.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_more_account_item_view, null);
                return new MoreAccountViewHolder(view, parent.getContext());
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_account_item_view, null);
                return new AccountViewHolder(view);
        }
    }

    public static void bindAccount(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAAccountEntity accountEntity, int position) {
        // The switch is on the position argument: at position 4 nothing is bound, and at any other
        // position the holder is cast to AccountViewHolder.
        switch (position) {
            case 4:
                return;
            default:
                ((AccountViewHolder) holder).bindAccountItem(accountEntity);
                break;
        }
    }

    /**
     * Service entries share the account cell layout, so the holder must be an AccountViewHolder.
     */
    public static void bindService(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAServiceEntity serviceEntity) {
        ((AccountViewHolder) holder).bindServiceItem(serviceEntity);
    }

    public static void openAccountDetail(Context context, POAAccountEntity data) {
        startAccountDetail(context, data.getAccount_id());
    }

    public static void startAccountDetail(Context context, String account_id) {
        Intent intent = new Intent(context, POADetailActivity.class);
        // POADetailActivity receives the account id under the extra key accountid.
        intent.putExtra("accountid", account_id);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    public static class MoreAccountViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private Context context;
        private TextView noticeIconView;
        private TextView noticeView;

        public MoreAccountViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            noticeView = itemView.findViewById(R.id.notice);
            noticeIconView = itemView.findViewById(R.id.notice_icon);
            // The notice icon is a text glyph from R.string.text_icon_scroll_right, tinted with
            // color_999999 through BgTool.
            BgTool.setTextColorAndIcon(context, noticeIconView, R.string.text_icon_scroll_right, com.zt.player.R.color.color_999999, true);
            // Tapping anywhere on the cell opens POAMoreActivity with no extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoreAccountViewHolder.this.context, POAMoreActivity.class);
                    MoreAccountViewHolder.this.context.startActivity(intent);
                    AnimationUtil.setActivityAnimation(MoreAccountViewHolder.this.context, 0);
                }
            });
        }
    }

    public static class AccountViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private ImageView accountIconView;
        private TextView accountNameView;
        private View lineView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountIconView = itemView.findViewById(R.id.account_icon);
            accountNameView = itemView.findViewById(R.id.account_name);
            lineView = itemView.findViewById(R.id.line);
        }

        public void bindAccountItem(POAAccountEntity model) {
            // Reset to visible first, because a recycled holder may still have a GONE line from an
            // earlier bind; the line is hidden only when the model's isIsBottomVisible is false.
            lineView.setVisibility(View.VISIBLE);
            if (!model.isIsBottomVisible()) {
                lineView.setVisibility(View.GONE);
            }
            accountNameView.setText(model.getAccount_name());
            NewsReadHelper.highlightKeyword(accountNameView, model.getHighlightWord());
            ImageLoader.displayImage(model.getAvatar(), accountIconView, ImageOptionsUtils.getListOptions(9));
        }

        /**
         * Unlike bindAccountItem, this leaves lineView untouched, so the line keeps whatever
         * visibility the holder last had.
         */
        public void bindServiceItem(POAServiceEntity model) {
            accountNameView.setText(model.getName());
            NewsReadHelper.highlightKeyword(accountNameView, model.highlightWord);
            ImageLoader.displayImage(model.getIco(), accountIconView, ImageOptionsUtils.getListOptions(9));
        }

    }
}
