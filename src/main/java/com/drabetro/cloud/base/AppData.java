/*
 * Keeps one lazily made instance that fetches the app update info from the CMS and stores it in
 * the app settings as JSON. getUpdateAppEntity reads that JSON back.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

// app-wide data that start-up fetches, kept in the app settings
public class AppData {
    public static final String KEY_UPDATE_APP = "update_app_entity";

    private static AppData instance;

    /**
     * Synchronized so two threads asking at once still get one instance.
     */
    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public UpdateAppEntity getUpdateAppEntity(Context context) {
        return JSON.parseObject(SharePreferenceHelper.getPreferences(context).getString(KEY_UPDATE_APP, null), UpdateAppEntity.class);
    }

    // asks the CMS for the update info and keeps it, then runs done (also on failure)
    public void requestUpdateAppEntity(final Context context, final Runnable done) {
        CTMediaCloudRequest.getInstance().requestAppUpdate(UpdateAppEntity.class, new CmsSubscriber<UpdateAppEntity>(context) {
            @Override
            public void onSuccess(UpdateAppEntity entity) {
                // apply updates the in-memory settings at once, so done can already read the new
                // entity.
                SharePreferenceHelper.getPreferences(context).edit()
                        .putString(KEY_UPDATE_APP, JSON.toJSONString(entity)).apply();
                done.run();
            }

            @Override
            public void onFailure(String msg) {
                done.run();
            }
        });
    }
}
