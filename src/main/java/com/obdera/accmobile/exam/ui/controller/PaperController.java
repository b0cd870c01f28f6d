/*
 * Drives the paper list screen for one exam center. It reads the center and subject from the
 * activity's intent, loads papers from the database and, when the freshness flag has expired or
 * nothing is stored, from the network, then sorts them and shows them in an XListView. All loads
 * use one HttpRequest on the shared PAPER parameters, where mode 1 is local and mode 0 is network,
 * and both return through buildDataCallBack. Depending on the debug flag, the title bar's right
 * button opens a menu to download or delete the center's questions, or opens the shopping cart. A
 * broadcast receiver follows the download service's progress for this center and updates a banner.
 */
package com.obdera.accmobile.exam.ui.controller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.MenuPopWindow;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.adapter.PaperAdapter;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.db.PaperStore;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.accmobile.exam.task.PaperBuildTask;
import com.obdera.accmobile.exam.task.UpdateService;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.login.util.LoginHelper;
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
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.config.StartupConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 试卷列表控制器
 */
public class PaperController<S> implements DataCallback<S> {

    private PaperActivity activity;
    public XListView paperListView;
    /**
     * Papers currently shown; updatePaperStatus replaces entries in it by position.
     */
    private ArrayList<ExamPaper> papers;
    private ExamCenter center;
    private TextView downloadTextView;
    private PaperAdapter paperAdapter;
    private View downloadLayout;
    private IntentFilter downloadFilter;
    /**
     * Created in registerDownloadReceiver and removed in unregisterDownloadReceiver, which the
     * activity calls.
     */
    private PaperController<S>.DownloadReceiver downloadReceiver;
    private HttpRequest<S> dataLoader;
    private RequestParams requestParams;
    private SubjectInfo2 subject;

    public PaperController(PaperActivity activity) {
        this.activity = activity;

        // The keys match the extras CenterController puts when it opens this screen; setCenter and
        // the title bar need a non-null center.
        center = (ExamCenter) activity.getIntent().getSerializableExtra("center");
        subject = (SubjectInfo2) activity.getIntent().getSerializableExtra("subject");

        // PAPER is a shared constant, so the centerID put into it in setCenter stays there for
        // every later request.
        requestParams = ExamRequestType.PAPER;
        dataLoader = new ExamRequest<S>(requestParams, this);

        // The views have to exist before setCenter starts a load that calls startRefresh on the
        // list, and the title bar reads the center's name, so the three steps run in this order.
        initViews();
        setCenter(center);
        setupTitleBar(activity.getTitleBar());
    }

