/*
 * Shows a paged list of consultation questions under a header carousel of flash items, with a
 * floating button that opens the question editor once the user is logged in. initView wires the
 * pull-to-refresh recycler, the carousel and the button. afterViewInit starts a pull refresh that
 * calls loadData(1), and scrolling to the end calls loadData(nextPage). Each response goes through
 * handleData, which replaces or appends adapter rows, fills the carousel on page 1 and records the
 * refresh time under cacheKey. Subclasses can change the request, the item source, the adapter and
 * the first-guide step through the protected hooks. EventBus delivers afterLogin from its
 * registration in initData until onDestroy unregisters it.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.adapter.ConsultListAdapter;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.helper.ConsultNavigator;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ItemClickListener;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

public class POAConsultListFragment extends BaseFragment implements ItemClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Preferences key under which saveRefreshTime stores the last refresh time in seconds;
     * afterViewInit reads it back to label the refresh header.
     */
    protected String cacheKey = "POA_CONSULT_LIST";
    protected PullToRefreshRecyclerView pullRefreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected ConsultListAdapter adapter;
    protected RelativeLayout askQuestionsLayout;
    protected TextView askQuestionIcon;
    protected LoadingView loadingView;
    /**
     * Page passed to loadData on scroll loading; handleData sets it to one past the loaded page
     * only when the server reports a next page.
     */
    protected int nextPage;
    /**
     * Last non-empty response; onItemClick(int) reads its flash list, so carousel positions map to
     * the items that built the carousel.
     */
    protected ConsultListDataEntity consultData;
    protected BaseSlideNewsView slideNewsView;
    /**
     * Set by showFirstGuide from the stored flag; true means the guide broadcast is sent on this
     * load.
     */
    protected boolean showFirstGuide;
    /**
     * Intent action of the local broadcast that showFirstGuide sends while the stored flag is
     * still true.
     */
    protected String firstGuideAction = "first_poa_consult";

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registers under the method name afterLogin, so a completed login of type ADD_POA_CONSULT
        // can reopen the editor; onDestroy unregisters.
        cacheKey = "POA_CONSULT_LIST";
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView(View view) {
        pullRefreshView = findView(R.id.pull_to_refresh_recycler_view);
        pullRefreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Loading more is triggered by scrolling to the end rather than by pulling up, and it
        // calls onPullUpToRefresh.
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        pullRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        slideNewsView = new FiveSlideNewsView(currentActivity);//使用新闻滚动视图
        slideNewsView.setSingleTouchListener(this);
        // The carousel is wrapped in a LinearLayout and added as a header view, so it scrolls with
        // the list and is not an adapter row.
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideNewsView);
        recyclerView.addHeaderView(layout);
        // createAdapter is a hook so subclasses can supply their own ConsultListAdapter.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        askQuestionsLayout = findView(R.id.ask_questions_rl);
        // The fragment itself is the click listener; onClick tells the button apart by its id.
        askQuestionsLayout.setOnClickListener(this);
        // Circular background, 50dp by 50dp, with the theme gradient running left to right.
        askQuestionsLayout.setBackground(ShapeUtils.createCircleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP), TemplateManager.getGradientThemeColor(currentActivity), GradientDrawable.Orientation.LEFT_RIGHT));
        askQuestionIcon = findView(R.id.ask_question_icon);
        BgTool.setTextColorAndIcon(currentActivity, askQuestionIcon, R.string.text_icon_write_pen);
        loadingView = findView(R.id.loading_view);
        // Tapping the failure view retries from page 1.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData(1);
            }
        });
    }

    protected ConsultListAdapter createAdapter() {
        return new ConsultListAdapter(currentActivity);
    }

    /**
     * Seconds since the epoch of the last finished request; it is multiplied by 1000 when
     * formatted.
     */
    protected long lastRefreshTime = 0L;

    @Override
    protected void afterViewInit() {
        // Labels the header with the stored time before refreshing, e.g. a stored 1500000000 is
        // formatted as 1500000000000 milliseconds.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0L);
        if (pullRefreshView != null) {
            String refreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullRefreshView.setLastUpdatedLabel(refreshTime);
        }
        // Starts the pull-refresh animation, which leads to onPullDownToRefresh and so to
        // loadData(1); the 50 goes to the library call unchanged.
        pullRefreshView.doPullRefreshing(true, 50);
    }

    protected void loadData(final int page) {
        // Hides any earlier empty or failed state before the new request.
        loadingView.hide();
        requestConsultList(page, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity returnData) {
                handleData(returnData);
            }

            public void handleData(ConsultListDataEntity result) {
                // Closes the refresh indicators and saves the time before anything else, so even
                // an empty response ends the refresh and updates the label.
                finishRefresh();
                // Runs on every response that arrives, empty or not; the default showFirstGuide
                // broadcasts only while its stored flag is still true.
                checkFirstGuide();
                // A response counts as empty only when both the flash list and the item list are
                // null or empty; a response with only flash items still goes on.
                if (result == null || (isListEmpty(result.getFlash()) && isListEmpty(getConsultItems(result)))) {
                    // A later page only ends scroll loading; the loaded list stays.
                    if (page > 1) {
                        pullRefreshView.setHasMoreData(false);
                    } else {
                        loadingView.showEmpty();
                    }
                    return;
                }
                loadingView.hide();
                // Kept so that carousel clicks can look up the flash item by position.
                consultData = result;
                List<ConsultNewsItem> list = getConsultItems(result);
                // Page 1 rebuilds the carousel and replaces the list; later pages only append.
                if (page == 1) {
                    if (result.getFlash() != null) {//轮播新闻
                        List<NewItem> slideItems = new ArrayList<>();
                        // Each flash item is copied into a NewItem with its title, site id and
                        // icon as thumbnail, the form the carousel binds.
                        for (ConsultNewsItem newsItem : result.getFlash()) {
                            NewItem newItem = new NewItem();
                            newItem.setTitle(newsItem.getTitle());
                            newItem.setSiteid(newsItem.getSiteid());
                            newItem.setThumb(newsItem.getIcon());
                            slideItems.add(newItem);
                        }
                        SlideNewsEntity slideEntity = new SlideNewsEntity();
                        slideEntity.setLists(slideItems);
                        slideNewsView.bindData(slideEntity);
                    }
                    // Hook called with the page-1 items before they are set on the adapter; it
                    // does nothing by default.
                    onListLoaded(list);
                    adapter.setList(list);
                } else {
                    adapter.addList(list);
                }
                // Example: page 2 with a next page sets nextPage to 3 and keeps scroll loading on;
                // without one, scroll loading stops and nextPage stays unchanged.
                if (result.isNextpage()) {//判断是否有下一页
                    nextPage = page + 1;
                }
                pullRefreshView.setHasMoreData(result.isNextpage());
            }

            @Override
            public void onFailure(String message) {
                // On failure the failed view is shown whatever page was requested; tapping it
                // retries page 1.
                finishRefresh();
                loadingView.showFailed();
            }
        });
    }

    protected void onListLoaded(List<ConsultNewsItem> list) {
    }

    /**
     * Hook choosing which list of the response feeds the adapter; handleData also uses it in the
     * emptiness check.
     */
    protected List<ConsultNewsItem> getConsultItems(ConsultListDataEntity entity) {
        return entity.getData();
    }

    protected boolean isListEmpty(List<ConsultNewsItem> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Hook run on every response; the default delegates to showFirstGuide.
     */
    protected void checkFirstGuide() {
        showFirstGuide();
    }

    protected void requestConsultList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Requests 15 items per page.
        CTMediaCloudRequest.getInstance().requestPOAConsultList(page, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ask_questions_rl) {
            // Without a logged-in member a prompt is shown instead; after login, afterLogin opens
            // the editor if the login was started with ADD_POA_CONSULT.
            if (checkLogin(LoginType.ADD_POA_CONSULT)) {
                openEditConsult();
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes the adapter's items, and that item opens in the consult detail screen.
        ConsultNavigator.openConsultDetail(currentActivity, adapter.getItem(position), view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        // nextPage holds the page after the last one that reported a next page.
        loadData(nextPage);
    }

    /**
     * Ends both refresh states and saves the time; both the success and the failure path call it.
     */
    protected void finishRefresh() {
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        saveRefreshTime();
    }

    protected void saveRefreshTime() {
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds to match the multiplication by 1000 in afterViewInit, e.g.
        // 1500000000123 ms is saved as 1500000000.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        pullRefreshView.setLastUpdatedLabel(refreshTime);
    }

    /**
     * Carousel tap, delivered through the single-touch listener set in initView; position indexes
     * the flash list of consultData.
     */
    @Override
    public void onItemClick(int position) {
        // Without a response that has flash items there is nothing to open.
        if (consultData == null || consultData.getFlash() == null || consultData.getFlash().size() <= 0)
            return;
        ConsultNewsItem item = consultData.getFlash().get(position);
        // The detail screen receives a one-item list starting at position 0, so it shows only the
        // tapped item.
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> list = new ArrayList<>();
        list.add(item);
        entity.setPosition(0);
        entity.setLists(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, item, true);
    }

    /**
     * Returns true when a stored account has a non-empty member id; otherwise it shows a login
     * prompt and returns false, and the confirm button opens login with the given type so
     * afterLogin can resume.
     */
    protected boolean checkLogin(final LoginType loginType) {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        if (account == null || StringUtils.isEmpty(account.getMemberid())) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login), getString(
                    R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    ActivityUtils.startLoginActivity(currentActivity, loginType);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
            return false;
        }
        return true;
    }

    public void afterLogin(LoginAccountEntity entity) {
        // Opens the editor only after a successful login that was started with the type this
        // fragment's button uses.
        if (entity.isSuccess && entity.loginType == LoginType.ADD_POA_CONSULT) {
            openEditConsult();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void openEditConsult() {
        // The editor is opened with isConsult set to false.
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult", false));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    protected void showFirstGuide() {
        // The flag defaults to true, so a fresh install sends the broadcast once and then stores
        // false.
        showFirstGuide = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("FIRST_POA_CONSULT", true);
        if (showFirstGuide) {
            Intent intent = new Intent(firstGuideAction);
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
            XmlUtils.getInstance(currentActivity).saveKey("FIRST_POA_CONSULT", false);
        }
    }
}
