/*
 * Shows search results as one flat list of account, question and info sections, each led by a
 * category header row. The result comes either from the entity and keyWord arguments in
 * afterViewInit or from showSearchResult, which fills only an empty adapter, so a caller that
 * replaces results calls clearResults first. buildSearchItems flattens the three groups in a fixed
 * order and tags every item with the keyword to highlight. onItemClick asks SearchResultHelper for
 * the row type and opens the matching detail screen. Pull refresh, pull loading and scroll loading
 * are all turned off, so the list changes only through these calls.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.helper.ConsultNavigator;
import com.drabetro.cloud.politicalofficialaccount.adapter.PoaSearchResultAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.CategoryEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.AccountItemUtils;
import com.drabetro.cloud.politicalofficialaccount.helper.PoaNewsItemHelper;
import com.drabetro.cloud.politicalofficialaccount.helper.SearchResultHelper;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

/**
 * 显示搜索结果列表的页面
 */
public class POARecommendFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {
    protected PullToRefreshRecyclerView pullRefreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected PoaSearchResultAdapter adapter;

    @Override
    protected void initView(View view) {
        pullRefreshView = findView(R.id.newslistview);
        // All pull and scroll loading is off, so the recycler acts as a plain list.
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(false);
        pullRefreshView.setPullRefreshEnabled(false);
        recyclerView = pullRefreshView.getRefreshableView();
        adapter = new PoaSearchResultAdapter(recyclerView, currentActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The arguments may carry a result from the start; without one the list stays empty until
        // showSearchResult.
        POASearchResultListEntity entity = null;
        String keyWord = null;
        if (getArguments() != null) {
            entity = (POASearchResultListEntity) getArguments().getSerializable("entity");
            keyWord = getArguments().getString("keyWord");
        }
        if (entity != null)
            adapter.setList(buildSearchItems(entity, keyWord));
    }

    /**
     * adapter is null before initView, and then there is nothing to clear.
     */
    public void clearResults() {
        if (adapter != null)
            adapter.clear();
    }

    public void showSearchResult(POASearchResultListEntity result, String keyWord) {
        // Fills the list only while it is empty, so a second result is ignored until clearResults
        // runs.
        if (adapter != null && adapter.getDataSize() == 0) {
            adapter.setList(buildSearchItems(result, keyWord));
        }
    }

    /**
     * Builds the rows in order: accounts, then questions, then info items, each non-empty group
     * led by a header row. Example: 2 accounts, no questions and 1 info item give 5 rows: header,
     * account, account, header, info. The passed items themselves are changed: each gets the
     * keyword, and the last item of each group has its bottom hidden.
     */
    private List<POASearchResultItemEntity> buildSearchItems(POASearchResultListEntity result, String keyWord) {
        List<POASearchResultItemEntity> entityList = new ArrayList<>();
        if (!isGovEmpty(result)) {
            POASearchResultItemEntity poaSearchResultItemEntity = new POASearchResultItemEntity();
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.setName(currentActivity.getResources().getString(R.string.political_official_account));
            // The account header hides both its top and its bottom, while the question and info
            // headers show both.
            categoryEntity.setIsBottomVisible(false);
            categoryEntity.setIsTopVisible(false);
            poaSearchResultItemEntity.setCategory(categoryEntity);
            entityList.add(poaSearchResultItemEntity);

            List<POAAccountEntity> list = result.getGov().getData();
            for (int i = 0; i < list.size(); i++) {
                POAAccountEntity poaAccountEntity = list.get(i);
                // The last item of the group hides its bottom part, just before the next header
                // row.
                if (i == list.size() - 1) {
                    poaAccountEntity.setIsBottomVisible(false);
                }
                poaAccountEntity.setHighlightWord(keyWord);
                POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
                itemEntity.setAccount(poaAccountEntity);
                entityList.add(itemEntity);
            }
        }
        if (!isPoliticsEmpty(result)) {
            POASearchResultItemEntity poaSearchResultItemEntity = new POASearchResultItemEntity();
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.setName(currentActivity.getResources().getString(R.string.politics_question));
            categoryEntity.setIsBottomVisible(true);
            categoryEntity.setIsTopVisible(true);
            poaSearchResultItemEntity.setCategory(categoryEntity);
            entityList.add(poaSearchResultItemEntity);

            List<ConsultNewsItem> list = result.getPolitics().getData();
            for (int i = 0; i < list.size(); i++) {
                ConsultNewsItem consultNewsItem = list.get(i);
                if (i == list.size() - 1) {
                    consultNewsItem.setIsBottomVisible(false);
                }
                consultNewsItem.highlightWord = keyWord;
                POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
                itemEntity.setConsult(consultNewsItem);
                entityList.add(itemEntity);
            }
        }
        if (!isInformationEmpty(result)) {
            POASearchResultItemEntity poaSearchResultItemEntity = new POASearchResultItemEntity();
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.setName(currentActivity.getResources().getString(R.string.information));
            categoryEntity.setIsBottomVisible(true);
            categoryEntity.setIsTopVisible(true);
            poaSearchResultItemEntity.setCategory(categoryEntity);
            entityList.add(poaSearchResultItemEntity);

            List<POAInfoItemEntity> list = result.getInformation().getData();
            for (int i = 0; i < list.size(); i++) {
                POAInfoItemEntity infoItemEntity = list.get(i);
                if (i == list.size() - 1) {
                    infoItemEntity.setIsBottomVisible(false);
                }
                infoItemEntity.highlightWord = keyWord;
                POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
                itemEntity.setInfo(infoItemEntity);
                entityList.add(itemEntity);
            }
        }

        return entityList;
    }

    /**
     * A group counts as empty when the result, the group or its data is null, or the data has no
     * items.
     */
    private boolean isInformationEmpty(POASearchResultListEntity result) {
        return result == null || result.getInformation() == null || result.getInformation().getData()
                == null || result.getInformation().getData().size() <= 0;
    }

    /**
     * The same rule as above, for the account group.
     */
    private boolean isGovEmpty(POASearchResultListEntity result) {
        return result == null || result.getGov() == null || result.getGov().getData() == null || result.getGov().getData().size() <= 0;
    }

    private boolean isPoliticsEmpty(POASearchResultListEntity result) {
        return result == null || result.getPolitics() == null || result.getPolitics().getData() == null || result.getPolitics().getData().size() <= 0;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ignores clicks that arrive before any rows are set.
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) return;
        // position indexes the adapter list directly, header rows included.
        POASearchResultItemEntity item = adapter.getList().get(position);
        // Type 2 opens a question and 3 opens an account; a header row (11) opens nothing, and
        // everything else goes to the info detail path.
        switch (SearchResultHelper.getResultType(item)) {
            case 2:
                ConsultNavigator.openConsultDetail(currentActivity, item.getConsult(), view);
                break;
            case 3:
                AccountItemUtils.openAccountDetail(currentActivity, item.getAccount());
                break;
            case 11:
                break;
            default:
                PoaNewsItemHelper.openNewsDetail(currentActivity, item.getInfo(), view);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle bundle) {

    }
}
