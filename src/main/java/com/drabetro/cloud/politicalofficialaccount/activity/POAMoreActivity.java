package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ynurl.cxcn.com.R;

/**
 * The page behind the "more" cell of an account grid: all political official accounts.
 */
public class POAMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poa_more_activity);
        findViewById(R.id.poa_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
