/*
 * Lets the user pick a continuing-education region from an expandable list of provinces. Province
 * data comes from a signed, time-stamped GET request whose response is parsed as XML. The cached
 * list is used instead when the network is down, the request fails, parsing fails or the response
 * code is not "0". The current city from the location callback decides which province is expanded,
 * and when GPS is off the user is sent to the system location settings. Choosing a region either
 * opens LoginActivity or, in the join flow, registers the main account in the region, logs it in,
 * caches it and opens SubjectActivity.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.ProvinceAdapter;
import com.obdera.accmobile.jijiao.api.DataCallback;
import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.data.presenter.CodeMsgPresenterFactory;
import com.obdera.accmobile.jijiao.data.presenter.JixuAccountPresenterFactory;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.accmobile.jijiao.util.LocationHelper;
import com.obdera.accmobile.jijiao.util.ToastUtil;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.MessageDialog;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.data.ResponseCallback;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PromptUtil;
import com.obdera.framework.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区
 *  
 */

public class RegionActivity<S> extends BaseModelActivity implements EListView.OnPullListener {
    private EListView listView;
    private LoadError loadError;
    private ProvinceAdapter adapter;
    /**
     * Holds the list currently shown. parseRegions and loadLocalRegions replace it. The location
     * listener, the side bar and onActivityResult read it to decide whether a reload is needed.
     */
    private List<Province> provinces = new ArrayList<Province>();

    private LocationHelper locationHelper;
    /**
     * Starts empty and is updated on each location fix. showRegions expands every province whose
     * title appears in it.
     */
    private String city = "";
    private BDLocation location;
    private SideBar sideBar;
    private TextView dialogText;

    /**
     * Static, so a value set through setCurrentProvince persists across instances. openLogin
     * passes it to the login page, and it may still be null at that point.
     */
    private static Province currentProvince;// 传给登录页面的省份
    public static void setCurrentProvince(Province currentProvince) {

        RegionActivity.currentProvince = currentProvince;
    }

    /**
     * Read in findViews from the launching intent's extras, so the intent must carry an extras
     * bundle.
     */
    private boolean isAddJiJiao;//从加入继续教育按钮上进来的,逻辑和从别的进来的有区别.

    /**
     * Created on the first enterRegion call and reused afterwards, so its params map is
     * overwritten by each later call.
     */
    private CodeMsgPresenterFactory<S> regionRequest;