    /**
     * 初始化标题条
     */
    private void setupTitleBar(ShopTitleBar shopTitleBar) {
        shopTitleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ImageView rightButton = (ImageView) shopTitleBar.get_view().findViewById(R.id.bar_right_btn);
        TextView selectNum = (TextView) shopTitleBar.get_view().findViewById(R.id.select_num);
        // In debug mode the right button is a download-menu arrow; otherwise it is a cart icon
        // whose count view is made visible.
        if (AppPreferences.isDebugMode()) {
            rightButton.setImageResource(R.drawable.bg_paper_more_down);
        } else {
            rightButton.setImageResource(R.drawable.nav_btn_gwc_n);
            selectNum.setVisibility(View.VISIBLE);
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppPreferences.isDebugMode()) {
                    showDownloadMenu();
                } else {
                    // Without a signed-in user, the login screen opens instead of the cart.
                    if (AppPreferences.isLogin()) {
                        // 进入购物车
                        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
                        if (activity != null) {
                        }
                    } else {
                        LoginHelper.openLoginAccount(activity);
                    }
                }
            }
        });
        shopTitleBar.setTitle(center.getCenterName());
    }

    public void initViews() {
        paperListView = (XListView) activity.findViewById(R.id.examPaperListView);

        this.downloadLayout = activity.findViewById(R.id.exam_download_layout);
        this.downloadLayout.setVisibility(View.GONE);
        this.downloadTextView = (TextView) activity.findViewById(R.id.examDownloadTextView);
        paperListView.setPullRefreshEnable(true);
        paperListView.setPullLoadEnable(false);
        // Pull-to-refresh forces a network load, and loading more is disabled, so onLoadMore does
        // nothing. The key array passed with the listener is built from the center ID, or from an
        // empty string when there is no center.
        paperListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                refreshPapers();
            }
        }, new String[]{"1109" + (center != null ? center.getCenterId() : "")});

    }

    public void refreshPapers() {
        dataLoader.setMode(0);
        dataLoader.execute();
    }

    public void showPapers(ArrayList<ExamPaper> papers) {
        displayPapers(papers);
    }

    /**
     * 显示试卷列表
     */
    private void displayPapers(ArrayList<ExamPaper> papers) {
        // Every non-empty list builds a new adapter. The download banner is changed only when this
        // center is the one the update service is downloading; for any other center it keeps its
        // state. An empty or null list closes the screen with a toast.
        this.papers = papers;
        if (papers != null && !papers.isEmpty()) {
            activity.hideLoadingView();
            paperAdapter = new PaperAdapter(activity, papers, center, subject);
            paperListView.setAdapter(paperAdapter);
            // The service's numeric center ID is turned into a string so it can be compared with
            // the center's string ID.
            if (center.getCenterId().equals("" + UpdateService.updatingCenterID)) {

                if (NetworkUtil.isNetworkAvailable(activity)) {
                    downloadTextView.setText("正在下载试题...");
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtil.showToast(activity, "暂无试卷");
            activity.finish();
        }
    }

    /**
     * 设置中心参数并加载对应试卷
     */
    public void setCenter(ExamCenter center) {
        // The centerID stored here is sent with every later request from this screen.
        requestParams.put("centerID", center.getCenterId());
        this.center = center;
        loadPapersForCenter(center.getCenterId());
    }

    /**
     * 加载对应中心的试卷
     * <p/>
     * 缓存未过期且本地已有试卷时只加载本地数据
     */
    private void loadPapersForCenter(String centerID) {

        // The network is used when the flag keyed by the paper interface URL plus center ID has
        // expired, or when no parts are stored for this user; offline, the stored papers are shown
        // along with a no-internet toast.
        if (AppExitUtil.isExpired(1, ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE")
                + centerID)
                || !ExamDao.hasParts(centerID, AppPreferences.getUid())) {
            // 如果需要刷新则刷新数据
            if (NetworkUtil.isNetworkAvailable(activity)) {
                requestPapers(centerID);
            } else {
                loadLocalPapers();
                ToastUtil.showToast(activity, R.string.global_no_internet);
            }
        } else {
            loadLocalPapers();
        }

    }

    public void requestPapers(String centerID) {
        // An empty ID is only logged, and no load of any kind runs.
        if (StringUtil.isEmpty(centerID)) {
            Log.d("PaperController", "centerID不能为空");
            return;
        }

        this.paperListView.startRefresh();
        // 加载本地数据
        loadLocalPapers();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // 加载网络数据
            this.paperListView.startRefresh();
            reloadPapers();
        }

        // 试卷同步
        startSyncTask();
    }

    private void startSyncTask() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            PaperBuildTask<ExamPaper> task = new PaperBuildTask<ExamPaper>();
            // The second argument is passed as null.
            task.sync(center.getCenterId(), null);
        }

    }

    // 强制重新获取所有试卷试题集
    private void clearPaperCache(ArrayList<ExamPaper> papers, String centerID) {
        Logger.info(PaperController.class.getSimpleName(), "clear allPaper cacheFlag");
        // Each flag key is the examapi question-set URL, then the paper view ID, then the center
        // ID.
        for (ExamPaper paper : papers) {
            String allPaperUrl = ExamUrlUtil.getUrl("examapi",
                    "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                    + paper.getPaperViewId() + centerID;
            // 清除标志位
            AppExitUtil.clearCache(allPaperUrl);
        }
    }

    /**
     * 弹出下载菜单
     */
    private void showDownloadMenu() {
        ArrayList<MenuPopWindow.MenuItem2> menuItems = new ArrayList<MenuPopWindow.MenuItem2>();
        final MenuPopWindow.MenuItem2 downloadAll = new MenuPopWindow.MenuItem2("下载全部习题");
        final MenuPopWindow.MenuItem2 deleteDownloaded = new MenuPopWindow.MenuItem2("删除已下载");
        menuItems.add(downloadAll);
        menuItems.add(deleteDownloaded);

        final MenuPopWindow popWindow = new MenuPopWindow(activity, menuItems);

        popWindow.setOnMenuItemClickListener(new MenuPopWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ViewGroup parent, View view, int position) {
                // Item 0 downloads all questions; any other item asks to delete the downloaded
                // ones, but only when a center is set.
                if (position == 0) {
                    // Outside debug mode the purchase check runs instead of the download, and the
                    // return skips the dismiss call at the end.
                    if (!AppPreferences.isDebugMode()) {
                        new LoginDialogHelper(activity).checkPurchase(false, subject);
                        return;
                    }
                    // 如果网络不可用，不开启下载service
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // 判断下载服务是否启动
                        if (!isServiceRunning(UpdateService.class.getName())) {
                            startDownload();
                        } else {
                            // 如果正在下载
                            if (center.getCenterId().equals(UpdateService.updatingCenterID + "")) {
                                ToastUtil.showToast(activity, "正在下载，请稍候");
                            } else {
                                ToastUtil.showToast(activity, R.string.exam_updateing_question);
                            }

                        }
                    } else {
                        ToastUtil.showToast(activity, R.string.global_no_internet);
                    }
                } else if (center != null) {
                    confirmDeletePapers();
                }
                popWindow.dismiss();
            }
        });

        popWindow.showBelow(activity.getTitleBar().get_view());

    }

    @SuppressLint("ShowToast")
    private void confirmDeletePapers() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageView.setText("确定要删除？");
        views.confirmButton.setText("确定");
        views.cancelButton.setText("取消");
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Deletes this center's stored questions, then re-reads and shows the papers and
                // clears their question-set flags. If the re-read list is empty, displayPapers
                // closes the screen.
                if (center != null) {
                    // 隐藏bar，显示提示
                    downloadLayout.setVisibility(View.GONE);
                    PaperStore.deletePaperQuestionsByCenter(center.getCenterId());
                    papers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                    showPapers(papers);
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    // 清除试卷更新缓存
                    clearPaperCache(papers, center.getCenterId());
                }
            }
        });
    }

    private boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services reported by the system are checked; false is returned if the
        // class is not among them.
        final List<RunningServiceInfo> services = activityManager.getRunningServices(30);
        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (serviceClassName.equals(services.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void startDownload() {
        Intent updateService = new Intent(activity, UpdateService.class);
        updateService.putExtra("updateExam", true);
        // The center ID is sent as an Integer, so a non-numeric ID makes Integer.valueOf throw;
        // the receiver turns the int back into a string to compare it.
        updateService.putExtra("centerID", Integer.valueOf(center.getCenterId()));
        updateService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startService(updateService);
        // The banner switches to the downloading style at once, the same style the receiver
        // applies for cmd 2.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadTextView.setText("下载中");
        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                activity.getResources().getDrawable(R.drawable.exam_icon_downloading),
                null);
        downloadTextView.setTextColor(StartupConfig.themeColor);
        downloadLayout.setBackgroundColor(0xffdcfbff);
    }

    /**
     * 发送取消更新广播
     */
    private void sendCancelBroadcast() {
        // Uses action updatingPaper with cmd 0, a different action from the updatePaper one this
        // controller listens for.
        Intent intent = new Intent();
        intent.putExtra("cmd", 0);
        intent.setAction("updatingPaper");
        activity.sendBroadcast(intent);
    }

    /**
     * 注册更新试卷广播接收器
     */
    public void registerDownloadReceiver() {
        // Each call creates a new receiver and keeps only the latest one for
        // unregisterDownloadReceiver; Android throws IllegalArgumentException when unregistering a
        // receiver that is not registered.
        downloadReceiver = new DownloadReceiver();
        downloadFilter = new IntentFilter();
        downloadFilter.addAction("updatePaper");
        activity.registerReceiver(downloadReceiver, downloadFilter);
    }

    public void unregisterDownloadReceiver() {
        activity.unregisterReceiver(downloadReceiver);
    }

    /**
     * Handles updatePaper broadcasts only for this center: the int centerID extra, which defaults
     * to -2, is compared as a string with the center ID.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (center == null) {
                return;
            }
            if (!center.getCenterId().equals(intent.getIntExtra("centerID", -2) + "")) {
                return;
            }
            // If the cmd extra is absent (-1), the receiver answers with a cancel broadcast. 4
            // marks failure, 2 progress and 1 completion, and failure and completion both reload
            // the stored papers. Any other value is ignored.
            int current = intent.getIntExtra("cmd", -1);
            switch (current) {
                case -1:
                    // 发送取消更新广播
                    sendCancelBroadcast();
                    Toast.makeText(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 4:
                    downloadTextView.setText("下载失败");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(context
                            .getResources()
                            .getDrawable(R.drawable.exam_icon_downloaded), null, null, null);
                    downloadTextView.setTextColor(0xff40960d);
                    downloadLayout.setBackgroundColor(0xffc7fdcf);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    // 加载本地数据
                    papers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                    displayPapers(papers);
                    break;
                case 2:
                    downloadTextView.setText("下载中");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            context.getResources().getDrawable(R.drawable.exam_icon_downloading),
                            null);
                    downloadTextView.setTextColor(StartupConfig.themeColor);
                    downloadLayout.setBackgroundColor(0xffdcfbff);
                    break;
                case 1:
                    downloadTextView.setText("下载完成");
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(context
                            .getResources()
                            .getDrawable(R.drawable.exam_icon_downloaded), null, null, null);
                    downloadTextView.setTextColor(StartupConfig.themeColor);
                    downloadLayout.setBackgroundColor(0xffc7fdcf);
                    Toast.makeText(context, R.string.exam_finished_update_question, Toast.LENGTH_SHORT)
                            .show();
                    // 加载本地数据
                    papers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                    displayPapers(papers);
                    break;
            }
        }

    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // Only PAPER results are handled; other request types do nothing.
        switch ((ExamRequestType) result.getRequestType()) {
            case PAPER:
                onPaperDataLoaded(result);
                break;
        }
    }

    private void onPaperDataLoaded(DataResult<S> result) {
        if (result.isSuccess()) {
            // The returned list only signals that data arrived, and the papers shown are read from
            // the database. An empty or failed result leaves the current list in place.
            ArrayList<ExamPaper> loaded = (ArrayList<ExamPaper>) result.getList();
            if (loaded != null && loaded.size() > 0) {
                // 从数据库获取考试数据
                this.papers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                // 数据来自网络时更新标志位
                if (result.getMode() == 0) {
                    String url = ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE")
                            + center.getCenterId();
                    AppExitUtil.updateTime(url);
                }
                // 对试卷进行排序
                Collections.sort(this.papers, new Comparator<Object>() {
                    public int compare(Object lhs, Object rhs) {
                        return comparePapers((ExamPaper) lhs, ((ExamPaper) rhs));
                    }

                    public int comparePapers(ExamPaper lhs, ExamPaper rhs) {
                        int l = lhs.getSortIndex();
                        int r = rhs.getSortIndex();
                        return PaperController.this.compareInts(l, r);
                    }
                });
                showPapers(papers);
            }
        }

        // 刷新数据并停止刷新动画
        paperListView.stopRefresh();
        paperListView.stopLoadMore();
        activity.hideLoadingView();
    }

    public int compareInts(int l, int r) {
        // Compares instead of subtracting, so extreme values cannot overflow; for example (3, 5)
        // gives -1 and (5, 5) gives 0.
        return (l == r) ? 0 : (l > r) ? 1 : -1;
    }

    public void updatePaperStatus(int paperPosition) {
        try {
            // Recomputes one paper's counts from the database: with 20 questions and 12 answered,
            // unanswered becomes 8. A paper the database reports finished is marked "1" and saved
            // only once.
            ExamPaper examPaper = (ExamPaper) paperAdapter.getItem(paperPosition);
            examPaper.setUnansweredCount(examPaper.getQuestionCount() - ExamDao.countDoneQuestions(AppPreferences.getUid(),
                    examPaper.getPaperViewId()));
            examPaper.setFinishedCount(ExamDao.countFinished(AppPreferences.getUid(), examPaper.getPaperViewId()));
            examPaper.setRightCount(ExamDao.countRight(AppPreferences.getUid(), examPaper.getPaperViewId()));
            if (ExamDao.isPaperFinished("" + examPaper.getPaperId(), center.getCenterId())) {
                if (!"1".equals(examPaper.getFinishState())) {
                    //修改完成状态,并更新数据库
                    examPaper.setFinishState("1");
                    ExamDao.setPaperFinished("" + examPaper.getPaperId(), center.getCenterId());
                }
            }
            paperAdapter.notifyDataSetChanged();
            // The updated paper replaces the entry at the same position; a position equal to the
            // list size appends it, and any exception in the method is only printed.
            if (paperPosition < papers.size()) {
                papers.remove(paperPosition);
            }
            papers.add(paperPosition, examPaper);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLocalPapers() {
        // Mode 1 reads from the local store, and its result still comes back through
        // buildDataCallBack.
        dataLoader.setMode(1);
        dataLoader.execute();
    }

    private void reloadPapers() {
        refreshPapers();
    }

}
