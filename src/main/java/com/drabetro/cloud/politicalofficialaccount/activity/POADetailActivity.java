package com.drabetro.cloud.politicalofficialaccount.activity;

import ynurl.cxcn.com.R;

/**
 * The page of one political official account (extra "accountid"), plainest form.
 */
public class POADetailActivity extends POAMoreActivity {

    /**
     * Only the title differs; the layout and the back button come from POAMoreActivity.
     */
    @Override
    protected int getTitleId() {
        return R.string.poa_detail_title;
    }
}
