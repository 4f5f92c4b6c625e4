package com.drabetro.cloud.consult.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.listener.OnItemClickListener;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;

import java.util.List;

import ynurl.cxcn.com.R;

/**
 * One level of the area picker: a label and the current choice. A tap lists the names given by
 * setData; picking one shows it and reports its position to the item click listener.
 */
public class ConsultSelectSpinner extends LinearLayout implements View.OnClickListener {
    private TextView labelView;
    private TextView valueView;
    private List<ConsultQuestionAreaEntity> data;
    private OnItemClickListener itemClickListener;

    public ConsultSelectSpinner(Context context) {
        this(context, null);
    }

    public ConsultSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // label above the choice: three spinners share one row
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setTextColor(0xff8c8c8c);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        valueView = new TextView(context);
        // One line keeps a long name from making the shared row of three spinners taller.
        valueView.setSingleLine(true);
        valueView.setTextColor(0xff333333);
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The whole spinner, label included, takes the tap.
        setOnClickListener(this);
    }

    /**
     * Sets the label (e.g. "Province") and the shown choice; an empty choice shows the hint.
     */
    public void initText(String label, String text) {
        labelView.setText(label);
        setSingleText(text);
    }

    /**
     * Shows text as the current choice.
     */
    public void setSingleText(String text) {
        // Null and empty both show the hint, so reset() needs no text of its own.
        valueView.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.consult_spinner_hint) : text);
    }

    /**
     * The names to choose from; null or empty leaves nothing to pick. Getting choices shows the
     * spinner.
     */
    public void setData(List<ConsultQuestionAreaEntity> data) {
        // The list is replaced even when it is null or empty; taps then do nothing.
        this.data = data;
        // This only ever shows the spinner. Empty data does not hide it.
        if (data != null && !data.isEmpty()) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Drops the choices and the shown choice.
     */
    public void reset() {
        // Visibility is left as it is.
        data = null;
        setSingleText(null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no choices no dialog opens.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Names are read at tap time, so data set between taps shows on the next tap.
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).getName();
        }
        // The dialog is titled with the label text, e.g. the province label.
        new AlertDialog.Builder(getContext())
                .setTitle(labelView.getText())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The new choice is shown before the listener runs, so the listener finds
                        // the text already updated.
                        setSingleText(data.get(which).getName());
                        if (itemClickListener != null) {
                            // Reports the position in data and this spinner as the view; the
                            // listener looks up the entity itself.
                            itemClickListener.onItemClick(which, ConsultSelectSpinner.this);
                        }
                    }
                })
                .show();
    }
}
