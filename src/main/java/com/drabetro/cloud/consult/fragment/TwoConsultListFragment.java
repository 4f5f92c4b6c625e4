/*
 * Lists consult entries for one area, taken from the "menuItem" argument, by overriding the parent
 * list fragment's request with the main consult list request. Asking a question needs a login:
 * onClick checks it, and the login event delivered to afterLogin opens the editor when its type is
 * ADDCONSULT. The first-entry guide is broadcast once, guarded by a stored flag.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;

import de.greenrobot.event.EventBus;

import ynurl.cxcn.com.R;

/**
 * 咨询列表二级
 */
public class TwoConsultListFragment extends POAConsultListFragment {
    private ConsultAreaItemEntity selectedItem;
    /**
     * Stays 0 when no menu item was passed.
     */
    private int areaId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "CONSULT_LIST";
        firstGuideAction = "first_consult";
        // afterLogin is registered by its method name for LoginAccountEntity events, so renaming
        // it would stop login results from reaching it.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);

        selectedItem = (ConsultAreaItemEntity) getArguments().getSerializable("menuItem");
        if (selectedItem != null) {
            areaId = selectedItem.getAreaid();
        }
    }


    @Override
    protected void requestConsultList(int pageIndex, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Pages hold 15 entries, filtered by areaId.
        CTMediaCloudRequest.getInstance().requestConsultMainList(15, pageIndex,
                areaId, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ask_questions_rl) {
            // The editor opens at once only when checkLogin returns true; otherwise afterLogin
            // opens it after a successful login of type ADDCONSULT.
            if (checkLogin(LoginType.ADDCONSULT)) {
                openEditConsult();
            }
        }
    }

    @Override
    public void afterLogin(LoginAccountEntity event) {
        // Logins started for other purposes carry another type and are ignored here.
        if (event.isSuccess && event.loginType == LoginType.ADDCONSULT) {
            openEditConsult();
        }
    }

    /**
     * 跳转撰写咨询
     */
    @Override
    protected void openEditConsult() {
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class)
                .putExtra("isConsult", true));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * 首次进入指引
     */
    @Override
    protected void showFirstGuide() {
        // The flag defaults to true, so the guide broadcast goes out on the first entry, and
        // saving false stops it on later entries.
        showFirstGuide = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("isfirstconsult", true);
        if (showFirstGuide) {
            Intent intent = new Intent(firstGuideAction);
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
            XmlUtils.getInstance(currentActivity).saveKey("isfirstconsult", false);
        }
    }

}
