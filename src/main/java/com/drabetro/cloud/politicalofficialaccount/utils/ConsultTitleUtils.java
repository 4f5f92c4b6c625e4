/*
 * Picks the consultation screen title: the launching intent's poa_consult_title extra when
 * StringUtils.isEmpty finds it non-empty, and otherwise the poa_ask_the_government string, which
 * is also used when the activity has no intent.
 */
package com.drabetro.cloud.politicalofficialaccount.utils;

import android.app.Activity;

import com.cmstopcloud.librarys.utils.StringUtils;

import ynurl.cxcn.com.R;

public class ConsultTitleUtils {

    // 获取互动标题
    public static String getConsultTitle(Activity context) {
        String title = context.getString(R.string.poa_ask_the_government);
        if (context.getIntent() != null) {
            if (StringUtils.isEmpty(context.getIntent().getStringExtra("poa_consult_title")))
                title = context.getString(R.string.poa_ask_the_government);
            else
                title = context.getIntent().getStringExtra("poa_consult_title");
        }
        return title;
    }
}
