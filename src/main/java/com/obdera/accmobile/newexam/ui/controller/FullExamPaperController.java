/*
 * Loads and shows the exam paper list for one center, and drives downloading and deleting that
 * center's papers. The constructor reads the course, center, subject and title extras, then builds
 * the view, loads papers and sets up the title bar. loadPapers fills the shared request params and
 * checkPaperCache chooses a network or local load through dataLoader. The result comes back in
 * buildDataCallBack and on to handlePapersResult, which swaps in the database copy before
 * displayPapers binds it. Download progress comes from the service as "updatePaper" broadcasts,
 * which DownloadReceiver handles once registerDownloadReceiver has run.
 */
package com.obdera.accmobile.newexam.ui.controller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.MenuPopWindow;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.newexam.adapter.ExamPaperAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.db.dao.PaperCacheUtil;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.task.NewExamPaperCenterService;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DataCallback for its own dataLoader, so every load it starts reports back into
 * buildDataCallBack on this object.
 */
public class FullExamPaperController<S> implements DataCallback<S> {

    private FullExamPaperActivity activity;

    // ---------- data ----------
    private HttpRequest<S> dataLoader;
    /**
     * Holds ExamRequestType.GET_PAPERS, an enum constant and so one shared instance; the params
     * loadPapers adds stay on that constant.
     */
    private RequestParams requestParams;
    /**
     * Replaced on each load, delete or download event; markItemDownloaded edits it in place by
     * position.
     */
    private ArrayList<PeperCenterBean.ViewPapersNameBean> paperList;
    private ExamPaperAdapter adapter;

    // ---------- extras ----------
    private String courseId;
    private String centerId;
    private String eduSubjectId;
    private String titleContent;

    // ---------- views ----------
    public XListView paperListView;
    private View downloadLayout;
    private TextView downloadTextView;

    // ---------- menu ----------
    private static final int MENU_DOWNLOAD = 0;

    /**
     * The order matters: extras must be read before initViews, which uses centerId. initViews must
     * run before loadPapers, whose network path calls paperListView.startRefresh.
     */
    public FullExamPaperController(FullExamPaperActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        courseId = intent.getStringExtra("courseID");
        centerId = intent.getStringExtra("centerID");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        titleContent = intent.getStringExtra("titleContent");

        // 数据请求参数
        requestParams = ExamRequestType.GET_PAPERS;
        dataLoader = new ApiRequestBuilder<S>(requestParams, this);

        initViews();
        loadPapers(centerId);
        setupTitleBar(activity.getLoadingView());
    }

