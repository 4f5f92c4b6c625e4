package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cmstopcloud.librarys.utils.ToastUtils;

import ynurl.cxcn.com.R;

/**
 * Evaluates the reply of extra "replyid": staff attitude, solved or not, and satisfaction, each
 * rated 1 to 3 as ConsultDetailUtils shows them, plus a text. Submitting returns RESULT_OK with
 * "replyid", "rate1", "rate2", "rate3" and "text" to the caller (request code 111).
 */
public class POAConsultEvaluationActivity extends Activity {
    private RadioGroup attitudeGroup;
    private RadioGroup solveGroup;
    private RadioGroup satisfyGroup;
    private EditText textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poa_consult_evaluation_activity);
        attitudeGroup = (RadioGroup) findViewById(R.id.poa_attitude_group);
        solveGroup = (RadioGroup) findViewById(R.id.poa_solve_group);
        satisfyGroup = (RadioGroup) findViewById(R.id.poa_satisfy_group);
        textView = (EditText) findViewById(R.id.poa_evaluation_text);
        findViewById(R.id.poa_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.poa_evaluation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int rate1 = getRate(attitudeGroup);
        int rate2 = getRate(solveGroup);
        int rate3 = getRate(satisfyGroup);
        if (rate1 == 0 || rate2 == 0 || rate3 == 0) {
            ToastUtils.show(this, R.string.poa_evaluation_incomplete);
            return;
        }
        Intent data = new Intent();
        data.putExtra("replyid", getIntent().getStringExtra("replyid"));
        data.putExtra("rate1", rate1);
        data.putExtra("rate2", rate2);
        data.putExtra("rate3", rate3);
        data.putExtra("text", textView.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    // 1 to 3 for the checked button of group, 0 when none is checked
    private static int getRate(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? 0 : group.indexOfChild(checked) + 1;
    }
}
