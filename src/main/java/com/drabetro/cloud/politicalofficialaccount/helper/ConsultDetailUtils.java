/*
 * Drives the reply list of a consultation detail screen: each item is classified into a view type,
 * given a matching holder, and bound from the part of the item that type uses. Questions and
 * replies render through custom views built in code, while the three evaluation types inflate
 * layouts. The evaluation holders share setEvaluationText to turn a numeric rate into a themed
 * label. bindViewHolder recomputes the type from the item, so a holder must come from
 * createViewHolder for that same item's type.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.activity.ConsultDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultEvaluationActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultEvaluationEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAConsultAnswerView;
import com.drabetro.cloud.politicalofficialaccount.view.POAConsultQuestionView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

/**
 * 互动详情回复列表处理工具类
 */
public class ConsultDetailUtils {

    /**
     * The checks run in a fixed order: a question wins over a reply, and a reply wins over the
     * evaluation cases. For the user's own consultation, type 15 is chosen when there is no
     * evaluation or any of the three rates is 0. So rates 1, 2 and 0 give 15, while 1, 2 and 3
     * give 16. Any other item gives 14.
     */
    public static int getItemViewType(POAConsultDetailItemEntity item) {
        if (item.getQuestion() != null) {//问题类型
            return 12;
        } else if (item.getReply() != null) {//回复类型
            return 13;
        } else if (item.isMyConsult()) {//我的投诉的评论类型
            ConsultEvaluationEntity evaluation = item.getEvaluation();
            if (evaluation == null || evaluation.getRate1() == 0 || evaluation.getRate2() == 0 || evaluation.getRate3() == 0) {
                return 15;//去评价的类型
            } else {
                return 16;//我的评论类型
            }
        } else {//普通的评价
            return 14;
        }
    }

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 12://问题
                // Question and answer rows are custom views created directly, so their holders
                // cast itemView back to those classes.
                POAConsultQuestionView questionView = new POAConsultQuestionView(parent.getContext());
                return new QuestionViewHolder(questionView);
            case 13://回复
                POAConsultAnswerView answerView = new POAConsultAnswerView(parent.getContext());
                return new AnswerViewHolder(answerView);
            case 15://去评价
                // The inflated evaluation rows pass the parent with attachToRoot false, so they
                // take layout params from the RecyclerView without being attached here.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_consult_detail_go_evaluation_item_view, parent, false);
                return new GoEvaluationViewHolder(parent.getContext(), view);
            case 16://我的评论
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_consult_detail_my_evaluation_item, parent, false);
                return new MyEvaluationViewHolder(parent.getContext(), view);
            // Type 14 and any unknown type fall back to the plain evaluation row.
            default://评论
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.poa_consult_detail_evaluation_item, parent, false);
                return new EvaluationViewHolder(parent.getContext(), view);

        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAConsultDetailItemEntity model) {
        // Each cast relies on the holder having been created for this same type; a mismatch throws
        // ClassCastException.
        int type = getItemViewType(model);
        switch (type) {
            case 12://问题
                ((QuestionViewHolder) holder).bindQuestion(model.getQuestion());
                break;
            case 13://回复
                ((AnswerViewHolder) holder).bindReply(model.getReply());
                break;
            case 15://去评价
                ((GoEvaluationViewHolder) holder).bindGoEvaluation(model.getEvaluation());
                break;
            case 16://我的评论
                ((MyEvaluationViewHolder) holder).bindMyEvaluation(model.getEvaluation());
                break;
            default://评论
                ((EvaluationViewHolder) holder).bindEvaluation(model.getEvaluation());
                break;
        }
    }

    /**
     * Wraps a POAConsultQuestionView, and binding just hands the question entity to that view.
     */
    public static class QuestionViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private POAConsultQuestionView questionView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionView = (POAConsultQuestionView) itemView;
        }

        public void bindQuestion(POAConsultDetailEntity model) {
            questionView.setQuestion(model);
        }
    }

    /**
     * Wraps a POAConsultAnswerView, which renders the ConsultReply passed to bindReply.
     */
    public static class AnswerViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private POAConsultAnswerView answerView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerView = (POAConsultAnswerView) itemView;
        }

        public void bindReply(ConsultReply model) {
            answerView.setReply(model);
        }
    }

    /**
     * A row inviting the user to rate the reply; it keeps the context to start the rating screen
     * and to read strings.
     */
    public static class GoEvaluationViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private Context context;
        private TextView goEvaluationView;
        private TextView dayNumView;

        public GoEvaluationViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            goEvaluationView = itemView.findViewById(R.id.go_evaluation);
            dayNumView = itemView.findViewById(R.id.day_num);
        }

        public void bindGoEvaluation(final ConsultEvaluationEntity model) {
            // The listener is set again on every bind, so it captures this bind's model rather
            // than one from an earlier recycled row.
            goEvaluationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startActivityForResult needs an Activity, so with any other context the tap
                    // does nothing.
                    if (context instanceof Activity) {
                        Intent intent = new Intent(context, POAConsultEvaluationActivity.class);
                        // The result is returned to the hosting activity under REQUEST_EVALUATION.
                        intent.putExtra("replyid", model == null ? null : model.getReplyid());
                        ((Activity) context).startActivityForResult(intent, ConsultDetailActivity.REQUEST_EVALUATION);
                    }
                }
            });
            int reply_day;
            // A reply_day of 0, or no evaluation yet, is shown as 3 days.
            if (model == null || model.getReply_day() == 0) {
                reply_day = 3;
            } else {
                reply_day = model.getReply_day();
            }
            // The day count fills the format placeholder of go_evaluation_notice.
            dayNumView.setText(String.format(context.getString(R.string.go_evaluation_notice), reply_day));
        }
    }

    /**
     * Shows the user's own three ratings and the comment text.
     */
    public static class MyEvaluationViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private Context context;
        private View lineView;
        private TextView attitudeView;
        private TextView solveView;
        private TextView satisfyView;
        private TextView textView;

        public MyEvaluationViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            lineView = itemView.findViewById(R.id.line);
            // The divider is tinted with the theme color once, at construction, since it does not
            // depend on the bound item.
            lineView.setBackground(ShapeUtils.createRectangleGradientDrawable(0f, ActivityUtils.getThemeColor(context)));
            attitudeView = itemView.findViewById(R.id.worker_attitude_reply_evaluation);
            solveView = itemView.findViewById(R.id.is_solve_reply_evaluation);
            satisfyView = itemView.findViewById(R.id.satisfy_result_reply_evaluation);
            textView = itemView.findViewById(R.id.evaluation_text);
        }

        /**
         * Reached only for type 16, where getItemViewType has already checked that the evaluation
         * exists and that all three rates are nonzero.
         */
        public void bindMyEvaluation(ConsultEvaluationEntity model) {
            ConsultDetailUtils.setEvaluationText(context, attitudeView, model.getRate1(), false);
            // Only the second rating (solved or not) uses the solve labels; the first and third
            // use the satisfaction labels.
            ConsultDetailUtils.setEvaluationText(context, solveView, model.getRate2(), true);
            ConsultDetailUtils.setEvaluationText(context, satisfyView, model.getRate3(), false);
            textView.setText(model.getText());
        }
    }

    /**
     * A row for an evaluation on someone else's consultation.
     */
    public static class EvaluationViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private final Context context;
        private TextView evaluationView;

        public EvaluationViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            evaluationView = itemView.findViewById(R.id.tv_reply_evaluation);
        }

        /**
         * Only the first rate is shown for these evaluations.
         */
        public void bindEvaluation(ConsultEvaluationEntity model) {
            ConsultDetailUtils.setEvaluationText(context, evaluationView, model.getRate1(), false);
        }
    }


    /**
     * Rates 1, 2 and 3 map to three labels; any other value keeps the first label. When isSolve is
     * true the solve labels are used, and otherwise the satisfaction labels.
     */
    public static void setEvaluationText(Context context, TextView v, int rate, boolean isSolve) {
        String rateStr;
        // The text color and the bordered background are reset on every call, built from the theme
        // color, Color.WHITE and the 2dp and 1dp dimensions.
        v.setTextColor(ActivityUtils.getThemeColor(context));
        v.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources().getDimension(R.dimen.DIMEN_2DP), ActivityUtils.getThemeColor(context), Color.WHITE, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP)));
        // For example, rate 2 with isSolve true shows part_solve, while the same rate with isSolve
        // false shows basic_satisfied.
        if (!isSolve) {
            rateStr = context.getString(R.string.satisfied);
            switch (rate) {
                case 1:
                    rateStr = context.getString(R.string.satisfied);
                    break;
                case 2:
                    rateStr = context.getString(R.string.basic_satisfied);
                    break;
                case 3:
                    rateStr = context.getString(R.string.satisfied_not);
                    break;
            }
        } else {
            rateStr = context.getString(R.string.solve);
            switch (rate) {
                case 1:
                    rateStr = context.getString(R.string.solve);
                    break;
                case 2:
                    rateStr = context.getString(R.string.part_solve);
                    break;
                case 3:
                    rateStr = context.getString(R.string.solve_not);
                    break;
            }
        }
        v.setText(rateStr);
    }
}
