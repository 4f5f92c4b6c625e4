package com.drabetro.cloud.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.ToastUtils;

import ynurl.cxcn.com.R;

/**
 * Opens an account's service by its address (from): a local app link (changning://) inside the
 * app through DeepLinkUtils, any other address with ACTION_VIEW, titled with the service name.
 */
public class ServiceNavigator {

    public static void openService(Context context, String name, String from, boolean isLocal, String pageSource) {
        if (TextUtils.isEmpty(from)) {
            ToastUtils.show(context, R.string.service_unavailable);
            return;
        }
        // Surrounding spaces are trimmed before the address is parsed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(from.trim()));
        Bundle link = DeepLinkUtils.parseDeepLink(intent);
        // Only a local service whose address parses to a deep link with a host stays in the app;
        // any other goes to ACTION_VIEW.
        if (isLocal && link.containsKey("host")) {
            DeepLinkUtils.openDeepLink(context, new Intent().putExtras(link));
            return;
        }
        // Title and pageSource go along to whatever activity handles the address.
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra("pageSource", pageSource);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.service_unavailable);
        }
    }
}
