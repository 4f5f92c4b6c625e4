package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.helpers.CommentHelper;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import ynurl.cxcn.com.R;

/**
 * Writes a reply to one comment and sends it through CommentHelper.submitReply. Extras as
 * CommentHelper.openReplyPage puts them. Sent: RESULT_OK with the new "comment_id" (0 when the
 * backend does not tell it). Left unsent: RESULT_CANCELED with the text as "draft".
 */
public class ReplyCommentActivity extends Activity {
    private long topicId;
    private long replyId;
    private String contentId;
    private int appId;
    private String siteId;

    private EditText editText;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_comment_activity);
        Intent intent = getIntent();
        topicId = intent.getLongExtra("topic_id", 0);
        replyId = intent.getLongExtra("reply_id", 0);
        contentId = intent.getStringExtra("content_id");
        appId = intent.getIntExtra("app_id", 0);
        siteId = intent.getStringExtra("share_site_id");

        ((TextView) findViewById(R.id.reply_nick)).setText(
                getString(R.string.comment_reply_to, intent.getStringExtra("reply_nick")));
        editText = (EditText) findViewById(R.id.reply_edit);
        String draft = intent.getStringExtra("draft");
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            editText.setSelection(draft.length());
        }
        sendButton = (Button) findViewById(R.id.reply_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login screen, where a send may have stopped without an answer.
        sendButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra("draft", editText.getText().toString()));
        super.onBackPressed();
    }

    private void send() {
        String content = editText.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.show(this, R.string.comment_empty);
            return;
        }
        sendButton.setEnabled(false);
        CommentHelper.submitReply(this, topicId, content, replyId, contentId, appId, siteId,
                new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        // error_code -1: accepted, but held back for its sensitive words
                        boolean sensitive = resp != null && resp.error_code == -1;
                        ToastUtils.show(ReplyCommentActivity.this, sensitive
                                ? R.string.commit_reply_success_but_sensitive_words : R.string.send_success);
                        setResult(RESULT_OK, new Intent().putExtra("comment_id", resp == null ? 0 : resp.id));
                        finish();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        sendButton.setEnabled(true);
                        ToastUtils.show(ReplyCommentActivity.this, TextUtils.isEmpty(e.error_msg)
                                ? getString(R.string.comment_send_failed) : e.error_msg);
                    }
                });
    }
}
