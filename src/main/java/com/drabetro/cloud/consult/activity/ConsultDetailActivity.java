/*
 * Shows one consult's detail as a RecyclerView list. onCreate reads the ConsultNewsItem extra,
 * sets the title and calls loadDetail, which requests the consult's rows and hands them to
 * DetailAdapter. ConsultDetailUtils decides each row's view type, creates its holder and binds it.
 * LoadingView shows the loading, empty or failed state, and a tap on the failed state loads again.
 * Coming back from the evaluation page reloads the list, and onDestroy cancels the latest request.
 */
package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.ConsultDetailUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

/**
 * A consult's detail: the question, the replies and the evaluations, one row each, through
 * ConsultDetailUtils. Extra EXTRA_CONSULT holds the ConsultNewsItem.
 */
public class ConsultDetailActivity extends Activity {
    public static final String EXTRA_CONSULT = "consult";
    // request code ConsultDetailUtils' "go evaluate" row starts the evaluation page with
    public static final int REQUEST_EVALUATION = 111;

    /**
     * This can be null when the extra is missing; loadDetail then shows the empty state without
     * sending a request.
     */
    private ConsultNewsItem consult;
    private LoadingView loadingView;
    private DetailAdapter adapter;
    /**
     * Holds only the most recent request; each call to loadDetail replaces it.
     */
    private OpenCmsClient request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_detail_activity);
        consult = (ConsultNewsItem) getIntent().getSerializableExtra(EXTRA_CONSULT);

        TextView titleView = (TextView) findViewById(R.id.consult_detail_title);
        // Guarded against a missing extra, so the page still opens, with an empty title.
        titleView.setText(consult != null ? consult.getTitle() : "");
        findViewById(R.id.consult_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.consult_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadDetail();
            }
        });
        loadDetail();
    }

    /**
     * Called from onCreate, from a tap on the failed state and from onActivityResult. Each call
     * sends a new request for the same contentid and the current member id.
     */
    private void loadDetail() {
        if (consult == null) {
            loadingView.loadEmpty();
            return;
        }
        loadingView.startLoading();
        request = CTMediaCloudRequest.getInstance().requestConsultDetail(consult.getContentid(),
                AccountUtils.getMemberId(this), JSONObject.class, new CmsSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // the answer is {"lists":[...]}, one row per question, reply or evaluation
                        JSONArray lists = data == null ? null : data.getJSONArray("lists");
                        // fastjson turns each array element into a POAConsultDetailItemEntity. A
                        // null body, a missing "lists" key and an empty array all lead to the
                        // empty state.
                        List<POAConsultDetailItemEntity> items = lists == null ? null
                                : lists.toJavaList(POAConsultDetailItemEntity.class);
                        if (items == null || items.isEmpty()) {
                            loadingView.loadEmpty();
                            return;
                        }
                        loadingView.loadSuccess();
                        // The rows are shown only when there is at least one, after the loading
                        // view has switched to success.
                        adapter.setList(items);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.loadFailed();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the evaluation page: show the evaluation, if one was given
        if (requestCode == REQUEST_EVALUATION) {
            // The reload runs whatever the result code, so leaving the evaluation page without
            // evaluating also fetches the rows again.
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Static, so it keeps no reference to the activity. Rows are created and bound entirely by
     * ConsultDetailUtils, keyed by the view type it returns for each item.
     */
    private static class DetailAdapter extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
        private List<POAConsultDetailItemEntity> list = new ArrayList<>();

        void setList(List<POAConsultDetailItemEntity> list) {
            // The given list is kept, not copied. It is never null or empty here, because
            // onSuccess returns before this call in those cases.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The type returned here is the viewType that createViewHolder receives, so both must
            // agree inside ConsultDetailUtils.
            return ConsultDetailUtils.getItemViewType(list.get(position));
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ConsultDetailUtils.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            ConsultDetailUtils.bindViewHolder(holder, list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
