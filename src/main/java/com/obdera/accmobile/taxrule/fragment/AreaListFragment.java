/*
 * Shows a scrollable list of regions with a letter side bar and a header holding the located city
 * and up to three recently opened regions, and opens the class list screen for a tapped region.
 * initData2 inflates the layout and looks up views, then refreshAreas fills the adapter from the
 * local region store when it has rows, or otherwise from a network request whose results are saved
 * to that store first. Every tap, on a list row or a header text, goes through openClassList,
 * which records the region in the recent-area store before launching the activity.
 * refreshLocationBar rebuilds the header from that store, so on the next resume it includes the
 * region just opened. initViews must run before refreshAreas and bindListeners, because both use
 * the views and daos it creates.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.adapter.AreaRecyclerAdapter;
import com.obdera.accmobile.taxrule.database.LawRegionDao;
import com.obdera.accmobile.taxrule.database.RecentAreaDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.AreaEntity2;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.request.task.AreaRequest;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AreaListFragment extends AppBaseFragment implements View.OnClickListener {
    private static final String TAG = AreaListFragment.class.getSimpleName();
    private LRecyclerView listView;
    private AreaRecyclerAdapter areaAdapter;
    /**
     * Local region store; refreshAreas calls hasRegions on it to choose between loading local rows
     * and requesting the server, and it is replaced by a fresh instance when server results
     * arrive.
     */
    private LawRegionDao areaDao;
    // 保存服务器获取的城市列表
    private ArrayList<AreaEntity> savedAreas;
    // slibar
    private SideBar sideBar;
    // 区域list
    private FrameLayout areaShowLayout;
    //自定义头部容器
    private RelativeLayout locationAreaLayout;
    /**
     * Row holding the three recent-area texts; hidden when the recent-area store is empty.
     */
    private RelativeLayout locationLayout;
    /**
     * Shows the located city name from preferences; tapping it opens that city by name.
     */
    private TextView locationText;
    private TextView locationText1;
    private TextView locationText2;
    private TextView locationText3;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Store of regions the user has opened, read for the header and written by saveRecentArea.
     */
    private RecentAreaDao recentAreaDao;

    private LRecyclerViewAdapter lRecyclerAdapter;
    // 发送请求
    private RequestParams requestType;
    /**
     * Inflated header that lRecyclerAdapter shows above the region rows; all header views are
     * found inside it.
     */
    private View headView;

    @Override
    public TitleBar createTitleBar() {
        // The fragment supplies no title bar of its own.
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The findView lookups in initViews resolve ids in this layout, so it is inflated first.
        initLayout(R.layout.laws_fragment_area);
        initViews();
        // 绑定事件
        bindListeners();
        // 获取城市列表
        refreshAreas();
        // 绑定事件
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshAreas();
            }
        });
        // 事件绑定
        bindListeners();
    }

    private void refreshAreas() {
        // Four cases: online with local rows loads them; online without rows requests the server;
        // offline with rows loads them and shows a popup; offline without rows hides the list and
        // side bar and shows the error view with retry.
        if (NetworkUtil.isNetworkAvailable(getContext())) { // 网络连接可用
                // Local rows win even when online, so the server list is requested only while the
                // store is empty.
                if (areaDao.hasRegions()) {
                // 如果本地存在，直接加载本地数据
                loadSavedAreas(); // 加载本地数据
                areaShowLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                hideErrorView();
                bindListeners();
            } else { // 本地没有数据，加载网络请求结果
                showLoadingView();
                requestType = TaxUrlType.AREA_LIST;
                AreaRequest<AreaEntity> areaRequest = new AreaRequest<>(requestType,
                        new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult result) {
                                // Only a non-empty result is saved and shown; a null or empty
                                // result shows a failure popup. The loading view is hidden in both
                                // cases.
                                if (result != null && result.getData() != null && result.getData().size() > 0) {
                                    List<AreaEntity> areaList = result.getData();
                                    areaDao = new LawRegionDao();
                                    // Rows are saved without clearing the store first, since this
                                    // branch runs only when hasRegions reported no rows.
                                    for (AreaEntity areaEntity : areaList) {
                                        areaDao.saveRegion(areaEntity);
                                    }
                                    // The adapter gets the server list directly rather than
                                    // reading it back from the store.
                                    areaAdapter.setItems(areaList);
                                    areaAdapter.notifyDataSetChanged();
                                    bindListeners();
                                } else {
                                    PopupUtils.showPopup(getContext(), R.drawable.pop_image_tscw,R.string.please_online_fault);
                                }
                                hideLoadingView();
                            }
                        });
                areaRequest.execute();
                // These visibility changes follow execute at once and do not depend on what the
                // callback later receives.
                areaShowLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                bindListeners();
                hideErrorView();

            }
            // The header is refreshed here only on the online path; the offline path relies on
            // onResume.
            refreshLocationBar();
        } else {
            // 若网络不可用
                if (areaDao.hasRegions()) {
                loadSavedAreas();
                bindListeners();// 加载数据库数据
                PopupUtils.showPopup(getContext(), R.drawable.pop_image_tscw, "暂无网络");
            } else { // 若数据库中无数据
                PopupUtils.showPopup(getContext(), R.drawable.pop_image_tscw, "暂无网络");
                // With no rows and no network there is nothing to list, so only the error view
                // with its retry button remains.
                errorView.setRetryVisible(true);
                sideBar.setVisibility(View.GONE);
                areaShowLayout.setVisibility(View.GONE);
            }
        }

    }

    // 获取listView头布局里控件
    protected void initViews() {
        listView = (LRecyclerView) findView(R.id.list_list);
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        areaAdapter = new AreaRecyclerAdapter();
        // The wrapper lets a header view sit above the rows produced by areaAdapter.
        lRecyclerAdapter = new LRecyclerViewAdapter(areaAdapter);
        // Inflated with listView as parent for layout params but not attached, since the header
        // adapter adds it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.laws_list_headview, listView, false);
        lRecyclerAdapter.addHeaderView(headView);
        listView.setAdapter(lRecyclerAdapter);
        // The whole region list is loaded at once, so paging and pull-to-refresh are switched off.
        listView.setLoadMoreEnabled(false);
        listView.setPullRefreshEnabled(false);
        sideBar = (SideBar) findView(R.id.slidebar);
        areaShowLayout = (FrameLayout) findView(R.id.areashow_layout);
        recentAreaDao = new RecentAreaDao(
                getContext());
        // 获取自定义头部容器，用于显示最近区域信息
        locationAreaLayout = (RelativeLayout) headView.findViewById(R.id.location_area);
        locationLayout = (RelativeLayout) headView.findViewById(R.id.location_rl);
        locationText = (TextView) headView.findViewById(R.id.location);
        locationText1 = (TextView) headView.findViewById(R.id.bt_location1);
        locationText2 = (TextView) headView.findViewById(R.id.bt_location2);
        locationText3 = (TextView) headView.findViewById(R.id.bt_location3);
        // Created here so refreshAreas can call hasRegions before any network result exists.
        areaDao = new LawRegionDao();
    }

    private void loadSavedAreas() {
        // A null or empty result leaves the adapter's current items untouched.
        savedAreas = areaDao.getRegions();
        if (savedAreas != null && savedAreas.size() > 0) {
            areaAdapter.setItems(savedAreas);
            areaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新最近浏览地区信息的自定义头部容器
        refreshLocationBar();
    }

    // 刷新最近浏览地区信息的自定义头部容器
    private void refreshLocationBar() {
        // A missing name or the nationwide name hides the located-city row; any other name is
        // shown in locationText.
        String cityId = AppPreferences2.getInstance().getLocationCityName();
        if (StringUtil.isNotEmpty(cityId)) {
            if (AppPreferences2.getInstance().getLocationCityName().equals("全国")) {
                locationAreaLayout.setVisibility(View.GONE);
            } else {
                locationAreaLayout.setVisibility(View.VISIBLE);
                locationText.setText(AppPreferences2.getInstance().getLocationCityName());
            }

        } else {
            locationAreaLayout.setVisibility(View.GONE);
        }
        // 获取最近浏览地区
        List<AreaEntity2> areas = recentAreaDao.getAreas();
        // The array is sized to the number of recent areas, but only indices 0 to 2 map to views;
        // with five recent areas, indices 3 and 4 match no branch and are skipped.
        TextView[] texts = new TextView[areas.size()];
        if (texts.length == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < texts.length; i++) {
                String location = areas.get(i).getAreaName();
                // The second and third texts are made visible when they get a name; the first
                // keeps the visibility its layout gives it.
                if (i == 0) {
                    texts[i] = locationText1;
                    texts[i].setText(location);
                } else if (i == 1) {
                    texts[i] = locationText2;
                    locationText2.setText(location);
                    locationText2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    texts[i] = locationText3;
                    locationText3.setText(location);
                    locationText3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets this fragment as the click listener on the four header texts, replacing any earlier
     * listener, and wires the side bar and row clicks.
     */
    protected void bindListeners() {
        locationText1.setOnClickListener(this);
        locationText2.setOnClickListener(this);
        locationText3.setOnClickListener(this);
        locationText.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the first character of the touched letter to a row position; -1
                // means no row matches, so the list does not scroll.
                int position = areaAdapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.smoothScrollToPosition(position);
                }
            }
        });

        areaAdapter.setOnItemClickListener(new ItemClickListener<AreaEntity>() {
            @Override
            public void onClick(AreaEntity area) {
                if (area != null) {
                    openClassList(area);
                }
            }
        });
    }
    private void openClassList(AreaEntity area){
        // The area is recorded before the activity starts, so the header shows it when this
        // fragment resumes.
        saveRecentArea(area);
        Intent intent = new Intent(getContext(), ClassesListActivity.class);
        Bundle bun = new Bundle();
        // Extras: the display name as title, the numeric id as a string under "area", and option
        // "1".
        bun.putString("title", area.getName());
        bun.putString("area", String.valueOf(area.getId()));
        bun.putString("option", "1");
        intent.putExtras(bun);
        startActivity(intent);
    }
    /**
     * Builds a recent-area record stamped with the current formatted date. addArea runs only when
     * updateArea returns 0, so an area already in the store is not added a second time.
     */
    private void saveRecentArea(AreaEntity area) {
        AreaEntity2 recententity = new AreaEntity2();
        recententity.setName(area.getName());
        recententity.setId(String.valueOf(area.getId()));
        recententity.setDate(DateUtil.format(new Date()));
        int flag = recentAreaDao.updateArea(recententity);
        if (flag == 0) {
            recentAreaDao.addArea(recententity);
        }
    }
    @Override
    public void onClick(View v) {
        // Header texts hold only names, so a fresh entity is built from the shown text and its id
        // is looked up by that name.
        AreaEntity entity = new AreaEntity();
        switch (v.getId()) {
            case R.id.location:
                String title = locationText.getText().toString();
                entity.setName(title);
                // The located-city text opens without an emptiness check, while the three recent
                // texts below open only when their name is not empty.
                entity.setId(Integer.valueOf(lookupAreaId(title)));
                openClassList(entity);
                break;
            case R.id.bt_location1:
                String bt1 = locationText1.getText().toString();
                entity.setName(bt1);
                entity.setId(Integer.valueOf(lookupAreaId(bt1)));
                 if (StringUtil.isNotEmpty(bt1)) {
                     openClassList(entity);
                 }

                break;
            case R.id.bt_location2:
                String bt2 = locationText2.getText().toString();
                entity.setName(bt2);
                entity.setId(Integer.valueOf(lookupAreaId(bt2)));
                 if (StringUtil.isNotEmpty(bt2)) {
                     openClassList(entity);
                 }

                break;
            case R.id.bt_location3:
                String  bt3 = locationText3.getText().toString();
                entity.setName(bt3);
                entity.setId(Integer.valueOf(lookupAreaId(bt3)));
                if (StringUtil.isNotEmpty(bt3)) {
                    openClassList(entity);
                }
                break;
        }
    }

    /**
     * Uses a new LawRegionDao on each call and returns the id string that onClick parses with
     * Integer.valueOf.
     */
    private String lookupAreaId(String regionName) {
        LawRegionDao regionDao = new LawRegionDao();
        return regionDao.getProvinceId(regionName);
    }

}
