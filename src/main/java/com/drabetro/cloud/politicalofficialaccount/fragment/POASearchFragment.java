/*
 * Runs a keyword search on the CMS, shows the answer in a child POARecommendFragment and keeps a
 * list of past keywords. An editor action in the keyword box and a tap on a history row both go
 * through search(), which moves the keyword to the top of the history before sending
 * requestPOASearch. On success the child's old results are cleared and the new ones shown; on
 * failure the message is shown as a toast. The history lives only in the adapter's list, so it
 * lasts as long as this fragment's adapter.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.SearchHistoryHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

/**
 * Host of POARecommendFragment: searches the typed keyword on the CMS and shows the results there;
 * the searched keywords, newest first, are the history SearchHistoryHelper shows (a tap searches
 * again, the delete mark removes one).
 */
public class POASearchFragment extends BaseFragment implements TextView.OnEditorActionListener,
        BaseRecyclerAdapter.OnItemClickListener, SearchHistoryHelper.OnDeleteClickListener {
    private EditText keywordView;
    private BaseRecyclerViewAdapter<String> historyAdapter;
    /**
     * Created with the fragment, so search callbacks always have a target; initView puts it into
     * the result container.
     */
    private POARecommendFragment resultFragment = new POARecommendFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.poa_search_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        keywordView = findView(R.id.poa_search_keyword);
        keywordView.setOnEditorActionListener(this);
        RecyclerView historyView = findView(R.id.poa_search_history);
        historyView.setLayoutManager(new LinearLayoutManager(currentActivity));
        // The anonymous adapter passes itself and this fragment to SearchHistoryHelper, so the
        // helper can read the list and report delete taps to onDelete.
        historyAdapter = new BaseRecyclerViewAdapter<String>(currentActivity) {
            @Override
            public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return SearchHistoryHelper.createViewHolder(parent, viewType);
            }

            @Override
            protected void onBindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position, String item) {
                SearchHistoryHelper.bindViewHolder(holder, getList(), position, this, POASearchFragment.this);
            }
        };
        historyAdapter.setOnItemClickListener(this);
        historyView.setAdapter(historyAdapter);
        // commit() is asynchronous: the child is attached after the current main-thread work.
        getChildFragmentManager().beginTransaction().replace(R.id.poa_search_result, resultFragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, searches the trimmed text; returning true
        // consumes the action.
        search(keywordView.getText().toString().trim());
        return true;
    }

    private void search(final String keyword) {
        // Blank or whitespace-only input stops here, before the history changes or any request is
        // sent.
        if (keyword.isEmpty()) return;
        List<String> history = historyAdapter.getList();
        // Removing before inserting at 0 keeps each keyword once, newest first: with history [a,
        // b], searching b gives [b, a], and searching c then gives [c, b, a].
        history.remove(keyword);
        history.add(0, keyword);
        historyAdapter.notifyDataSetChanged();
        CTMediaCloudRequest.getInstance().requestPOASearch(keyword, POASearchResultListEntity.class,
                new CmsSubscriber<POASearchResultListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POASearchResultListEntity result) {
                        // Clearing first keeps the previous keyword's results from mixing with the
                        // new ones.
                        resultFragment.clearResults();
                        resultFragment.showSearchResult(result, keyword);
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The box shows the tapped keyword; the stored keyword, trimmed when it was saved, is
        // searched as it is.
        keywordView.setText(historyAdapter.getItem(position));
        search(historyAdapter.getItem(position));
    }

    @Override
    public void onDelete(View view, int position) {
        // Removes the keyword from the adapter's list by position.
        historyAdapter.getList().remove(position);
    }

    @Override
    public void onClick(View view) {
    }
}
