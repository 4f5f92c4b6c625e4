/*
 * Builds five tabs as equal-width buttons over one content area and switches their fragments by
 * hiding and showing, so each fragment is added once and kept. At start-up it shows the news tab,
 * then opens any deep link in the launch intent. It then asks AppData for the update info and
 * offers the update dialog when that request ends. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, shows a one-line guide dialog whenever either consult
 * action arrives.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The first screen: a row of tabs over the app's list screens; the consult lists' first-use guide.
 */
public class MainActivity extends Activity {
    private LinearLayout tabs;
    /**
     * The fragment now shown; null until the first showFragment call.
     */
    private Fragment current;
    // the consult lists send their action once, on their first load
    private final BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new dialog is built for each broadcast, and tapping its text dismisses it.
            final Dialog guide = new Dialog(MainActivity.this);
            TextView text = new TextView(MainActivity.this);
            text.setText(R.string.consult_first_guide);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.dismiss();
                }
            });
            guide.setContentView(text);
            guide.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabs = (LinearLayout) findViewById(R.id.main_tabs);
        IntentFilter guideActions = new IntentFilter("first_poa_consult");
        guideActions.addAction("first_consult");
        // The receiver gets these local broadcasts only between this registration and the
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(guideReceiver, guideActions);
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
        // The news tab is committed before any deep link is opened, so the link's screen opens
        // over it.
        showFragment(news);
        // An empty bundle means the launch intent carries no deep link.
        Bundle link = DeepLinkUtils.parseDeepLink(getIntent());
        if (!link.isEmpty()) {
            DeepLinkUtils.openDeepLink(this, new Intent().putExtras(link));
        }
        // The update dialog waits for the request; AppData runs this callback on success and on
        // failure alike.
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
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    // each tab's fragment is added once and then shown or hidden, so it keeps its list
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // The commit runs later, but current changes at once, so the next tab tap hides this
        // fragment.
        transaction.commit();
        current = fragment;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(guideReceiver);
        super.onDestroy();
    }
}
