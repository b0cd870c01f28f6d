/*
 * Lets the user pick a region from an A–Z list. Regions come from the local LawRegionDao table,
 * and the server is asked only when that table is empty. Fetched regions are saved one by one, and
 * the adapter is then rebuilt from the DAO's rows rather than from the response. updateUI wires
 * the letter side bar, item taps and the back button. A tap either stores the region as the user's
 * location and posts it on EventBus under the tag "update_location", or, when a requestCode extra
 * was given, hands the region back to the caller as a result.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.UserPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.taxrule.adapter.AreaListAdapter;
import com.obdera.accmobile.taxrule.database.LawRegionDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.listener.NoOpCallback;
import com.obdera.accmobile.taxrule.request.task.AreaRequest;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description :列表地区选择
 */
public class AreaListActivity extends BaseModelActivity implements View.OnClickListener {
    private ListView areaListView;
    private AreaListAdapter areaAdapter;
    private ArrayList<AreaEntity> areas;
    private SideBar sideBar;//右侧A-Z控件
    private AreaEntity selectedArea;
    private FrameLayout areaShowLayout;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "requestCode" extra; -1 when the extra is absent, which selects the
     * save-location branch of the item click handler instead of the return-result branch.
     */
    private int requestCode;
    private NoOpCallback noOpCallback = new NoOpCallback() {
    };


    @Override
    protected void init() {
        setContentView(R.layout.laws_area_laypout);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void findViews() {
        requestCode = getIntent().getIntExtra("requestCode", -1);
        // Paired with the unregister call in onDestroy, so the subscription ends with the
        // activity.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("选择您所在地区");
        areaListView = (ListView) findViewById(R.id.list_list);
        sideBar = (SideBar) findViewById(R.id.slidebar);
        areaShowLayout = (FrameLayout) findViewById(R.id.areashow_layout);
        areaListView.setSelector(R.color.title_bg);
        // Runs after the list, side bar and layout views are looked up, since loadAreas writes to
        // areaListView.
        loadAreas();
    }


    /**
     * 加载地区信息
     */
    private void loadAreas() {
        LawRegionDao regionDao = new LawRegionDao();
        areas = regionDao.getRegions();
        // A null or empty local table falls through to a network request; otherwise the cached
        // rows are shown at once with no request.
        if (areas != null && areas.size() > 0) {
            areaListView.setVisibility(View.VISIBLE);
            errorView.setShown(false);
            areaAdapter = new AreaListAdapter(this, areas);
            areaListView.setAdapter(areaAdapter);
        } else {
            requestAreaList();
        }
    }


    private void requestAreaList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The first-login flag is cleared as soon as a remote fetch starts, before its outcome
            // is known.
            UserPreferences.getInstance().setFirstLogin(false);
            TaxUrlType urlType = TaxUrlType.AREA_LIST;
            AreaRequest<List<AreaEntity>> request = new AreaRequest<>(urlType, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Success needs a non-null result with at least one item; anything else shows
                    // the offline popup and leaves the list as it was.
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        List<AreaEntity> areaEntities = result.getData();
                        LawRegionDao regionDao = new LawRegionDao();
                        for (AreaEntity areaEntity : areaEntities) {
                            regionDao.saveRegion(areaEntity);
                        }
                        // The adapter is built from what the DAO returns after saving, not from
                        // the response list itself.
                        areas = regionDao.getRegions();
                        areaAdapter = new AreaListAdapter(activity, areas);
                        areaListView.setAdapter(areaAdapter);
                        // Re-runs updateUI so the side bar, item and back listeners are attached
                        // after a network load as well.
                        updateUI();
                    } else {
                        PopupUtils.showPopup(activity, R.drawable.pop_image_tscw, R.string.please_online_fault);
                    }
                    hideLoading();
                }
            });
            request.execute();
        } else {
            // Offline with an empty table: only the popup is shown and no request is made.
            PopupUtils.showPopup(this, R.drawable.pop_image_tscw, R.string.please_online_fault);
        }
    }


    @Override
    protected void updateUI() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = areaAdapter.getPositionForLetter(s.charAt(0));
                // getPositionForLetter gives -1 when no region starts with the touched letter, and
                // the list then stays where it is.
                if (position != -1) {
                    areaListView.setSelection(position);
                }
            }
        });
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // requestCode -1 updates the stored location; any other value returns the tapped
                // region to the caller.
                if (requestCode == -1) {
                    // A position past the end of the loaded list just closes the screen, with a
                    // toast asking to retry.
                    if (areas == null || areas.size() <= position) {
                        finish();
                        Toast.makeText(activity, "地区数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Picking the region already stored only closes the screen;
                        // Integer.valueOf needs the stored city id to be numeric text.
                        if (areas.get(position).getId() != Integer.valueOf(UserPreferences.getInstance().getLocationCityNameId())) {
                            showLoading();
                            AreaEntity area = areas.get(position);
                            selectedArea = area;
                            // Id and name are written to UserPreferences before the event is
                            // posted, so "update_location" subscribers read the new values.
                            UserPreferences.getInstance().setLocationCityNameId(String.valueOf(area.getId()));
                            UserPreferences.getInstance().setLocationCityName(String.valueOf(area.getName()));
                            EventBus.getDefault().post(new Bundle(), "update_location");
                            hideLoading();
                            finish();
                        } else {
                            finish();
                        }
                    }
                } else {
                    // Result mode returns areaId, areaName and areaEnname as extras with result
                    // code 0; with no regions loaded, the tap does nothing.
                    if (areas != null && areas.size() > 0) {
                        Intent i = new Intent();
                        i.putExtra("areaId", areas.get(position).getId());
                        i.putExtra("areaName", areas.get(position).getName());
                        i.putExtra("areaEnname", areas.get(position).getAreaEnname());
                        setResult(0, i);
                        finish();
                    }
                }
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void showLoading() {
        // noinspection ConstantConditions
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage("正在加载，请稍候...").setHorizontal(false).show();
        }
    }

    private void hideLoading() {

        // Does nothing when no dialog is held; clearing the field lets the next showLoading create
        // a fresh one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    protected void release() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
