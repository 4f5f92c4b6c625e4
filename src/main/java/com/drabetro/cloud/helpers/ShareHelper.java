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

    // sends the title (or text) and shareurl (else url); chooserTitle replaces the sheet's title
    public static void share(Context context, NewsDetailEntity detail, String text, String chooserTitle) {
        // Without a detail there is nothing to share.
        if (detail == null) {
            return;
        }
        // shareurl wins and url is the fallback, so feed details share their detail url either
        // way.
        String url = TextUtils.isEmpty(detail.getShareurl()) ? detail.getUrl() : detail.getShareurl();
        // The text is the given text (else the title), a newline, then the url.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, detail.getTitle())
                .putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(text) ? detail.getTitle() : text) + "\n" + url);
        context.startActivity(Intent.createChooser(send,
                TextUtils.isEmpty(chooserTitle) ? context.getString(R.string.share_to) : chooserTitle));
    }
}
