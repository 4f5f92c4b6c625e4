/*
 * Shows a three-level region picker (province, city and area spinners) above a list of departments
 * or political official accounts for the chosen region, and tracks the one the user selects.
 * afterViewInit calls loadStartData, whose result is stored in startData and passed to
 * restoreSelection, which pre-fills spinner texts and calls loadAreas or loadDepartments for the
 * saved level. Each successful loadAreas fills one spinner and then calls loadDepartments, whose
 * result replaces the list, selects its first entry and reports to selectListener. The isConsult
 * argument picks the consult or the POA request for every area and department load, and a spinner
 * click first clears the levels below it through resetSelection.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultSelectAdapter;
import com.drabetro.cloud.consult.listener.ConsultSelectListener;
import com.drabetro.cloud.consult.data.ConsultDataService;
import com.drabetro.cloud.consult.entity.ConsultAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.POAConsultAreaListEntity;
import com.drabetro.cloud.consult.view.ConsultSelectSpinner;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import ynurl.cxcn.com.R;

public class ConsultSelectFragment extends BaseFragment {

    protected ConsultSelectSpinner provinceSpinner;
    protected ConsultSelectSpinner citySpinner;
    protected ConsultSelectSpinner areaSpinner;
    protected RecyclerView poaRecyclerView;
    protected LoadingView loadingView;
    protected TextView moduleNameView;
    protected OpenCmsClient areaRequest;
    protected OpenCmsClient departmentRequest;
    protected String titleText;
    protected ConsultStartDataEntity startData;
    protected List<ConsultAreaEntity> provinceList; //省列表
    protected List<ConsultAreaEntity> cityList;     //市列表
    protected List<ConsultAreaEntity> areaList;     //区列表
    protected List<ConsultDepartmentEntity> departmentList; //单位列表
    /**
     * Cid of the highlighted department; set from the first entry on each successful department
     * load and from list clicks, and returned by getSelectedCid.
     */
    protected String selectedCid; // 选中单位
    /**
     * Index in departmentList of the highlighted entry; the list click handler uses it to unselect
     * the old entry, and it goes back to 0 on each load and reset.
     */
    protected int selectedIndex = 0; //选中的单位位置
    protected boolean isConsult;
    protected TextView noPoaNoticeView;
    /**
     * Set true when a department list arrives or the user picks another entry, and false when a
     * spinner selection resets the list; each change is passed to selectListener.
     */
    public boolean selectionChanged;


    private ConsultSelectAdapter adapter;
    private ConsultSelectListener selectListener;

    public String getSelectedCid() {
        return selectedCid;
    }

    public ConsultStartDataEntity getStartData() {
        return startData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_select_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With no arguments or no such key, isConsult stays false and the fragment uses the
            // political official account requests and texts.
            isConsult = getArguments().getBoolean("isConsult", false);
        }
        if (isConsult) {
            // The title is the "choose" string followed by the department string, or by the
            // political official account string in the other mode.
            titleText = getResources().getString(R.string.choose) + getResources().getString(R.string.department);
        } else {
            titleText = getResources().getString(R.string.choose)
                    + getResources().getString(R.string.political_official_account);
        }
    }

    @Override
    protected void initView(View view) {
        provinceSpinner = findView(R.id.province_select_spinner);
        provinceSpinner.initText(getResources().getString(R.string.province), "");

        citySpinner = findView(R.id.city_select_spinner);
        citySpinner.initText(getResources().getString(R.string.poa_city), "");

        areaSpinner = findView(R.id.area_select_spinner);
        areaSpinner.initText(getResources().getString(R.string.poa_area), "");

        moduleNameView = findView(R.id.module_name);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        poaRecyclerView = findView(R.id.poa_select_rv);
        poaRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ConsultSelectAdapter(currentActivity);
        poaRecyclerView.setAdapter(adapter);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retrying after a failed load restarts from the start data, not from the last
                // area or department request.
                loadStartData();
            }
        });

        noPoaNoticeView = findView(R.id.no_poa_notice);
        // The no_poa_notice string is a format pattern whose placeholder takes the department or
        // account wording that matches isConsult.
        String notice = String.format(getString(R.string.no_poa_notice), isConsult ? getResources().getString(R.string.department) :
                getResources().getString(R.string.political_official_account));
        noPoaNoticeView.setText(notice);
    }

    @Override
    protected void afterViewInit() {
        loadStartData();
        moduleNameView.setText(titleText);

        // The spinner position is used directly as an index into provinceList, which works because
        // toQuestionAreas keeps the list order.
        provinceSpinner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (provinceList == null) {
                    return;
                }
                // A level 1 reset clears both the city and area spinners and empties the
                // department list before the new loads start.
                resetSelection(1);

                ConsultAreaEntity areaEntity = provinceList.get(position);
                // The child level is the clicked entry's level plus one, so a province at level 1
                // asks for its cities (level 2); departments are requested for the province alone,
                // with city and area passed as 0.
                loadAreas(areaEntity.getCurrent_id(), areaEntity.getLevel() + 1);
                loadDepartments(areaEntity.getCurrent_id(), 0, 0);
            }
        });

        citySpinner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (cityList == null) {
                    return;
                }

                resetSelection(2);

                ConsultAreaEntity areaEntity = cityList.get(position);
                loadAreas(areaEntity.getCurrent_id(), areaEntity.getLevel() + 1);
                // Only the city id is sent; the province and area slots stay 0.
                loadDepartments(0, areaEntity.getCurrent_id(), 0);
            }
        });

        areaSpinner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (areaList == null) {
                    return;
                }

                // A level 3 reset leaves both spinners above alone and only clears the list; no
                // further area level is loaded.
                resetSelection(3);
                ConsultAreaEntity areaEntity = areaList.get(position);
                loadDepartments(0, 0, areaEntity.getCurrent_id());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A click on the entry that is already selected does nothing, so selectionChanged
                // is not raised again.
                if (departmentList == null || selectedIndex == position) {
                    return;
                }

                selectionChanged = true;
                if (selectListener != null) {
                    selectListener.onSelectChanged(selectionChanged);
                }

                // The old entry is unselected before the new one is marked, so one entry carries
                // the selected flag, and notifyDataSetChanged redraws both.
                departmentList.get(selectedIndex).setSelected(false);
                selectedCid = departmentList.get(position).getCid();
                departmentList.get(position).setSelected(true);
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        loadingView.startLoading();
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so every click falls to the default branch.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 恢复选择地区
     */
    protected void restoreSelection() {
        // Levels 1 and 2 are handled explicitly; any other value takes the last branch, which
        // reads the province and city names.
        int level = startData.getLevel();
        if (level == 1) {
            if (startData.getProvince_id() == 0 || TextUtils.isEmpty(startData.getProvince_name())) {
                // With no saved province, level 1 areas are requested with id 0, which loads the
                // province list and then departments for (0, 0, 0).
                loadAreas(0, 1);
            } else {
                provinceSpinner.setSingleText(startData.getProvince_name());
                // A saved province at level 1 loads its cities (level 2), and that success branch
                // requests departments for the province.
                loadAreas(startData.getProvince_id(), level + 1);
                citySpinner.setVisibility(View.VISIBLE);
            }
        } else if (level == 2) {
            provinceSpinner.setSingleText(startData.getProvince_name());
            if (startData.getCity_id() == 0 || TextUtils.isEmpty(startData.getCity_name())) {
                // Without a saved city, level - 1 = 1 is requested, so the province list is loaded
                // rather than the province's cities.
                loadAreas(startData.getProvince_id(), level - 1);
            } else {
                citySpinner.setSingleText(startData.getCity_name());
                // With a saved city, level + 1 = 3 loads its areas, and the success branch
                // requests departments for (0, cityId, 0).
                loadAreas(startData.getCity_id(), level + 1);
                areaSpinner.setVisibility(View.VISIBLE);
            }
        } else {
            provinceSpinner.setSingleText(startData.getProvince_name());
            citySpinner.setSingleText(startData.getCity_name());
            if (startData.getArea_id() == 0 || TextUtils.isEmpty(startData.getArea_name())) {
                // For a level 3 start without an area, level - 1 = 2 loads the province's cities
                // and then departments for the province.
                loadAreas(startData.getProvince_id(), level - 1);
            } else {
                areaSpinner.setSingleText(startData.getArea_name());
                // With a saved area only the department list is loaded; no spinner receives list
                // data, so the spinners show just the restored names.
                loadDepartments(0, 0, startData.getArea_id());
            }
        }
    }

    /**
     * 加载部门数据
     */
    protected void loadDepartments(int province, int city, int area) {
        CmsSubscriber<ConsultDepartmentListDataEntity> subscriber =
                new CmsSubscriber<ConsultDepartmentListDataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultDepartmentListDataEntity data) {
                        // A null result, a null list or an empty list all show the notice and
                        // leave departmentList, selectedCid and selectedIndex unchanged.
                        if (data == null || data.getLists() == null || data.getLists().size() <= 0) {
                            noPoaNoticeView.setVisibility(View.VISIBLE);
                        } else {
                            noPoaNoticeView.setVisibility(View.GONE);
                            departmentList = data.getLists();
                            // The first department is selected by default, and selectedIndex
                            // points at it.
                            selectedIndex = 0;
                            departmentList.get(0).setSelected(true);
                            // The last entry has its bottom hidden: with three entries, entry 0 is
                            // selected and entry 2 loses its bottom; with one entry, both flags
                            // land on the same item.
                            departmentList.get(departmentList.size() - 1).setIsBottomVisible(false);
                            selectedCid = departmentList.get(0).getCid();
                            adapter.setList(departmentList);
                            selectionChanged = true;
                            if (selectListener != null) {
                                selectListener.onSelectChanged(selectionChanged);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Area and department failures both switch the loading view to its failed
                        // state, whose click reloads the start data.
                        loadingView.loadFailed();
                    }
                };

        if (isConsult) {
            requestConsultDepartments(province, city, area, subscriber);
        } else {
            requestDepartments(province, city, area, subscriber);
        }
    }

    protected void requestDepartments(int province, int city, int area, CmsSubscriber<ConsultDepartmentListDataEntity> subscriber) {
        departmentRequest = CTMediaCloudRequest.getInstance().requestPOAGroupList(province, city, area, ConsultDepartmentListDataEntity.class,
                subscriber);
    }

    protected void requestConsultDepartments(int province, int city, int area, CmsSubscriber<ConsultDepartmentListDataEntity> subscriber) {
        departmentRequest = CTMediaCloudRequest.getInstance().requestConsultGroupList(province, city, area, ConsultDepartmentListDataEntity.class,
                subscriber);
    }

    /**
     * 加载地区组数据
     */
    protected void loadAreas(final int id, final int level) {
        CmsSubscriber<POAConsultAreaListEntity> subscriber = new CmsSubscriber<POAConsultAreaListEntity>(currentActivity) {
            @Override
            public void onSuccess(POAConsultAreaListEntity data) {
                // The level sent with the request decides which spinner and list the result fills;
                // any level other than 1 or 2 is treated as the area level.
                if (level == 1) { //省
                    provinceList = data.getLists();
                    provinceSpinner.setData(toQuestionAreas(provinceList));
                    // After provinces load, departments are requested with all three ids 0.
                    loadDepartments(0, 0, 0);
                } else if (level == 2) {  //市
                    cityList = data.getLists();
                    // At level 2 the id is the province id, so it goes in the province slot of the
                    // department request.
                    loadDepartments(id, 0, 0);
                    citySpinner.setData(toQuestionAreas(cityList));
                } else {  //区
                    areaList = data.getLists();
                    // At level 3 the id is the city id, so departments are requested for that
                    // city.
                    loadDepartments(0, id, 0);
                    areaSpinner.setData(toQuestionAreas(areaList));
                }
            }

            @Override
            public void onFailure(String message) {
                loadingView.loadFailed();
            }
        };

        if (isConsult) {
            requestConsultAreas(id, level, subscriber);
        } else {
            requestAreas(id, level, subscriber);
        }
    }

    protected void requestAreas(int id, int level, CmsSubscriber<POAConsultAreaListEntity> subscriber) {
        // Each call replaces the areaRequest reference with the new client, as requestDepartments
        // does for departmentRequest.
        areaRequest = CTMediaCloudRequest.getInstance().requestPOAAreaList(id, level, POAConsultAreaListEntity.class, subscriber);
    }

    protected void requestConsultAreas(int id, int level, CmsSubscriber<POAConsultAreaListEntity> subscriber) {
        areaRequest = CTMediaCloudRequest.getInstance().requestConsultAreaList(id, level, POAConsultAreaListEntity.class, subscriber);
    }

    /**
     * 获取初始化数据
     */
    protected void loadStartData() {
        ConsultDataService.requestStartData(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingView.loadFailed();
            }

            @Override
            public void onNext(Object data) {
                handleStartData((ConsultStartDataEntity) data);
            }

            private void handleStartData(ConsultStartDataEntity data) {
                if (data == null) {
                    loadingView.loadEmpty();
                    return;
                }
                // startData must be set before restoreSelection, which reads its level, ids and
                // names.
                startData = data;
                loadingView.loadSuccess();
                restoreSelection();
            }
        });
    }

    /**
     * ConsultAreaEntity 转成 ConsultQuestionAreaEntity
     */
    protected List<ConsultQuestionAreaEntity> toQuestionAreas(List<ConsultAreaEntity> list) {
        // Null or empty input returns null rather than an empty list, and that null goes straight
        // to the spinner's setData.
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<ConsultQuestionAreaEntity> questionAreas = new ArrayList<>();
        ConsultQuestionAreaEntity questionAreaEntity;
        for (ConsultAreaEntity areaEntity : list) {
            questionAreaEntity = new ConsultQuestionAreaEntity();
            // Only the name is copied; ids stay in the source list, and the loop keeps order so a
            // spinner position maps to the same index in provinceList, cityList or areaList.
            questionAreaEntity.setName(areaEntity.getName());
            questionAreas.add(questionAreaEntity);
        }
        return questionAreas;
    }

    /**
     * 重置选择内容（联动逻辑）
     *
     * @param from 某一层触发重置
     */
    protected void resetSelection(int from) {
        // Clearing the flag tells the listener that no department counts as chosen until the next
        // list loads.
        selectionChanged = false;
        if (selectListener != null) {
            selectListener.onSelectChanged(selectionChanged);
        }
        // The index goes back to 0 because the adapter is emptied, and the first entry of the next
        // loaded list becomes selected.
        selectedIndex = 0;
        //选中的项必须重置
        adapter.clear();
        // from 1 clears city and area, from 2 clears only area, and from 3 clears neither spinner;
        // every call empties the list.
        if (from <= 1) { //城市
            citySpinner.reset();
            citySpinner.setVisibility(View.GONE);
        }
        if (from <= 2) { //区县
            areaSpinner.setVisibility(View.GONE);
            areaSpinner.reset();
        }
    }

    /**
     * The listener is optional; each notification site checks it for null.
     */
    public void setSelectListener(ConsultSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
