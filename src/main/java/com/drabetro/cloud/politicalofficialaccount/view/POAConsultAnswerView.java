package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;

import ynurl.cxcn.com.R;

/**
 * A reply row of a consult detail: who replied, the text and when.
 */
public class POAConsultAnswerView extends LinearLayout {
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;

    public POAConsultAnswerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.poa_consult_answer_view, this, true);
        nameView = (TextView) findViewById(R.id.poa_answer_name);
        contentView = (TextView) findViewById(R.id.poa_answer_content);
        timeView = (TextView) findViewById(R.id.poa_answer_time);
    }

    public void setReply(ConsultReply reply) {
        setText(nameView, reply.getName());
        setText(contentView, reply.getContent());
        setText(timeView, reply.getPublished());
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
