/*
 * Sets an account news title, colours it by whether its content id is marked read, then highlights
 * the entity's search word in it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.db.NewsReadHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * Title of an account news row, in the read or unread colour, with the search word highlighted.
 */
public class FiveNewsItemTopView extends TextView {

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(POAInfoItemEntity entity) {
        setText(entity.getTitle());
        // Without a content id the read lookup is skipped and the title takes the unread colour,
        // passed as 0 (read is passed as 1).
        boolean read = !TextUtils.isEmpty(entity.getContentid())
                && NewsReadHelper.isContentRead(getContext(), entity.getContentid());
        NewsReadHelper.applyTitleColor(getContext(), read ? 1 : 0, this);
        NewsReadHelper.highlightKeyword(this, entity.highlightWord);
    }
}
