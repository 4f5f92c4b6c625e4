package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ynurl.cxcn.com.R;

/**
 * Shown after a consult (extra isConsult) or a POA question was sent: says so, with the question
 * areas (extra area_ids) it went to; "Done" closes it. The extras startData and isPOA are sent too.
 */
public class ConsultCompleteActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_complete_activity);
        String areas = getIntent().getStringExtra("area_ids");
        // Without the isConsult extra the POA message is shown.
        String message = getString(getIntent().getBooleanExtra("isConsult", false)
                ? R.string.consult_complete_consult : R.string.consult_complete_poa);
        // The areas line is added only when area_ids is present and non-empty.
        if (!TextUtils.isEmpty(areas)) {
            message += "\n" + getString(R.string.consult_complete_areas, areas);
        }
        ((TextView) findViewById(R.id.consult_complete_message)).setText(message);
        findViewById(R.id.consult_complete_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the Done button has this listener.
        finish();
    }
}
