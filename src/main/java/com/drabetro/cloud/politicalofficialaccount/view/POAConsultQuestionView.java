/*
 * A vertical stack of four TextViews built in code; setQuestion writes title, content, name and
 * published into them from top to bottom.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;

/**
 * The question row of a consult detail: title, text, who asked and when.
 */
public class POAConsultQuestionView extends LinearLayout {
    private TextView[] views = new TextView[4];

    public POAConsultQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Children are added in array order, so views[0], the title, is topmost; the assignment
        // inside addView fills the array and the layout at once.
        for (int i = 0; i < views.length; i++) addView(views[i] = new TextView(context));
    }

    /**
     * question must not be null; its status is not shown.
     */
    public void setQuestion(POAConsultDetailEntity question) {
        views[0].setText(question.getTitle());
        views[1].setText(question.getContent());
        views[2].setText(question.getName());
        views[3].setText(question.getPublished());
    }
}
