package com.drabetro.cloud.politicalofficialaccount.activity;

import ynurl.cxcn.com.R;

/**
 * The evaluation page of the reply in extra "replyid" (request code 111), plainest form.
 */
public class POAConsultEvaluationActivity extends POAMoreActivity {

    @Override
    protected int getTitleId() {
        return R.string.poa_evaluation_title;
    }
}
