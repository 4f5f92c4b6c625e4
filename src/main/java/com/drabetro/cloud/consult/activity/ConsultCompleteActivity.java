package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.entities.ConsultStartDataEntity;

import ynurl.cxcn.com.R;

/**
 * Shown after a consult or POA question was sent: says so, names the region it went to, and
 * offers to close or to ask another. Extras: startData, isConsult, area_ids (isPOA is sent too;
 * the text follows isConsult).
 */
public class ConsultCompleteActivity extends Activity implements View.OnClickListener {
    private boolean isConsult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_complete_activity);
        Intent intent = getIntent();
        isConsult = intent.getBooleanExtra("isConsult", false);
        ConsultStartDataEntity startData = (ConsultStartDataEntity) intent.getSerializableExtra("startData");
        String areaIds = intent.getStringExtra("area_ids");

        TextView messageView = (TextView) findViewById(R.id.consult_complete_message);
        messageView.setText(isConsult ? R.string.consult_complete_consult : R.string.consult_complete_poa);

        // the region the pickers started at, and the question areas chosen on the form
        StringBuilder detail = new StringBuilder();
        String region = regionOf(startData);
        if (!TextUtils.isEmpty(region)) {
            detail.append(getString(R.string.consult_complete_region, region));
        }
        if (!TextUtils.isEmpty(areaIds)) {
            if (detail.length() > 0) {
                detail.append('\n');
            }
            detail.append(getString(R.string.consult_complete_areas, areaIds));
        }
        TextView detailView = (TextView) findViewById(R.id.consult_complete_detail);
        detailView.setText(detail);
        detailView.setVisibility(detail.length() > 0 ? View.VISIBLE : View.GONE);

        findViewById(R.id.consult_complete_done).setOnClickListener(this);
        findViewById(R.id.consult_complete_again).setOnClickListener(this);
    }

    /**
     * "Province City District" from the names the start data holds; "" when none.
     */
    static String regionOf(ConsultStartDataEntity data) {
        if (data == null) {
            return "";
        }
        StringBuilder region = new StringBuilder();
        for (String name : new String[]{data.getProvince_name(), data.getCity_name(), data.getArea_name()}) {
            if (!TextUtils.isEmpty(name)) {
                if (region.length() > 0) {
                    region.append(' ');
                }
                region.append(name);
            }
        }
        return region.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.consult_complete_again) {
            startActivity(new Intent(this, ConsultEditTabActivity.class).putExtra("isConsult", isConsult));
        }
        finish();
    }
}