    /**
     * What the right button shows and does depends on AppPreferences.isKeepScreenOn(). When true
     * it shows the download-menu icon and opens showDownloadMenu. When false it shows the cart
     * icon with its count badge and goes to login or the cart.
     */
    private void setupTitleBar(ShopTitleBar mShopTitleBar) {
        mShopTitleBar.setTitle(titleContent);
        mShopTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ImageView RightImage = (ImageView) mShopTitleBar.get_view().findViewById(R.id.bar_right_btn);
        TextView select_num = (TextView) mShopTitleBar.get_view().findViewById(R.id.select_num);
        if (AppPreferences.isKeepScreenOn()) {
            RightImage.setImageResource(R.drawable.bg_paper_more_down);
        } else {
            RightImage.setImageResource(R.drawable.nav_btn_gwc_n);
            select_num.setVisibility(View.VISIBLE);
        }
        RightImage.setVisibility(View.VISIBLE);
        RightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppPreferences.isKeepScreenOn()) {
                    showDownloadMenu();
                } else {
                    // Without a signed-in user, the cart button opens the phone login screen
                    // with extra "login"=1234 instead of the cart.
                    if (!AppPreferences.isLogin()) {
                        Intent intent = new Intent(activity, LoginPhoneActivity.class);
                        intent.putExtra("login", 1234);
                        activity.startActivity(intent);
                    } else {
                        Intent intent_shopping = new Intent(activity, ShoppingCartActivity.class);
                        activity.startActivity(intent_shopping);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh and load-more both start disabled, so onRefresh only runs if the list
     * triggers it, as fetchPapersByCenter does through startRefresh.
     */
    public void initViews() {
        paperListView = (XListView) activity.findViewById(R.id.examPaperListView);
        downloadLayout = activity.findViewById(R.id.exam_download_layout);
        downloadLayout.setVisibility(View.GONE);
        downloadTextView = (TextView) activity.findViewById(R.id.examDownloadTextView);

        paperListView.setPullRefreshEnable(false);
        paperListView.setPullLoadEnable(false);
        paperListView.setXListViewListener(new XListView.OnXListViewListener() {
                              @Override
                              public void onRefresh() {
                                  requestPapers();
                              }

                              @Override
                              public void onLoadMore() {
                              }
                          },
                new String[]{1109 + (centerId != null ? centerId : "")});
    }

    /**
     * Load type 0 is the one passed before a network fetch, as opposed to the 1 that
     * requestLocalPapers uses; the result arrives in buildDataCallBack.
     */
    public void requestPapers() {
        // 去中心异步请求数据
        dataLoader.setLoadTypes(new int[]{0});
        dataLoader.execute();
    }

    /**
     * Public entry point that just forwards to displayPapers.
     */
    public void showPapers(final ArrayList<PeperCenterBean.ViewPapersNameBean> paperList) {
        displayPapers(paperList);
    }

    /**
     * Stores the list, then builds a new adapter on each call. A null or empty list instead shows
     * a "no papers" toast and closes the activity, so an empty result never leaves a blank screen.
     */
    private void displayPapers(final ArrayList<PeperCenterBean.ViewPapersNameBean> paperList) {
        this.paperList = paperList;
        if (paperList != null && !paperList.isEmpty()) {
            activity.hideLoadingView();
            adapter = new ExamPaperAdapter<PeperCenterBean.ViewPapersNameBean>(activity,
                    eduSubjectId, paperList);
            paperListView.setAdapter(adapter);
        } else {
            ToastUtil.showToast(activity, "暂无试卷");
            activity.finish();
        }
    }

    /**
     * Adds centerID, eduSubjectID and typeID "2", plus isTry "1" when isKeepScreenOn is false,
     * then picks the data source.
     */
    public void loadPapers(String centerID) {
        requestParams.addParam("centerID", centerID);
        requestParams.addParam("eduSubjectID", eduSubjectId);
        if (!AppPreferences.isKeepScreenOn()) {
            requestParams.addParam("isTry", "1");
        }
        requestParams.addParam("typeID", "2");

        checkPaperCache(centerID);
    }

    /**
     * Asks AppExitUtil whether the timestamp stored under the GET_PAPERS property plus the center
     * id has expired, passing 1 as the first argument. If it hasn't expired, papers load from
     * local data. If it has and the network is up, they are fetched. If it has and there is no
     * network, local data loads and a no-internet toast shows.
     */
    private void checkPaperCache(String centerID) {
        boolean checkCache = AppExitUtil.isExpired(1,
                ConfigManager.getInstance().getProperties().getProperty("GET_PAPERS") + centerID);
        if (!checkCache) {
            requestLocalPapers();
        } else {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                fetchPapersByCenter(centerID);
            } else {
                requestLocalPapers();
                ToastUtil.showToast(activity, R.string.global_no_internet);
            }
        }
    }

    /**
     * An empty center id is only logged and nothing loads, so the list and loading view stay as
     * they are.
     */
    public void fetchPapersByCenter(String centerID) {
        if (StringUtil.isEmpty(centerID)) {
            Log.d("PaperController", "centerID不能为空");
            return;
        }

        paperListView.startRefresh();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            paperListView.startRefresh();
            reload();
        } else {
            requestLocalPapers();
        }
    }

    /**
     * Load type 1 asks dataLoader for the locally stored papers; the result arrives through the
     * same callback as a network load.
     */
    private void requestLocalPapers() {
        dataLoader.setLoadTypes(new int[]{1});
        dataLoader.execute();
    }

    private void reload() {
        requestPapers();
    }

    /**
     * Builds each cache key from the courseapi and GET_PAPERS properties, then the paper view id,
     * then the center id. If the properties were "A" and "B", paper "p1" and center "c9" would
     * give "ABp1c9".
     */
    private void clearPaperCache(ArrayList<PeperCenterBean.ViewPapersNameBean> paperList2, String pointId) {
        Logger.info(FullExamPaperController.class.getSimpleName(), "clear allPaper cacheFlag");
        for (PeperCenterBean.ViewPapersNameBean pb : paperList2) {
            AppExitUtil.clearCache(buildUrl("courseapi", "GET_PAPERS") + pb.getPaperViewID() + pointId);
        }
    }

    /**
     * Joins the two property values in order with no separator; a missing property becomes the
     * text "null" in the result.
     */
    public String buildUrl(String apiUrlPrefix, String apiPathKey) {
        return ConfigManager.getInstance().getProperties().getProperty(apiUrlPrefix)
                + ConfigManager.getInstance().getProperties().getProperty(apiPathKey);
    }

