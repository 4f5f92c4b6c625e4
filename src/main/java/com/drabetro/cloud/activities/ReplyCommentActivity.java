/*
 * Shows who is being replied to and an edit box seeded with the draft extra. It sends the text
 * with the intent's ids through CommentHelper.submitReply. On success it toasts and finishes with
 * RESULT_OK; on failure it toasts the error and stays open with the text kept. Leaving with back
 * hands the current text to the caller as the draft.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.helpers.CommentHelper;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import ynurl.cxcn.com.R;

/**
 * Writes a reply (extras of CommentHelper.openReplyPage) and sends it through
 * CommentHelper.submitReply: RESULT_OK when sent, else RESULT_CANCELED with the text as "draft".
 */
public class ReplyCommentActivity extends Activity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_comment_activity);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.reply_nick)).setText(
                getString(R.string.comment_reply_to, intent.getStringExtra("reply_nick")));
        editText = (EditText) findViewById(R.id.reply_edit);
        editText.setText(intent.getStringExtra("draft"));
        findViewById(R.id.reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing id extras arrive as 0.
                CommentHelper.submitReply(ReplyCommentActivity.this, intent.getLongExtra("topic_id", 0),
                        editText.getText().toString(), intent.getLongExtra("reply_id", 0),
                        intent.getStringExtra("content_id"), intent.getIntExtra("app_id", 0),
                        intent.getStringExtra("share_site_id"), new CyanRequestListener<SubmitResp>() {
                            @Override
                            public void onRequestSucceeded(SubmitResp resp) {
                                // error_code -1: kept back for its sensitive words
                                ToastUtils.show(ReplyCommentActivity.this, resp != null && resp.error_code == -1
                                        ? R.string.commit_reply_success_but_sensitive_words : R.string.send_success);
                                // No intent goes with RESULT_OK, so the comment list clears its
                                // kept draft and reloads page 1.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                // The page stays open, so the same text can be sent again or taken
                                // back as a draft.
                                ToastUtils.show(ReplyCommentActivity.this, e.error_msg);
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Even an empty box is returned, so the caller's draft becomes whatever was left in it.
        setResult(RESULT_CANCELED, new Intent().putExtra("draft", editText.getText().toString()));
        super.onBackPressed();
    }
}
