package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in account, kept as JSON in the app settings.
 */
public class AccountUtils {
    public static final String KEY_ACCOUNT = "account_entity";

    /**
     * Returns null when nobody is signed in or the stored JSON cannot be read.
     */
    public static AccountEntity getAccountEntity(Context context) {
        String json = SharePreferenceHelper.getPreferences(context).getString(KEY_ACCOUNT, null);
        // A missing or empty value means nobody is signed in.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, AccountEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the account after sign-in; null signs out.
     */
    public static void saveAccountEntity(Context context, AccountEntity entity) {
        if (entity == null) {
            // apply() writes in the background, but reads in this process see the change at once.
            SharePreferenceHelper.getPreferences(context).edit().remove(KEY_ACCOUNT).apply();
        } else {
            SharePreferenceHelper.getPreferences(context).edit()
                    .putString(KEY_ACCOUNT, JSON.toJSONString(entity)).apply();
        }
    }

    /**
     * The member id of the signed-in account, or "" when signed out.
     */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        // A stored account with no member id counts as signed out.
        if (entity == null || entity.getMemberid() == null) {
            return "";
        }
        return entity.getMemberid();
    }

    public static boolean isLogin(Context context) {
        // Signed in means a non-empty member id, not merely a stored account.
        return !TextUtils.isEmpty(getMemberId(context));
    }
}