    /**
     * The adapter calls this when a region is chosen. A confirm dialog appears only when four
     * conditions hold: the screen was opened from the join button, the region's isOpenAllFuncs and
     * isShowReg are both "1", and the user is logged in to the main app. In the dialog, "否" opens
     * the login page and "是" registers the account in the region. In every other case the login
     * page opens directly.
     */
    private DataCallback<Region> regionCallback = new DataCallback<Region>() {

        @Override
        public void onResult(final Region data) {

            if(isAddJiJiao&&"1".equals(data.getIsOpenAllFuncs())&&"1".equals(data.getIsShowReg())
                    &&AppPreferences.isLogin()){//询问是否使用网校账号进入，选否则打开登录页面

                // 加入之前弹出提示窗再次确认
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.show();
                ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
                views.messageText.setText("你是否要使用网校账号进入继续教育？");
                views.cancelButton.setText("否");
                views.confirmButton.setText("是");

                views.cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        openLogin(data);//打开登录页面
                    }
                });
                views.confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                                        enterRegion(data);


                    }
                });
             }else{


                openLogin(data);//打开登录页面

            }


        }
    };




    /**
     * 定位服务回调
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is only logged. With a non-empty city, the already loaded list is redrawn
            // so the matching province is expanded; if nothing is loaded yet, the list is fetched
            // from the server or the cache. An empty city shows a toast and stops location
            // updates.
            location = bdLocation;
            if (location != null) {
                city = location.getCity();

                if (city != null && !city.equals("")) {
                    if (provinces != null && !provinces.isEmpty()) {
                        showRegions(provinces);
                    } else {
                        if (NetworkUtil.isNetworkAvailable(RegionActivity.this)) {// 如果网络可用，则从服务器获取最新数据
                            loadRegions(false);
                        } else {
                            loadLocalRegions();
                        }
                    }

                } else {
                    PromptUtil.showToast(context, "获取位置信息失败");
                    locationHelper.stop();
                }
            } else {
                Logger.warn(tag, "获取位置信息失败");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        setContentView(R.layout.ji_region_layout);

    }

    @Override
    protected void findViews() {

        isAddJiJiao = getIntent().getExtras().getBoolean("isAddJiJiao",
                false);
        initLocation();
    }

    private void initLocation() {

        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
        }

        // When GPS is off, no listener is attached here. onActivityResult for request code 2
        // starts tracking once the user comes back from settings with GPS turned on.
        if (locationHelper.isGpsEnabled(context)) {
            locationHelper.start();
            locationHelper.addListener(locationListener);
        } else {
            requestGpsPermission();
        }
    }

    @Override
    protected void setListeners() {

        listView = (EListView) findViewById(R.id.regionList);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        sideBar = (SideBar) findViewById(R.id.regon_sidebar);
        dialogText = (TextView) findViewById(R.id.regon_dialog);
        // The side bar shows the currently touched letter in dialogText.
        sideBar.setTextView(dialogText);
        titleBar.getTitle_text().setText("地区选择");

        // Only pull-to-refresh is used. Loading more is turned off, and onLoadMore is left empty
        // to match.
        listView.setPullLoadEnable(false);
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void updateUI() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button simply finishes the screen without choosing a region.
                finish();

            }
        });

        listView.setOnPullListener(this, 9526);

        //点击加载失败的按钮,重试
        loadError.setOnRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry does nothing while the network is still unavailable, so the error view
                // stays visible.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadError.setVisibility(View.GONE);
                    initLocation();
                    loadRegions(false);
                }
            }
        });


        // 实现A-Z快捷查询
        sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener());

    }

    @Override
    protected void initExtra() {
        // The first load uses the server when a network is available and the local cache
        // otherwise.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadRegions(false);
        } else {
            loadLocalRegions();
        }
    }

    /**
     * 加载地区
     */
    private void loadRegions(boolean isPullAction) {
        Map<String, String> params = new HashMap<String, String>();
        String dateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The pkey is a digest of the fixed prefix plus the timestamp that is also sent as ptime.
        // Both values must come from the same dateStr, formatted yyyy-MM-dd HH:mm:ss.
        params.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + dateStr));
        params.put("ptime", dateStr);


        String url = StringUtil
                .buildUrl("http://edu.example/MobileApi/JxjyLogin/GetArea", params);

        // 下拉刷新的footer和中心加载loadingView不能同时出现

        if (isPullAction) {
            // Both the success and the error path stop the pull indicator. The centre loading view
            // is hidden only by showRegions, or by loadLocalRegions when the cache is empty.
            listView.startRefresh();
        } else {
            loadingView.showView();
        }

        System.out.println("url123================== = "+url);

        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url,
                new Response.Listener<InputStream>() {

                    @Override
                    public void onResponse(InputStream response) {
                        handleStream(response);
                    }

                    void handleStream(InputStream result) {
                        listView.stopRefresh();
                        // A null stream, or a null map from the XML parser, falls back to the
                        // cached list. Otherwise parseRegions checks the response code.
                        if (result != null) {
                            Map<String, Object> objMap = XmlParsers.parseProvinceGroups(result);
                            if (null != objMap) {
                                Logger.info("info", "获取地区成功");
                                parseRegions(objMap);

                            } else {
                                Logger.info("info", "获取地区失败");
                                loadLocalRegions();// 解析失败则加载本地数据

                            }
                        } else {
                            Logger.info("info", "获取地区失败");
                            loadLocalRegions();// 网络请求失败则加载本地数据

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    Logger.error(tag, error.getMessage());
                }
                Logger.info("info", "获取地区失败");
                listView.stopRefresh();
                loadLocalRegions();// 网络请求失败则加载本地数据

            }
        });

        Logger.info(tag, "getRegion = " + url);
        // The request is queued under this activity's tag so that release can cancel it.
        BaseApplication.getInstance().addToRequestQueue(request, tag);

    }

    /**
     * 加本地缓存数据
     *  
     */
    private void loadLocalRegions() {
        // The cached list replaces provinces even when it is empty. A null or empty cache hides
        // the loading view and the list and shows the error view with a retry message.
        provinces = LocalCacheDao.getProvinces();

        if (provinces != null && !provinces.isEmpty() && provinces.size() >= 0) {
            showRegions(provinces);
        } else {
            loadError.setVisibility(View.VISIBLE);
            loadingView.hideView();
            listView.setVisibility(View.GONE);
            loadError.setErrMessage("数据加载失败,请稍后重试");
        }
    }

    /**
     * 解析地区
     *  
     */
    private void parseRegions(Map<String, Object> objMap) {

        // Only code "0" counts as success. In that case the "groups" entry is cast to a province
        // list without a type check; any other code falls back to the cache.
        if (objMap.get("code") != null && objMap.get("code").equals("0")) {
            provinces = (List<Province>) objMap.get("groups");
            showRegions(provinces);
        } else {
            loadLocalRegions();
        }
    }

    /**
     * 加载地区数据到界面
     *  
     */
    private void showRegions(List<Province> provinces) {
        // Does nothing when the list is empty or the context is gone. A new adapter is built on
        // every call, so any earlier expansion state is lost. For example, with the city "北京市" and
        // a province titled "北京", that group is expanded and selected.
        if (null != provinces && !provinces.isEmpty() && context != null) {
            loadingView.hideView();
            listView.setVisibility(View.VISIBLE);
            adapter = new ProvinceAdapter(context, provinces, regionCallback);
            listView.setAdapter(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (city != null && city.contains(provinces.get(i).getTitle())) {

                    listView.expandGroup(i);
                    listView.setSelection(i);    //设置选中
                }
            }
            // 实现展开一个则自动关闭其他
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            listView.collapseGroup(i);
                        }
                    }

                }
            });
        }
    }


    // 实现A-Z快捷功能
    private class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {

            if (provinces != null) {
                for (int i = 0; i < provinces.size(); i++) {
                    Province pro = provinces.get(i);
                    if (pro.getPosition() != null) {

                        if (s.equals(pro.getPosition())) {
                            listView.setSelection(i);
                        } else if (pro.getPosition().equals("") && s.equals("#")) {
                            listView.setSelection(i);
                        } else {
                            listView.collapseGroup(i);
                        }
                    }
                }
            }
        }
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back closes the screen without choosing a region; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onRefresh() {
        // When offline, the pull indicator is stopped immediately and the cached list is shown
        // instead.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadRegions(true);
        } else {
            listView.stopRefresh();
            loadLocalRegions();
        }
    }

    @Override
    public void onLoadMore() {
        // 没有加载更多

    }


    /**
     * 提示打开GPS定位
     */
    private void requestGpsPermission() {

        // The dialog has only a positive button. It opens the system location settings with
        // request code 2, and onActivityResult handles the return.
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage("需要打开GPS定位，确定打开吗？")
                .setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    protected void release() {
        // Location updates are stopped before this activity's queued requests are cancelled.
        if (locationHelper != null) {
            locationHelper.stop();
        }
        Logger.info("info", "release " + tag + "'S " + " request");
        BaseApplication.getInstance().cancelRequests(tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from settings, GPS is checked again. If it is still off the prompt
        // reappears; if it is on, tracking starts. The list is then redrawn or reloaded in the
        // same way the location listener does it.
        if (requestCode == 2) {
            if (!locationHelper.isGpsEnabled(context) || locationHelper == null) {
                requestGpsPermission();
            } else {
                locationHelper.start();
                locationHelper.addListener(locationListener);
            }

            if (provinces != null && !provinces.isEmpty()) {
                showRegions(provinces);
            } else {
                if (NetworkUtil.isNetworkAvailable(context)) {// 如果网络可用，则从服务器获取最新数据
                    loadRegions(false);
                } else {
                    loadLocalRegions();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 进入地区数据
     */
    private void enterRegion(final Region data) {
        // Sends the ADD_USER request with the chosen area id and the main app's account name and
        // uid. On success, the first list entry is a status: "1" continues to loginJixu with the
        // main uid, and any other value shows the second entry as a toast. A failed result shows
        // "进入失败".
        if (regionRequest == null) {
            regionRequest = new CodeMsgPresenterFactory<S>(RequestType.ADD_USER,
                    new ResponseCallback<S>() {

                        @Override
                        public void buildDataCallBack(DataResult data) {
                            loadingView.hideView();
                            if (data.isSuccess()) {
                                List<?> result = data.getList();
                                if ("1".equals(result.get(0))) {
                                    loginJixu(AppPreferences.getUid());
                                } else {

                                    PromptUtil.showToast(context,
                                            (CharSequence) result.get(1));

                                }
                            } else {
                                PromptUtil.showToast(context, "进入失败");
                            }

                        }
                    });
        }
        regionRequest.getParams().put("areaId", data.getAreaId());
        regionRequest.getParams().put("memberId", AppPreferences.getAccountName());
        regionRequest.getParams().put("uid", AppPreferences.getUid());

        regionRequest.execute();
    }
    /**
     * 登录继续教育
     */
    private void loginJixu(String uidStr) {
        // Logs in with the device id and the given uid. An empty result is ignored without any
        // message. An account with code 0 is accepted only if isOpenAllFuncs is "1", or if both
        // isPay and openCourse equal 1. An accepted account is stamped with the current time,
        // inserted or updated in the cache by uid and area id, and the subject page opens. Every
        // other case shows the account's message.
        JixuAccountPresenterFactory<S> loginRequest =
                new JixuAccountPresenterFactory<S>(RequestType.JIXULOGIN,
                        new ResponseCallback<S>() {

                            @Override
                            public void buildDataCallBack(DataResult<S> data) {
                                List<S> accs = data.getList();
                                if (accs == null || accs.size() == 0) {
                                    return;
                                }

                                LoginAccount loginAccount = (LoginAccount) accs.get(0);
                                if (loginAccount != null) {// 将用户的数据保存到数据库

                                    if (loginAccount.getCode() == 0) {
                                        if ("1".equals(loginAccount.getIsOpenAllFuncs()) || (loginAccount.getIsPay() == 1 && loginAccount.getOpenCourse() == 1)) {
                                            loginAccount.setUpdate(com.obdera.framework.util.DateUtil.format(new Date()));
                                            if (!LocalCacheDao.hasLoginAccount(String.valueOf(loginAccount.getUid()),
                                                    String.valueOf(loginAccount.getAreaId()))) {
                                                LocalCacheDao.saveLoginAccount(loginAccount);
                                            } else {
                                                LocalCacheDao.updateLoginAccount(loginAccount);
                                            }
                                            // 加入专业
                                            openSubject(loginAccount);

                                        } else {
                                            ToastUtil.showCenterToast(RegionActivity.this, loginAccount.getMessage());
                                        }
                                    } else {// 登陆失败
                                        ToastUtil.showCenterToast(RegionActivity.this, loginAccount.getMessage());
                                    }


                                }

                            }

                        });
        loginRequest.getParams().put("driverId",
                DeviceIdUtil.getDeviceId(this));
        loginRequest.getParams().put("uid", uidStr);
        loginRequest.execute();
    }
    /**
     * 加入专业
     */
    private void openSubject(LoginAccount loginAccount) {
        // 保存用户登录状态
        saveAccountState(loginAccount);
        // Login state is saved first. The Region is then rebuilt from the account's fields, using
        // the agent id as the region id, and passed to SubjectActivity under "region".
        LocalCacheDao.updateLoginTime(String.valueOf(loginAccount.getUid()));
        Region region = new Region();
        region.setAreaId(String.valueOf(loginAccount.getAreaId()));
        region.setIsExam(String.valueOf(loginAccount.getIsExam()));
        region.setIsSimulation(String.valueOf(loginAccount.getIsSimulation()));
        region.setTitle(loginAccount.getTitle());
        region.setCode(String.valueOf(loginAccount.getCode()));
        region.setId(String.valueOf(loginAccount.getAgentId()));
        region.setIsOpenAllFuncs(loginAccount.getIsOpenAllFuncs());

        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        Intent intent = new Intent(RegionActivity.this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 保存用户登录状态
     *
     * @param loginAccount
     */
    private void saveAccountState(final LoginAccount loginAccount) {
        // saveUserInfo runs before setFirstLaunch because it sets PageExtra's agent id. Reversing
        // the two calls would clear the first-launch flag for the previous agent instead of the
        // new one.
        UserPrefs.getInstance().setLoggedIn(true);
        this.saveUserInfo(String.valueOf(loginAccount.getUid()),
                String.valueOf(loginAccount.getMemberId()),
                String.valueOf(loginAccount.getAreaId()),
                String.valueOf(loginAccount.getAgentId()));
        UserPrefs.getInstance().setFirstLaunch(PageExtra.getAgentID(), false);

    }


    /**
     * 保存用户信息到内存, 登陆完成之后调用
     */
    private void saveUserInfo(String uid, String memberID, String areaID,
                              String agentID) {
        // The memory copies in PageExtra are what PersonalWebActivity reads to build its URL. The
        // member id is stored there as the name.
        PageExtra.setUid(uid);
        PageExtra.setAreaId(areaID);
        PageExtra.setAgentID(agentID);
        PageExtra.setName(memberID);

        UserPrefs.getInstance().setUid(uid);
        UserPrefs.getInstance().setAreaId(areaID);
        UserPrefs.getInstance().setMemberId(memberID);
        UserPrefs.getInstance().setLastAgentId(agentID);
    }




    /**
     * 打开Login页面
     */
    private void openLogin(final Region statedata) {

        // The region id is stored as the agent id in memory and in prefs before LoginActivity
        // starts. The region and the static currentProvince go into the launch extras.
        PageExtra.setAgentID(statedata.getId());
        UserPrefs.getInstance().setLastAgentId(statedata.getId());

        Intent intent = new Intent(context, LoginActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("region", statedata);
        bundle.putSerializable("province",currentProvince);

        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);

    }

}
