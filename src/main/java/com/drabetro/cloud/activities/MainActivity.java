package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.fragment.TwoConsultListFragment;
import com.drabetro.cloud.fragments.MoreNewsFragment;
import com.drabetro.cloud.helpers.AppDialogHelper;
import com.drabetro.cloud.helpers.DeepLinkUtils;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAInfoListFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POASearchFragment;

import ynurl.cxcn.com.R;

/**
 * The first screen: a row of tabs over the app's list screens.
 */
public class MainActivity extends Activity {
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabs = (LinearLayout) findViewById(R.id.main_tabs);
        Fragment news = new MoreNewsFragment();
        addTab(R.string.lead_tab_news, news);
        Fragment info = new POAInfoListFragment();
        Bundle infoArguments = new Bundle();
        infoArguments.putInt("content_type", 1);
        info.setArguments(infoArguments);
        addTab(R.string.poa_tab_info, info);
        addTab(R.string.poa_tab_consult, new POAConsultListFragment());
        addTab(R.string.poa_tab_search, new POASearchFragment());
        Bundle consultArgs = new Bundle();
        // areaid 0: the consults of all areas
        consultArgs.putSerializable("menuItem", new ConsultAreaItemEntity());
        Fragment consult = new TwoConsultListFragment();
        consult.setArguments(consultArgs);
        addTab(R.string.consult_tab, consult);
        showFragment(news);
        Bundle link = DeepLinkUtils.parseDeepLink(getIntent());
        if (!link.isEmpty()) {
            DeepLinkUtils.openDeepLink(this, new Intent().putExtras(link));
        }
        AppData.getInstance().requestUpdateAppEntity(this, new Runnable() {
            @Override
            public void run() {
                AppDialogHelper.showUpdateDialogIfNeeded(MainActivity.this);
            }
        });
    }

    private void addTab(int titleId, final Fragment fragment) {
        Button tab = new Button(this);
        tab.setText(titleId);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(fragment);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
