/*
 * A vertical stack of three TextViews built in code; setReply writes name, content and published
 * into them from top to bottom.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;

/**
 * A reply row of a consult detail: who replied, the text and when.
 */
public class POAConsultAnswerView extends LinearLayout {
    private TextView[] views = new TextView[3];

    public POAConsultAnswerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Children are added in array order, so views[0] is topmost; the assignment inside addView
        // fills the array and the layout at once.
        for (int i = 0; i < views.length; i++) addView(views[i] = new TextView(context));
    }

    /**
     * reply must not be null, since a getter is called on it for each line.
     */
    public void setReply(ConsultReply reply) {
        views[0].setText(reply.getName());
        views[1].setText(reply.getContent());
        views[2].setText(reply.getPublished());
    }
}
