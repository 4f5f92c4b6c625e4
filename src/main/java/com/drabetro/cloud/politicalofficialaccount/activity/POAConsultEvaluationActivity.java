/*
 * Builds on POAMoreActivity and supplies its layout and title ids. The submit button reads the
 * three radio groups and the text, then sends them with the member id in one evaluation request.
 * On success the result is set and the page closes. On failure the server's message is toasted and
 * the page stays open for another try.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import ynurl.cxcn.com.R;

/**
 * The evaluation page of the reply in extra "replyid" (request code 111): attitude, solved and
 * satisfaction, 1 to 3 each, and a text. Once the server takes them it closes with RESULT_OK.
 */
public class POAConsultEvaluationActivity extends POAMoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.evaluation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    // the checked choice's place in its group, from 1; 0 when none is checked
    private int rate(int groupId) {
        RadioGroup group = (RadioGroup) findViewById(groupId);
        // getCheckedRadioButtonId gives -1 when nothing is checked, so findViewById yields null,
        // indexOfChild -1 and the rating 0. The second of three buttons gives 2. This relies on
        // the buttons being direct children of the group.
        return group.indexOfChild(findViewById(group.getCheckedRadioButtonId())) + 1;
    }

    private void submit() {
        String text = ((EditText) findViewById(R.id.evaluation_input)).getText().toString();
        // The reply id is read from the starting intent, and getStringExtra gives null when the
        // extra is absent. Ratings go out as computed, with 0 standing for an unanswered group.
        CTMediaCloudRequest.getInstance().requestConsultEvaluation(getIntent().getStringExtra("replyid"),
                AccountUtils.getMemberId(this), rate(R.id.evaluation_rate1), rate(R.id.evaluation_rate2),
                rate(R.id.evaluation_rate3), text, JSONObject.class, new CmsSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // RESULT_OK before finish tells the caller the server accepted the
                        // evaluation.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(POAConsultEvaluationActivity.this, msg);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_evaluation_activity;
    }

    @Override
    protected int getTitleId() {
        return R.string.poa_evaluation_title;
    }
}
