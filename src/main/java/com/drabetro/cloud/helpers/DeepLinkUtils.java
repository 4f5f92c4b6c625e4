/*
 * Turns an incoming "changning" deep link into a Bundle, then opens the matching screen from such
 * a Bundle. parseDeepLink writes the keys that openDeepLink reads: "host", plus "newItem" for the
 * newsdetail host or "MenuEntity" for the app host. buildTvBroadcastIntent is separate and copies
 * two TV broadcast extras into a fresh Intent.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabetro.cloud.activities.MoreNewsActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class DeepLinkUtils {
    public static boolean deepLinkEnabled;

    /**
     * Always returns a non-null Bundle. It stays empty when the intent or its data is null, the
     * scheme is not "changning", or the query is empty. Hosts other than newsdetail and app get
     * only the "host" entry.
     */
    public static Bundle parseDeepLink(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String query = uri.getQuery();
            if ("changning".equals(scheme)) {
                if (TextUtils.isEmpty(query)) {
                    return bundle;
                }
                // The payload is URL-encoded JSON following "?params="
                String url = scheme + "://" + host + "?params=";
                // The host is stored before parsing, so a payload that fails to decode still
                // leaves a Bundle with "host" but no entity.
                bundle.putSerializable("host", host);
                if ("newsdetail".equals(host)) {
                    try {
                        String infoStr = java.net.URLDecoder.decode(uri.toString().replace(url, ""), "UTF-8");
                        NewItem newItem = FastJsonTools.createJsonBean(infoStr, NewItem.class);
                        // For appid 3 an empty contentid is replaced by "0".
                        if (newItem.getAppid() == 3 && TextUtils.isEmpty(newItem.getContentid())) {
                            newItem.setContentid("0");
                        }
                        bundle.putSerializable("newItem", newItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("app".equals(host)) {
                    try {
                        MenuEntity menuEntity = FastJsonTools.createJsonBean(java.net.URLDecoder.decode(uri.toString().replace(url, ""), "UTF-8"), MenuEntity.class);
                        bundle.putSerializable("MenuEntity", menuEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bundle;
        }
        return bundle;
    }

    /**
     * Does nothing when the intent has no extras; the "host" value chooses between the news detail
     * screen and MoreNewsActivity.
     */
    public static void openDeepLink(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String host = bundle.getString("host");
        if ("newsdetail".equals(host)) {
            NewItem item = (NewItem) bundle.getSerializable("newItem");
            Intent intent1 = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as the
            // application context.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing item means no screen is started for this host.
            if (item != null) {
                ActivityUtils.startNewsDetailActivity(context, intent1, new Bundle(), item, 6, 0);
            }
        } else if ("app".equals(host)) {
            MenuEntity menuEntity = (MenuEntity) bundle.getSerializable("MenuEntity");
            Intent intent1 = new Intent(context, MoreNewsActivity.class);
            intent1.putExtra("MenuEntity", menuEntity);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    /**
     * Returns an Intent with no target component. When "itemEntity" is absent it carries no extras
     * at all; otherwise "class" is copied as well, even if it is null.
     */
    public static Intent buildTvBroadcastIntent(Intent intent) {
        Intent broadcastTvIntent = new Intent();
        if (intent != null && intent.getSerializableExtra("itemEntity") != null) {
            TvBroadcastItemEntity itemEntity = (TvBroadcastItemEntity) intent.getSerializableExtra("itemEntity");
            String className = intent.getStringExtra("class");
            broadcastTvIntent.putExtra("itemEntity", itemEntity);
            broadcastTvIntent.putExtra("class", className);
        }
        return broadcastTvIntent;
    }
}