    /**
     * Only GET_PAPERS results are handled; results of any other request type are ignored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void buildDataCallBack(DataResult<S> dataResult) {
        switch (((ExamRequestType) dataResult.getRequestType())) {
            case GET_PAPERS:
                handlePapersResult(dataResult);
                break;
        }
    }

    /**
     * On success with a non-empty result, the list is reloaded from NewExamPaperApi for this
     * center and user, and that database copy is what gets shown. An empty success shows the error
     * status with a retry. A failure shows the same error with a retry but leaves refresh running
     * and the loading view up.
     */
    private void handlePapersResult(DataResult<S> dataResult) {
        // 处理返回结果
        if (dataResult.isSuccess()) {
            paperList = (ArrayList<PeperCenterBean.ViewPapersNameBean>) dataResult.getResult();
            if (paperList != null && paperList.size() > 0) {
                // The network or cache result is used only to check that papers exist; the list
                // shown is the stored one for centerId and the current uid.
                paperList = NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                for (int i = 0; i < paperList.size(); i++) {
                    if ("0".equals(NewExamPaperApi.getCacheFlag(
                            AppPreferences.getUid(), paperList.get(i).getPaperViewID()))) {
                        NewExamPaperApi.saveCacheFlag(AppPreferences.getUid(), paperList.get(i).getPaperViewID(),
                                "0");
                    }
                }
                // Writes the timestamp under the same key checkPaperCache checks, but only when
                // the result source is 0. This restarts the expiry window that decides whether the
                // next visit fetches again.
                if (dataResult.getSource() == 0) {
                    AppExitUtil.updateTime(ConfigManager.getInstance().getProperties().getProperty("GET_PAPERS")
                            + centerId);
                }
                displayPapers(paperList);
            } else {
                // Success with no papers is still shown as a request failure, and retry calls
                // reload, which refetches from the network.
                activity.getStatusView().showView();
                activity.getStatusView().setErrorText(
                        activity.getResources().getString(R.string.requestDefeat));
                activity.getStatusView().setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                });
            }
            // These three lines run only on success, so they end the refresh started in
            // fetchPapersByCenter.
            paperListView.stopRefresh();
            paperListView.stopLoadMore();
            activity.hideLoadingView();
        } else {
            activity.getStatusView().showView();
            activity.getStatusView().setErrorText(activity.getResources().getString(R.string.requestDefeat));
            activity.getStatusView().setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * 下载离线试卷菜单
     */
    private void showDownloadMenu() {
        // The order of these two items fixes the positions: 0 is "download all exercises", which
        // matches MENU_DOWNLOAD, and any other position is "delete downloaded".
        ArrayList<MenuPopWindow.MenuItem2> menuItems = new ArrayList<MenuPopWindow.MenuItem2>();
        MenuPopWindow.MenuItem2 menuItem = new MenuPopWindow.MenuItem2("下载全部习题");
        MenuPopWindow.MenuItem2 menuItemDelete = new MenuPopWindow.MenuItem2("删除已下载");
        menuItems.add(menuItem);
        menuItems.add(menuItemDelete);
        final MenuPopWindow menuPopWindow = new MenuPopWindow(activity, menuItems);
        menuPopWindow.setOnMenuItemClickListener(new MenuPopWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ViewGroup parent, View view, int position) {
                if (position == MENU_DOWNLOAD) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // Only one download service runs at a time. If one is already running for
                        // this center the user is told to wait, and if it is running for another
                        // center a different message shows.
                        if (!isServiceRunning(NewExamPaperCenterService.class.getName())) {
                            startDownloadService();
                        } else if (centerId.equals(NewExamPaperCenterService.centerId + "")) {
                            ToastUtil.showToast(activity, "正在下载，请稍候");
                        } else {
                            ToastUtil.showToast(activity, R.string.exam_updateing_question);
                        }
                    } else {
                        ToastUtil.showToast(activity, R.string.global_no_internet);
                    }
                } else {
                    // 删除
                    if (centerId != null) {
                        confirmDeletePapers();

                    }
                }
                menuPopWindow.dismiss();
            }
        });
        // The popup is anchored to the title bar view.
        menuPopWindow.show(activity.getLoadingView().get_view());
    }

    @SuppressLint("ShowToast")
    private void confirmDeletePapers() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();
        ConfirmDialog.Views views = confirmDialog.getViews();
        views.messageView.setText("确定要删除？");
        views.confirmView.setText("确定");
        views.cancelView.setText("取消");

        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.cancel();

                // Deletes this center's papers and clears their cache flags, then redisplays
                // whatever remains. An empty remainder closes the activity.
                if (centerId != null) {
                    downloadLayout.setVisibility(View.GONE);
                    // The papers are read before they are deleted because clearPaperCache needs
                    // their view ids to build the cache keys.
                    ArrayList<PeperCenterBean.ViewPapersNameBean> deletedPapers =
                            NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                    NewExamPaperApi.deleteCenterPapers(centerId);
                    if (deletedPapers != null) {
                        clearPaperCache(deletedPapers, centerId);
                    }
                    paperList = NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                    displayPapers(paperList);
                    // The 0 passed as duration is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, "删除成功", 0).show();

                }
            }

        });
    }


    /**
     * Passes updateExam=true with this center and subject to the service, then shows the download
     * bar in its downloading look. The receiver later updates that bar from the service's
     * broadcasts.
     */
    private void startDownloadService() {
        Intent newIntent = new Intent(activity, NewExamPaperCenterService.class);
        newIntent.putExtra("updateExam", true);
        newIntent.putExtra("centerID", centerId);
        newIntent.putExtra("eduSubjectID", eduSubjectId);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startService(newIntent);
        downloadLayout.setVisibility(View.VISIBLE);
        downloadTextView.setText("下载中");
        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity
                .getResources().getDrawable(R.drawable.exam_icon_downloading), null);
        downloadTextView.setTextColor(StartupConfig.themeColor);
        downloadLayout.setBackgroundColor(0xFFDCFBFF);
    }

    /**
     * Scans at most 30 running services for an exact class-name match. The loop keeps going after
     * a match, but the result is just whether any service matched.
     */
    private boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager
                .getRunningServices(30);
        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (serviceClassName.equals(services.get(i).service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Sends action "updatingPaper" with cmd 0. The receiver here listens only for "updatePaper",
     * so this goes to other listeners.
     */
    private void sendUpdatingBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("cmd", 0);
        intent.setAction("updatingPaper");
        activity.sendBroadcast(intent);
    }

    /**
     * 下载状态的广播接收器
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing cmd extra reads as -1. That case, like an explicit -1, sends the updating
            // broadcast and shows the cancel toast.
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                // cmd 2 puts the bar back in the same downloading look startDownloadService sets.
                case 2:
                    downloadTextView.setText("下载中");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(
                                    R.drawable.exam_icon_downloading), null);
                    downloadTextView.setTextColor(StartupConfig.themeColor);
                    downloadLayout.setBackgroundColor(0xFFDCFBFF);
                    break;
                case -1:
                    sendUpdatingBroadcast();
                    Toast.makeText(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT)
                            .show();
                    break;
                // cmd 4 shows "download failed" and reloads the center's stored papers, so
                // anything already saved before the failure is shown.
                case 4:
                    downloadTextView.setText("下载失败");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(
                                    R.drawable.exam_icon_downloaded), null, null, null);
                    downloadTextView.setTextColor(0xFF40960D);
                    downloadLayout.setBackgroundColor(0xFFC7FDCF);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    paperList = NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                    displayPapers(paperList);
                    break;
                // cmd 1 shows "download finished" and marks the center downloaded under the course
                // id of the first paper in the current list. It then reloads and redisplays the
                // list from the database.
                case 1:
                    downloadTextView.setText("下载完成");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(
                                    R.drawable.exam_icon_downloaded), null, null, null);
                    downloadTextView.setTextColor(StartupConfig.themeColor);
                    downloadLayout.setBackgroundColor(0xFFC7FDCF);
                    Toast
                            .makeText(context, R.string.exam_finished_update_question,
                                    Toast.LENGTH_SHORT).show();
                    courseId = paperList.get(0).getCourseID();
                    NewExamPaperApi.markCenterDownloaded(courseId + "", centerId);
                    paperList = NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                    displayPapers(paperList);
                    break;
            }
        }
    }

    /**
     * Set by registerDownloadReceiver; unregisterDownloadReceiver must not run before it, or it
     * passes null.
     */
    private DownloadReceiver downloadReceiver;
    private IntentFilter receiverFilter;

    /**
     * Creates a new receiver and filter on each call, so each call must be paired with one
     * unregisterDownloadReceiver call.
     */
    public void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("updatePaper");
        activity.registerReceiver(downloadReceiver, receiverFilter);
    }

    public void unregisterDownloadReceiver() {
        activity.unregisterReceiver(downloadReceiver);
    }

    /**
     * Marks the item downloaded, in memory and through NewExamPaperApi, only when the cache holds
     * content for it and its isDownload is not already "1". Whatever happens, the adapter is
     * refreshed and the item is written back into paperList at the same position.
     */
    public void markItemDownloaded(int position) {
        try {
            PeperCenterBean.ViewPapersNameBean item = (PeperCenterBean.ViewPapersNameBean) adapter
                    .getItem(position);
            if (!StringUtil.isEmpty(PaperCacheUtil.getPaperContent(AppPreferences.getUid(), eduSubjectId, item.getPaperViewID()))
                    && !"1".equals(item.getIsDownload())) {
                item.setIsDownload("1");
                NewExamPaperApi.markPaperDownloaded(item.getCourseID() + "", centerId, item.getPaperViewID());
            }
            adapter.notifyDataSetChanged();
            // Removing and then inserting keeps the list size the same. With five papers and
            // position 2, index 2 is taken out and the same item goes back at index 2. If position
            // is past the end, add throws and the catch below only prints the trace.
            if (position < paperList.size()) {
                paperList.remove(position);
            }
            paperList.add(position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
