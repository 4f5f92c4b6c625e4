package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ynurl.cxcn.com.R;

/**
 * The page of one political official account, extra "accountid". Without an account id there is
 * nothing to show, so it closes.
 */
public class POADetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(getIntent().getStringExtra("accountid"))) {
            finish();
            return;
        }
        setContentView(R.layout.poa_detail_activity);
        findViewById(R.id.poa_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
