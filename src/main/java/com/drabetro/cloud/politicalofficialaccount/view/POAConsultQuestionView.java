package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;

import ynurl.cxcn.com.R;

/**
 * The question row of a consult detail: title, text, who asked and when.
 */
public class POAConsultQuestionView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    private TextView nameView;
    private TextView timeView;

    public POAConsultQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.poa_consult_question_view, this, true);
        titleView = (TextView) findViewById(R.id.poa_question_title);
        contentView = (TextView) findViewById(R.id.poa_question_content);
        nameView = (TextView) findViewById(R.id.poa_question_name);
        timeView = (TextView) findViewById(R.id.poa_question_time);
    }

    public void setQuestion(POAConsultDetailEntity question) {
        setText(titleView, question.getTitle());
        setText(contentView, question.getContent());
        setText(nameView, question.getName());
        setText(timeView, question.getPublished());
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
