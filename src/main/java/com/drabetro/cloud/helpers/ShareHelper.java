package com.drabetro.cloud.helpers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewsDetailEntity;

import ynurl.cxcn.com.R;

/**
 * Shares a news item through the system share sheet.
 */
public class ShareHelper {

    /**
     * Sends the title and address (shareurl, else url) as plain text. text replaces the title when
     * given; chooserTitle replaces the sheet's default title.
     */
    public static void share(Context context, NewsDetailEntity detail, String text, String chooserTitle) {
        if (detail == null) {
            return;
        }
        String url = TextUtils.isEmpty(detail.getShareurl()) ? detail.getUrl() : detail.getShareurl();
        String body = TextUtils.isEmpty(text) ? detail.getTitle() : text;
        if (!TextUtils.isEmpty(url)) {
            body = TextUtils.isEmpty(body) ? url : body + "\n" + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, detail.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send,
                TextUtils.isEmpty(chooserTitle) ? context.getString(R.string.share_to) : chooserTitle);
        context.startActivity(chooser);
    }
}
