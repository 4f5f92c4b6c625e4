package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.ToastUtils;

import ynurl.cxcn.com.R;

/**
 * Opens an account's service by its address (from).
 */
public class ServiceNavigator {
    public static final String EXTRA_PAGE_SOURCE = "pageSource";

    /**
     * A local service whose address is an app link (changning://) opens inside the app through
     * DeepLinkUtils; any other address opens with ACTION_VIEW, titled with the service name.
     */
    public static void openService(Context context, String name, String from, boolean isLocal, String pageSource) {
        if (TextUtils.isEmpty(from)) {
            ToastUtils.show(context, R.string.service_unavailable);
            return;
        }
        Uri uri = Uri.parse(from.trim());
        if (isLocal) {
            Bundle link = DeepLinkUtils.parseDeepLink(new Intent(Intent.ACTION_VIEW, uri));
            if (link.containsKey("host")) {
                DeepLinkUtils.openDeepLink(context, new Intent().putExtras(link));
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra(EXTRA_PAGE_SOURCE, pageSource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.service_unavailable);
        }
    }
}
