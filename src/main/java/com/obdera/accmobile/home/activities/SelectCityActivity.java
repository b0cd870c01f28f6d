/*
 * Lets the user pick a region from a server-fetched list that is sorted and indexed by letter, and
 * stores the choice. Three header rows sit above the list: the stored region, a row that starts
 * device location when tapped, and a grid of hot areas. findViews reads the stored region and
 * builds the headers, adapters and index widgets, then loadCityList fetches the data.
 * showProvinces fills the list and headers. Every way out goes through saveCity: an item tap, a
 * hot-area tap, the title back button or the hardware back key. saveCity writes preferences, posts
 * "refresh_area_info" on EventBus and finishes.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.location.LocationHelper;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.reponse.CityListHeaderBean;
import com.obdera.accmobile.faq.reponse.CityListResponse;
import com.obdera.accmobile.faq.reponse.LocationCityListResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.home.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.home.adapter.CityAdapter;
import com.obdera.accmobile.home.adapter.CommonViewHolder;
import com.obdera.accmobile.home.adapter.OnItemActionListener;
import com.obdera.accmobile.home.adapter.WrapperAdapter;
import com.obdera.accmobile.home.utils.DividerItemDecoration;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.simple.eventbus.EventBus;

public class SelectCityActivity extends BaseModelActivity  {

    /**
     * Filled by the loadCityList callback; hotAreaList is read later by the second delayed
     * runnable in showProvinces.
     */
    List<CityListResponse> provinceList, hotAreaList;
    private CityAdapter adapter;
    private RecyclerView recyclerView;
    private TextView currentCityView;
    private IndexBar indexBar;
    private LocationHelper locationManager;
    private WrapperAdapter headerAdapter;
    /**
     * Handed to the adapter at construction; the list rows are replaced through setData in
     * showProvinces.
     */
    private List<CityListResponse> cityList;
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the IndexBar and the SuspensionDecoration. It starts with the two header beans and
     * the sorted cities are appended after them, so its order follows the adapter rows below the
     * top header.
     */
    private List<BaseIndexPinyinBean> indexDatas;
    /**
     * Index 0 backs the location row and index 1 backs the hot-area grid; both views read these
     * beans when they rebind.
     */
    private List<CityListHeaderBean> headerBeans;
    private ArrayList<CityListResponse> sortedCities;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexDecoration;
    /**
     * Set only on a LOCATED update; once true, tapping the location row no longer restarts
     * location.
     */
    private boolean locationSuccess;
    private TextView sideBarHint;
    /**
     * Together with cityName, this is the region saved on back. It starts from preferences and is
     * overwritten by a successful location.
     */
    private int cityId;
    private String cityName;
    private LocationHelper.LocationInfo lbsInfo;
    private Context context;


    /**
     * Casts the context to Activity and asks for coarse location with request code 1 only when it
     * is not already granted. The request is asynchronous, so startLocation carries on without
     * waiting for the answer.
     */
    public static void checkLocationPermission(Context mContext) {

        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_select_city_layout);
        // Balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        titleBar.getTitle_text().setText("");
        // The title back button saves the current cityName and cityId, the same as the hardware
        // back key.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCity(cityName, cityId);
            }
        });
    }


    @Override
    protected void findViews() {

        cityName = AppPreferences2.getInstance().getRegionName();
        String cityIdstr = AppPreferences2.getInstance().getRegionId();
        // Without a stored id the default 110000 is used; a stored id that is not numeric makes
        // parseInt throw.
        if (!TextUtils.isEmpty(cityIdstr) && !"".equals(cityIdstr)) {
            cityId = Integer.parseInt(cityIdstr);
        } else {
            cityId = 110000;
        }

        // Kept for the anonymous adapter classes below, which need a Context.
        context = this;

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        indexDatas = new ArrayList<>();
        headerBeans = new ArrayList<>();
        // The location row's list always holds exactly one entry, because bindHeaderItem reads
        // get(0) from it.
        List<CityListResponse> tmpCityList = new ArrayList<CityListResponse>();//当前城市
        tmpCityList.add(new CityListResponse(cityName, 1, 1, cityId));
        headerBeans.add(new CityListHeaderBean(tmpCityList, "", ""));
        // Starts empty; showProvinces swaps in the server's hot-area list.
        List<CityListResponse> hotCityList = new ArrayList<CityListResponse>();//热点城市
        headerBeans.add(new CityListHeaderBean(hotCityList, "", ""));
        // The header beans go in first so that index entries line up with the header rows that
        // carry an index title.
        indexDatas.addAll(headerBeans);
        adapter = new CityAdapter(this, R.layout.item_select_city_layout, cityList);
        adapter.setItemListener(new OnItemActionListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // Reads name and id from the clicked item and saves them, which also closes the
                // screen.
                String CityName = adapter.getItem(position).getRegionName();
                int CityId = adapter.getItem(position).getRegionID();
                saveCity(CityName, CityId);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        // Header view types are the layout ids given to insertHeader, so each case matches one
        // inserted header.
        headerAdapter = new WrapperAdapter(adapter) {
            @Override
            protected void bindHeaderItem(CommonViewHolder holder, final int position, int viewType, Object item) {
                switch (viewType) {
                    case R.layout.select_city_header_top_layout: {

                        // Keeps the TextView in currentCityView so onLocationUpdate can change its
                        // text directly.
                        final CityListResponse header = (CityListResponse) item;

                        currentCityView = (TextView) holder.findView(R.id.tvCurrent);
                        holder.setText2(R.id.tvCurrent, header.getRegionName());
                        holder.findView(R.id.tvCurrent).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        break;
                    }
                    case R.layout.select_city_header_top_location_layout: {

                        // The item is headerBeans.get(0); its single entry supplies the label.
                        final CityListHeaderBean header = (CityListHeaderBean) item;
                        holder.setText2(R.id.tv_location_name, header.getCityList().get(0).getRegionName());
                        holder.findView(R.id.tv_location_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 定位当前城市
                                if (!locationSuccess) {
                                    startLocation();
                                }
                            }
                        });
                        break;
                    }

                    case R.layout.select_city_header_layout: {

                        CityListHeaderBean headerBean = (CityListHeaderBean) item;

                        // The nested grid is rebuilt on every bind, so a list set with setCityList
                        // appears once this header is notified.
                        RecyclerView headerRV = (RecyclerView) holder.findView(R.id.rvCity);
                        headerRV.setAdapter(new BaseRecyclerAdapter<CityListResponse>(context, R.layout.item_header_select_layout, headerBean.getCityList()){
                            @Override
                            public void fillItem(CommonViewHolder holder, final CityListResponse item) {
                                holder.setText2(R.id.tvName, item.getRegionName());
                                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        String CityName = item.getRegionName();
                                        int CityId = item.getRegionID();
                                        saveCity(CityName, CityId);
                                    }
                                });
                            }
                        });

                        // Three columns of hot areas.
                        headerRV.setLayoutManager(new GridLayoutManager(context, 3));
                        break;
                    }
                }
            }
        };

        // Positions 0, 1 and 2 hold the stored region, the location row and the hot-area grid.
        headerAdapter.insertHeader(0, R.layout.select_city_header_top_layout, new CityListResponse(cityName, 1 , 1 , cityId));
        headerAdapter.insertHeader(1, R.layout.select_city_header_top_location_layout, headerBeans.get(0));
        headerAdapter.insertHeader(2, R.layout.select_city_header_layout, headerBeans.get(1));
        recyclerView.setAdapter(headerAdapter);

        // 1.为RecyclerView设置ItemDecoration
        recyclerView.addItemDecoration(indexDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, indexDatas)
                // 设置头高度
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()))
                // 设置背景色
                .setColorTitleBg(0xffefefef)
                // 设置Index Text 大小
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                // 设置Index Text 颜色
                .setColorTitleFont(context.getResources().getColor(R.color.grey_999999))
                // 设置头数据
                .setHeaderViewCount(headerAdapter.getHeadersCount() - headerBeans.size()));

        // 3.为RecyclerView添加Divider
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        // 4.为IndexBar 设置居中的hint
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);

        // 5.IndexBar
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // The header offset is 3 headers minus 2 beans = 1: only the top header has no index
        // entry, so list row p matches indexDatas entry p-1.
        indexBar.setmPressedShowTextView(sideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)// 设置RecyclerView的LayoutManager
                .setHeaderViewCount(headerAdapter.getHeadersCount() - headerBeans.size());
        // 7.1城市列表数据
        loadCityList();
    }

    private void loadCityList() {

        // Shows loading before the network check; the offline branch replaces it with a retry
        // view.
        showLoadingView();
        hideErrorView();

        if (NetworkUtil.isNetworkAvailable(this)) {
            // The callback hides loading and error, then uses the first element of the result
            // data. It needs code 1 and a non-empty province list; otherwise it only logs.
            FaqApi.getInstance().getCityList(new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    hideErrorView();
                    hideLoadingView();
                    if (result.getData() != null) {
                        LocationCityListResponse cityListResp = (LocationCityListResponse) result.getData().get(0);
                        if (cityListResp != null && cityListResp.getCode() == 1 && cityListResp.getProvinceList().size() > 0) {
                            provinceList = cityListResp.getProvinceList();
                            hotAreaList = cityListResp.getHotAreaList();
                            if (provinceList.size() > 0) {
                                showProvinces(provinceList);
                            } else {

                                showErrorView();
                                errorView.setErrorText("暂无城市列表");
                            }
                        } else {
                            LogUtil.logError("");
                        }
                    }
                }
            });
        } else {
            showErrorView();
            errorView.setErrorText("");
            // Retrying reruns the whole load, including the network check.
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCityList();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
    }

    /**
     * Posts two runnables on the decor view with the same 500 ms delay, so they run on the UI
     * thread in posting order.
     */
    private void showProvinces(final List<CityListResponse> provinces) {

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Copies only name and id into new objects, so sorting does not reorder the
                // caller's list.
                sortedCities = new ArrayList<CityListResponse>();
                for (int i = 0; i < provinces.size(); i++) {
                    CityListResponse city = new CityListResponse();
                    city.setRegionName(provinces.get(i).getRegionName());
                    city.setRegionID(provinces.get(i).getRegionID());
                    sortedCities.add(city);
                }
                // The IndexBar's data helper sorts the copies in place before they reach the
                // adapter.
                indexBar.getDataHelper().sortSourceDatas(sortedCities);
                adapter.setData(sortedCities);
                headerAdapter.notifyDataSetChanged();//刷新所有Header
                // Appended after the header beans, then the same list goes to both the IndexBar
                // and the decoration so their letters and titles agree.
                indexDatas.addAll(sortedCities);
                indexBar.setmSourceDatas(indexDatas).invalidate();
                indexDecoration.setmDatas(indexDatas);
            }
        }, 500);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Resets the location row to an empty name while keeping the current cityId.
                CityListHeaderBean cityListHeaderBean1 = headerBeans.get(0);
                // Clearing before the add keeps exactly one entry, which the get(0) in the
                // location header needs.
                cityListHeaderBean1.getCityList().clear();//一定要记得先清除 否则重复
                cityListHeaderBean1.getCityList().add(new CityListResponse("", 1 , 1 , cityId));

                headerBeans.get(1).setCityList(hotAreaList);
                // Rows 1 and 2 are the location row and the hot-area grid; the top header is left
                // as it is.
                headerAdapter.notifyItemRangeChanged(1, 2);
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: the current region is saved, the screen finishes, and super is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCity(cityName, cityId);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameters shadow the fields, so each caller saves the values it passes. The id is
     * stored as a string, matching how findViews parses it.
     */
    private void saveCity(String cityName, int cityId) {
        AppPreferences2.getInstance().setRegionName(cityName);
        AppPreferences2.getInstance().setRegionId("" + cityId);
        // Posts 0 under the tag "refresh_area_info" so registered listeners can reload region data
        // before this screen closes.
        EventBus.getDefault().post(0, "refresh_area_info");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // locationManager is set only once startLocation has run, so cleanup is skipped when
        // location was never started.
        if (locationManager != null) {
            locationManager.deleteObserver(locationObserver);
            locationManager.stop();
        }
    }


    /**
     * Asks for permission, then attaches locationObserver to the LocationHelper singleton and
     * starts it.
     */
    private void startLocation() {
        checkLocationPermission(this);
        locationManager = LocationHelper.getInstance(this);
        locationManager.addObserver(locationObserver);
        locationManager.start(true);
    }

    private void onLocationUpdate(Object o) {

        // Reads the latest info from the singleton and ignores the update when it is null.
        lbsInfo = LocationHelper.getInstance(this).getLocationInfo();

        if (lbsInfo != null) {

            // The argument goes through String.valueOf before parseInt, so a numeric Integer or
            // String both work.
            switch (Integer.parseInt(String.valueOf(o))) {
                case LocationHelper.LOCATED:
                    // 定位成功
                    cityName = lbsInfo.cityName;
                    // A null cityId keeps the previous id, so the saved pair can mix a new name
                    // with an old id.
                    if (lbsInfo.cityId != null) {
                        cityId = Integer.parseInt(lbsInfo.cityId);
                    }

                    locationSuccess = true;
                    LogUtil.logError(">>>> location success ");
                    LogUtil.logError(">>>>lbsInfo cityName "+cityName);
                    LogUtil.logError(">>>>lbsInfo cityId "+cityId);

                    CityListHeaderBean cityListHeaderBean1 = headerBeans.get(0);
                    cityListHeaderBean1.getCityList().clear();//一定要记得先清除 否则重复
                    cityListHeaderBean1.getCityList().add(new CityListResponse(cityName, 1 , 1,  cityId));
                    // Relies on the top header having been bound, since currentCityView is set
                    // only in bindHeaderItem.
                    currentCityView.setText(cityName);
                    headerAdapter.notifyDataSetChanged();//刷新所有Header

                    // Stops updates after the first fix; onDestroy stops it again if the screen
                    // closes.
                    LocationHelper.getInstance(this).stop();
                    break;
                // On failure the location row shows an empty name and locationSuccess stays false,
                // so a later tap retries.
                case LocationHelper.FAILED:
                    // 定位错误
                    LogUtil.logError(">>>> location error ");
                    LogUtil.logError(">>>>lbsInfo cityName "+cityName);
                    LogUtil.logError(">>>>lbsInfo cityId "+cityId);
                    CityListHeaderBean cityListHeaderBean2 = headerBeans.get(0);
                    cityListHeaderBean2.getCityList().clear();//一定要记得先清除 否则重复
                    cityListHeaderBean2.getCityList().add(new CityListResponse("", 1 , 1 , cityId));
                    headerAdapter.notifyDataSetChanged();//刷新所有Header
                    break;
                default:
                    break;

            }

        }
    }


    /**
     * One instance is used for both addObserver and deleteObserver, so onDestroy removes the same
     * observer that startLocation attached.
     */
    Observer locationObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            onLocationUpdate(arg);
        }
    };


}
