// Stand-in for the app's sign-in screen (no account service here): stores the member, posts the login.
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;

import de.greenrobot.event.EventBus;

import ynurl.cxcn.com.R;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        final EditText memberView = (EditText) findViewById(R.id.login_member);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEntity account = new AccountEntity();
                account.setMemberid(memberView.getText().toString().trim());
                AccountUtils.saveAccountEntity(LoginActivity.this, account);
                LoginType loginType = (LoginType) getIntent().getSerializableExtra(ActivityUtils.EXTRA_LOGIN_TYPE);
                EventBus.getDefault().post(new LoginAccountEntity(AccountUtils.isLogin(LoginActivity.this), loginType));
                finish();
            }
        });
    }
}
