package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ynurl.cxcn.com.R;

/**
 * The page behind the "more" cell of an account grid, plainest form: a title and a back button.
 * The other POA pages are the same with their own title.
 */
public class POAMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses pick the layout and title by overriding the two methods below. The layout
        // must contain poa_title and poa_back, or the next lines throw a NullPointerException.
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.poa_title)).setText(getTitleId());
        findViewById(R.id.poa_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this page; no result is set for the caller.
                finish();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.poa_page_activity;
    }

    protected int getTitleId() {
        return R.string.poa_more_title;
    }
}
