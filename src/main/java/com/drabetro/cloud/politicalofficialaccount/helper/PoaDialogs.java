/*
 * Shows four popup dialogs for the POA screens. Each inflates its own layout into a Dialog with
 * the custom_dialog style, makes it cancelable by back and by an outside touch, and gives its
 * content a rounded white background. Button clicks report a choice to the caller's listener,
 * which may be null, and then always dismiss the dialog. Three of the dialogs are placed next to
 * an anchor view using its screen location, and the window attributes are set before show() so the
 * window appears already in place. The evaluation dialog is centered.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helpers.ShareHelper;
import com.drabetro.cloud.politicalofficialaccount.adapter.DepartmentAdapter;
import com.drabetro.cloud.politicalofficialaccount.adapter.ServiceAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.zt.player.CTUtils;

import java.util.List;

import ynurl.cxcn.com.R;

public class PoaDialogs {


    /**
     * The meaning of the selection code depends on the dialog. In the more dialog, 1 is suggest
     * and 2 is rate. In the evaluation dialog, 0 is confirm, 1 is feedback and 2 is cancel.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int selection);
    }

    /**
     * Sharing is handled here through ShareHelper, so only suggest and rate reach the listener.
     * moreView must already be laid out, because its screen position and measured height set the
     * dialog's position.
     */
    public static void showMoreDialog(final Context context, View moreView, final NewsDetailEntity newsDetail,
                                      final OnOptionSelectedListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_more_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.more_dialog_layout)
                .setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources()
                        .getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        BgTool.setTextColorAndIcon(context, (TextView) view.findViewById(R.id.share_icon), R.string.text_icon_five_share);
        view.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two trailing arguments are passed as null. The dialog closes after the share
                // call returns.
                ShareHelper.share(context, newsDetail, null, null);
                dialog.dismiss();
            }
        });

        BgTool.setTextColorAndIcon(context, (TextView) view.findViewById(R.id.suggest_icon), R.string.text_icon_suggestion);
        view.findViewById(R.id.suggest_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
                dialog.dismiss();
            }
        });

        BgTool.setTextColorAndIcon(context, (TextView) view.findViewById(R.id.rating_icon), R.string.text_icon_rating);
        view.findViewById(R.id.rate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
                dialog.dismiss();
            }
        });

        // Show the dialog right below the anchor, aligned to the right edge
        int[] location = new int[2];
        moreView.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        // With TOP|RIGHT gravity, lp.x counts in from the right screen edge and lp.y counts down
        // from the top.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        // The status bar height is subtracted because getLocationOnScreen includes it. For
        // example, an anchor at y=100 with a height of 48, a 24px status bar and 10dp=30px gives
        // 100-24+48-30=94, so the dialog overlaps the anchor's bottom by 10dp.
        lp.y = location[1] - CTUtils.getStatusBarHeight(context) + moreView.getMeasuredHeight()
                - (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * The adapter's click callback is bridged to an AdapterView.OnItemClickListener. The position
     * is an index into entities, and the parent and id are not real values.
     */
    public static void showServiceDialog(final Context context, View anchor, List<POAServiceEntity> entities,
                                         final android.widget.AdapterView.OnItemClickListener itemClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_service_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A border in color_dedede with width DIMEN_D5P is drawn around the white fill.
        view.findViewById(R.id.rl_background)
                .setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources()
                                .getDimensionPixelSize(R.dimen.DIMEN_2DP),
                        context.getResources().getColor(R.color.color_dedede), Color.WHITE, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P)));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ServiceAdapter adapter = new ServiceAdapter(context);
        adapter.setList(entities);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (itemClickListener != null) {
                    // The parent is passed as null and the id as 0. Only the view and position
                    // carry information.
                    itemClickListener.onItemClick(null, view, position, 0);
                }
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        // Show the dialog above the anchor, horizontally centered on it
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the popup undimmed.
        lp.dimAmount = 0.0f;
        lp.width = (int) context.getResources().getDimension(R.dimen.DIMEN_100DP);

        // The view is measured with UNSPECIFIED specs to get its natural height before it is
        // shown. The height cap below needs that value.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int maxHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_190DP);
        // Content shorter than 190dp wraps. Taller content is fixed at 190dp and scrolls inside
        // the RecyclerView. For example, with 600px of content and a 570px cap, the height is 570.
        if (view.getMeasuredHeight() < maxHeight) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = maxHeight;
        }
        // With BOTTOM|LEFT gravity, lp.x centers the dialog on the anchor. For example, an anchor
        // at x=300 with a width of 120 and a 300px dialog gives 300+60-150=210.
        lp.x = location[0] + anchor.getMeasuredWidth() / 2 - lp.width / 2;
        // lp.y is measured up from the screen bottom. Screen height minus the anchor's top, plus
        // 5dp, leaves the dialog's bottom edge 5dp above the anchor. For example,
        // 1920-1800+15=135.
        lp.y = ScreenUtils.getScreenHeight(context) - location[1] + context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * The clicked department's selected flag is set to true before the listener hears of the
     * click.
     */
    public static void showRankDialog(final Context context, View anchor, List<ConsultDepartmentEntity> data, final android.widget.AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_rank_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.rl_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final DepartmentAdapter adapter = new DepartmentAdapter(context);
        adapter.setList(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The item is looked up by the clicked adapter position and changed in place in
                // the list the caller passed.
                ConsultDepartmentEntity entity = adapter.getItem(position);
                entity.setSelected(true);
                if (listener != null) {
                    listener.onItemClick(null, view, position, 0);
                }
                dialog.dismiss();
            }
        });
        // Show the dialog right below the anchor with the anchor's width
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes the anchor's width and starts at its left edge. The anchor must be
        // measured first.
        lp.width = anchor.getMeasuredWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = location[0];
        // Subtracting the status bar height turns the screen y into a window offset, so the
        // dialog's top sits flush against the anchor's bottom edge.
        lp.y = location[1] - CTUtils.getStatusBarHeight(context) + anchor.getMeasuredHeight();
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Star taps go straight to starClickListener, which is passed through unchanged. Only the
     * three buttons report through listener and close the dialog.
     */
    public static void showEvaluationDialog(final Context context, final OnOptionSelectedListener listener,
                                            POAStarView.OnStarClickListener starClickListener) {
        View evaluationView = LayoutInflater.from(
                context).inflate(R.layout.poa_detail_evaluation_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);

        dialog.setContentView(evaluationView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout indexLayout = (LinearLayout) evaluationView.findViewById(R.id.ll_background);
        indexLayout.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(
                context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        POAStarView starView = (POAStarView) evaluationView.findViewById(R.id.poa_star_view);
        starView.setOnStarClickListener(starClickListener);
        evaluationView.findViewById(R.id.certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(0);
                }
                dialog.dismiss();
            }
        });
        evaluationView.findViewById(R.id.go_to_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
                dialog.dismiss();
            }
        });
        evaluationView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
