package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.UpdateAppEntity;

/**
 * App-wide data that start-up fetches and screens read later, kept in the app settings.
 */
public class AppData {
    public static final String KEY_UPDATE_APP = "update_app_entity";

    private static AppData instance;

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    /**
     * The latest update info, or null when none was kept.
     */
    public UpdateAppEntity getUpdateAppEntity(Context context) {
        String json = SharePreferenceHelper.getPreferences(context).getString(KEY_UPDATE_APP, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, UpdateAppEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the update info; null forgets it.
     */
    public void setUpdateAppEntity(Context context, UpdateAppEntity entity) {
        if (entity == null) {
            SharePreferenceHelper.getPreferences(context).edit().remove(KEY_UPDATE_APP).apply();
        } else {
            SharePreferenceHelper.getPreferences(context).edit()
                    .putString(KEY_UPDATE_APP, JSON.toJSONString(entity)).apply();
        }
    }
}
