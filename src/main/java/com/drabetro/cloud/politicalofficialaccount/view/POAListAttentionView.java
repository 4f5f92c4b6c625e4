package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * The account that published an account news row; hidden when the item names none.
 */
public class POAListAttentionView extends TextView {

    public POAListAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(POAInfoItemEntity entity) {
        setText(entity.getAccount_name());
        // Visibility is set on every bind. A recycled row that showed a name is hidden again when
        // the next item has none.
        setVisibility(TextUtils.isEmpty(entity.getAccount_name()) ? GONE : VISIBLE);
    }
}
