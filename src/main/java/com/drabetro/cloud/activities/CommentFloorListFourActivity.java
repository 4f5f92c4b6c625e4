/*
 * Lists the comments of one content a page of 20 at a time, with a button for the next page. A tap
 * on a comment opens CommentHelper's actions for it. Page 1 loads the topic itself and stores its
 * topic id, which later pages and the comment actions then use. Report marks arrive separately and
 * fill a map shared with every action dialog. Replies come back through onActivityResult, which
 * keeps an unsent draft and reloads page 1 after a sent one.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.helpers.CommentHelper;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.HashMap;

import rx.functions.Action1;
import ynurl.cxcn.com.R;

// The comments of one content. Extras: "content_id", "app_id" (module), "share_site_id".
public class CommentFloorListFourActivity extends Activity {
    // a reply left unsent; the reply page starts with it
    public static String draftContent;

    /**
     * Zero until page 1 has loaded, then set again from every page that loads.
     */
    private long topicId;
    /**
     * The last page that loaded; the more button asks for the one after it.
     */
    private int page;
    /**
     * Comment id to report mark, filled from CommentHelper.loadCommentReports and handed to each
     * action dialog.
     */
    private HashMap<Long, Boolean> reportCache = new HashMap<>();
    private ArrayAdapter<Comment> adapter;
    private View moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_floor_list_activity);
        final Intent intent = getIntent();
        adapter = new ArrayAdapter<Comment>(this, R.layout.comment_floor_item, R.id.comment_item_content) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Comment comment = getItem(position);
                ((TextView) view.findViewById(R.id.comment_item_nick)).setText(comment.passport.nickname);
                ((TextView) view.findViewById(R.id.comment_item_content)).setText(comment.content);
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.comment_floor_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentHelper.showCommentActions(CommentFloorListFourActivity.this,
                        (TextView) view.findViewById(R.id.comment_item_content), topicId,
                        intent.getStringExtra("content_id"), intent.getIntExtra("app_id", 0),
                        intent.getStringExtra("share_site_id"), adapter.getItem(position), reportCache);
            }
        });
        moreButton = findViewById(R.id.comment_floor_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(page + 1);
            }
        });
        CommentHelper.loadCommentReports(this, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> reports) {
                if (reports != null) reportCache.putAll(reports);
            }
        });
        loadPage(1);
    }

    /**
     * Goes back to page 1, whose success clears the list before refilling it, so the deleted
     * comment drops out.
     */
    public void onCommentDeleted() {
        loadPage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, and a null result clears the kept draft.
        if (requestCode != 500) return;
        draftContent = data == null ? null : data.getStringExtra("draft");
        if (resultCode == RESULT_OK) loadPage(1);
    }

    // page 1 loads the topic (and learns its id), later pages go by topic id
    private void loadPage(final int wanted) {
        CommentHelper.loadTopicComments(this, wanted == 1, topicId, getIntent().getStringExtra("content_id"), wanted,
                20, getIntent().getIntExtra("app_id", 0), new CommentHelper.TopicLoadCallback() {
                    @Override
                    public void onTopicLoaded(boolean initTopicInfo, TopicLoadResp result) {
                        // Only page 1 starts over; later pages append to what is shown.
                        if (wanted == 1) adapter.clear();
                        topicId = result.topic_id;
                        adapter.addAll(result.comments);
                        page = wanted;
                        // The button stays while the page was not empty and fewer comments are
                        // listed than cmt_sum. With cmt_sum 45, the count is 40 after pages 1 and
                        // 2, so the button stays; page 3 adds 5, the count reaches 45 and the
                        // button goes.
                        boolean more = !result.comments.isEmpty() && adapter.getCount() < result.cmt_sum;
                        moreButton.setVisibility(more ? View.VISIBLE : View.GONE);
                        // An empty string clears the state line once anything is listed.
                        showState(adapter.isEmpty() ? getString(R.string.comment_none) : "");
                    }

                    @Override
                    public void onTopicFailed(String msg) {
                        // The list is left as it was; only the state line shows the message.
                        showState(msg);
                    }
                });
    }

    private void showState(String text) {
        ((TextView) findViewById(R.id.comment_floor_state)).setText(text);
    }
}
