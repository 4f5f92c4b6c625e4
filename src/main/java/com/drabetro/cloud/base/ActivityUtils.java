package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.LoginType;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening the app's screens, and the comment switches kept in the app settings.
 */
public class ActivityUtils {
    public static final String EXTRA_NEW_ITEM = "newItem";
    public static final String EXTRA_ENTITY = "entity";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FROM_SLIDE = "fromSlide";
    public static final String EXTRA_LOGIN_TYPE = "loginType";

    public static final String KEY_OPEN_SYS_COMMENT = "open_sys_comment";
    public static final String KEY_OPEN_CHANGYAN = "open_changyan";
    public static final String KEY_LOGIN_TO_SYS_COMMENT = "login_to_sys_comment";

    /**
     * Opens the detail of one item; from tells where it was opened (a deep link passes 6).
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               int from, int position) {
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_POSITION, position);
        startDetail(context, intent, bundle, item);
    }

    /**
     * Opens the detail of one item; fromSlide is true when it was tapped in a slide header.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               boolean fromSlide) {
        intent.putExtra(EXTRA_FROM_SLIDE, fromSlide);
        startDetail(context, intent, bundle, item);
    }

    /**
     * Opens the item at position; the list goes along as a NewsItemEntity under "entity".
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items) {
        // A null list or a position outside it opens nothing.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        NewsItemEntity entity = new NewsItemEntity();
        entity.setPosition(position);
        // Copied into an ArrayList, which can be serialized into the bundle.
        entity.setLists(new ArrayList<NewItem>(items));
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ENTITY, entity);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_POSITION, position);
        // The position goes as an extra as well as inside the entity.
        startDetail(context, intent, bundle, items.get(position));
    }

    private static void startDetail(Context context, Intent intent, Bundle bundle, NewItem item) {
        intent.setClass(context, NewsDetailActivity.class);
        if (bundle != null) {
            // The bundle is added before the item, so the item argument replaces any "newItem" in
            // the bundle.
            intent.putExtras(bundle);
        }
        intent.putExtra(EXTRA_NEW_ITEM, item);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startLoginActivity(Activity activity, LoginType loginType) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        activity.startActivity(intent);
    }

    /**
     * Comments through the CMS backend; on by default.
     */
    public static boolean isOpenSysComment(Context context) {
        return SharePreferenceHelper.getPreferences(context).getBoolean(KEY_OPEN_SYS_COMMENT, true);
    }

    /**
     * Comments through ChangYan; off by default.
     */
    public static boolean isOpenChangYan(Context context) {
        return SharePreferenceHelper.getPreferences(context).getBoolean(KEY_OPEN_CHANGYAN, false);
    }

    /**
     * Whether a CMS comment needs a signed-in user; on by default.
     */
    public static boolean isLoginToSysComment(Context context) {
        return SharePreferenceHelper.getPreferences(context).getBoolean(KEY_LOGIN_TO_SYS_COMMENT, true);
    }

    // the CMS app id of a module (1 article, 2 gallery, 4 video...); unknown counts as an article
    public static int getModuleAppId(int moduleId) {
        // 0 and negatives become 1. For example, 0 gives 1 and 4 stays 4.
        return moduleId > 0 ? moduleId : 1;
    }

    // ChangYan login under the member id (an error when nobody is signed in)
    public static void loginCyanSDK(Context context, CallBack callBack) {
        // The SDK is given the application context rather than the caller.
        CyanSdk.getInstance(context.getApplicationContext())
                .login(AccountUtils.getMemberId(context), callBack);
    }

    /**
     * The main theme colour: the end colour of the theme gradient.
     */
    public static int getThemeColor(Context context) {
        // Index 1 is the gradient's end colour, so the array needs at least two entries.
        return TemplateManager.getGradientThemeColor(context)[1];
    }
}
