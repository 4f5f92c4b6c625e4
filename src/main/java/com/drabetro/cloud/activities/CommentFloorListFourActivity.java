package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.helpers.CommentHelper;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import ynurl.cxcn.com.R;

/**
 * The comments of one piece of content, page by page, through CommentHelper. Extras:
 * "content_id", "app_id" (the content's module), "share_site_id", and "topic_id" when known.
 * Tapping a comment opens its actions; a reply sent from the reply page reloads the list.
 */
public class CommentFloorListFourActivity extends Activity {
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_CONTENT_ID = "content_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SITE_ID = "share_site_id";
    public static final int PAGE_SIZE = 20;

    /**
     * Text of a reply left unsent; the reply page starts with it.
     */
    public static String draftContent;

    private long topicId;
    private String contentId;
    private int appId;
    private String siteId;
    private int page;
    private int total;
    private final List<Comment> comments = new ArrayList<>();
    private HashMap<Long, Boolean> reportCache;

    private TextView stateView;
    private Button moreButton;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_floor_list_activity);
        Intent intent = getIntent();
        topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0);
        contentId = intent.getStringExtra(EXTRA_CONTENT_ID);
        appId = intent.getIntExtra(EXTRA_APP_ID, 0);
        siteId = intent.getStringExtra(EXTRA_SITE_ID);

        stateView = (TextView) findViewById(R.id.comment_floor_state);
        moreButton = (Button) findViewById(R.id.comment_floor_more);
        ListView listView = (ListView) findViewById(R.id.comment_floor_list);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView anchor = (TextView) view.findViewById(R.id.comment_item_content);
                CommentHelper.showCommentActions(CommentFloorListFourActivity.this, anchor, topicId, contentId, appId,
                        siteId, comments.get(position), reportCache);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(page + 1);
            }
        });
        CommentHelper.loadCommentReports(this, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> reports) {
                reportCache = reports;
            }
        });
        loadPage(1);
    }

    /**
     * Called by CommentHelper after one of the comments was deleted.
     */
    public void onCommentDeleted() {
        loadPage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 500) return;
        if (resultCode == RESULT_OK) {
            draftContent = null;
            loadPage(1);
        } else if (data != null) {
            draftContent = data.getStringExtra("draft");
        }
    }

    // Page 1 goes through the topic load (which tells the topic id); later pages use that id.
    private void loadPage(final int wanted) {
        moreButton.setEnabled(false);
        CommentHelper.loadTopicComments(this, wanted == 1, topicId, contentId, wanted, PAGE_SIZE, appId,
                new CommentHelper.TopicLoadCallback() {
                    @Override
                    public void onTopicLoaded(boolean initTopicInfo, TopicLoadResp result) {
                        if (isFinishing()) return;
                        if (wanted == 1) comments.clear();
                        if (result != null) {
                            if (result.topic_id != 0) topicId = result.topic_id;
                            total = result.cmt_sum;
                            if (result.comments != null) comments.addAll(result.comments);
                        }
                        page = wanted;
                        adapter.notifyDataSetChanged();
                        showState(comments.isEmpty() ? getString(R.string.comment_none) : null);
                        boolean more = result != null && result.comments != null && !result.comments.isEmpty()
                                && comments.size() < total;
                        moreButton.setVisibility(more ? View.VISIBLE : View.GONE);
                        moreButton.setEnabled(true);
                    }

                    @Override
                    public void onTopicFailed(String msg) {
                        if (isFinishing()) return;
                        moreButton.setEnabled(true);
                        if (comments.isEmpty()) {
                            showState(TextUtils.isEmpty(msg) ? getString(R.string.comment_load_failed) : msg);
                        }
                    }
                });
    }

    private void showState(String text) {
        stateView.setText(text);
        stateView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return comments.get(position).comment_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.comment_floor_item, parent, false);
            Comment comment = comments.get(position);
            ((TextView) view.findViewById(R.id.comment_item_nick))
                    .setText(comment.passport == null ? "" : comment.passport.nickname);
            ((TextView) view.findViewById(R.id.comment_item_content)).setText(comment.content);
            return view;
        }
    }
}
