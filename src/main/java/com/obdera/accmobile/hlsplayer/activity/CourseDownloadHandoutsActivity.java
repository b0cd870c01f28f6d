/*
 * Lists a courseware's handouts, downloads each one as a Word file and opens the ones already
 * downloaded. Rows come from a network request keyed by cwareID. When the device is offline or the
 * reply is empty, they come from the local CourseDataDao copy instead. Both paths refill the
 * shared handouts list and then call showHandoutList, which builds or refreshes the adapter. A
 * download first fetches the file URL, may ask for confirmation on mobile data, and then hands the
 * URL and a local path to Aria; CourseHandoutsDownloadService, started in findViews, turns Aria's
 * results into EventBus posts that the subscriber methods here pass on to the adapter.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.accmobile.coursenew.widget.WifiTipDialog;
import com.obdera.accmobile.hlsplayer.adapter.HandoutDownloadAdapter;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.personal.view.FilePathDialog;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能:课件讲义下载页面
 */

public class CourseDownloadHandoutsActivity extends BaseModelActivity {

    private LRecyclerView handoutList;
    private HandoutDownloadAdapter handoutAdapter;
    private LRecyclerViewAdapter handoutWrapperAdapter;
    /**
     * This single list is shared with the adapter through setHandouts, and it is cleared and
     * refilled in place, so the adapter keeps a valid reference and a refresh call is enough to
     * redraw.
     */
    private List<HandoutDownloadBean> handouts = new ArrayList<>();
    private HlsPlayerFactory handoutRequest;
    /**
     * Set by pull-to-refresh so the next request does not cover the list with the loading view;
     * requestHandouts clears it again on both the online and offline paths.
     */
    private boolean refreshing;
    /**
     * Each handout file lives at storePath/displayTitle/title(smallListId).doc, and every method
     * that opens, downloads, shares or deletes a file rebuilds that same path, e.g. title Chapter1
     * with id 42 ends in Math-Basics/Chapter1(42).doc.
     */
    private String cwareId, subjectName, yearName, mobileTitle, storePath;
    // wifi提示弹窗
    private WifiTipDialog downloadDialog;
    private TextView storePathView;

    @Override
    protected void init() {
        setContentView(R.layout.course_download_handouts_activity);
    }

    @Override
    protected void findViews() {
        // Registering with EventBus here, before any list is shown, lets the subscriber methods
        // below receive the download results that the service posts.
        EventBus.getDefault().register(this);
        Aria.download(this).register();
        storePath = CwarePathUtil.getHandoutSavePath();
        // cwareID becomes the request parameter and the local lookup key, while the three name
        // extras make up the display title that is used as the folder name.
        cwareId = getIntent().getStringExtra("cwareID");
        subjectName = getIntent().getStringExtra("subjectName");
        mobileTitle = getIntent().getStringExtra("mobileTitle");
        yearName = getIntent().getStringExtra("yearName");
        // 开启下载的服务
        startService(new Intent(this, CourseHandoutsDownloadService.class));
    }

    @Override
    protected void setListeners() {
        handoutList = (LRecyclerView) findViewById(R.id.lrv_handouts_list);
        storePathView = (TextView) findViewById(R.id.tv_store_path);
        storePathView.setText("下载文件将保存到：" + storePath);
        titleBar.getTitle_text().setText("讲义Word下载");
    }

    @Override
    protected void updateUI() {
        // The flag is set before the request so that a pull shows only the list's own refresh
        // indicator and not the full loading view.
        handoutList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestHandouts();
            }
        });
        // Retry repeats the same request with the loading view, since refreshing is false here.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHandouts();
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
    protected void initExtra() {
        // First load, using the intent extras read in findViews.
        requestHandouts();
    }

    /**
     * Builds the folder name and the saveFileName parameter: only subjectName when yearName is
     * empty, otherwise subjectName-mobileTitle[yearName], e.g. Math, Basics and Y1 give
     * Math-Basics[Y1]; mobileTitle appears only in the second form.
     */
    public String getDisplayTitle() {
        String displayTitle = subjectName;
        if (!StringUtil.isEmpty(yearName)) {
            displayTitle = subjectName + "-" + mobileTitle + "[" + yearName + "]";
        }
        return displayTitle;
    }


    /**
     * Uses the network when it is reachable and otherwise goes straight to local storage, passing
     * false so an empty store shows the connect-to-network message.
     */
    private void requestHandouts() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            if (!refreshing) {
                showLoadingView();
            } else {
                refreshing = false;
            }
            // The request object and its callback are created once and reused, so later calls only
            // set the parameters and execute again.
            if (handoutRequest == null) {
                handoutRequest = new HlsPlayerFactory(PlayerApiType.COURSE_HANDOUT_DOWNLOAD, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        hideLoadingView();
                        List<HandoutDownloadBean> list = (List<HandoutDownloadBean>) result.getData();
                        // A non-empty reply replaces the list contents and reports its row count
                        // to refreshComplete; an empty or null reply falls back to local rows with
                        // true, which selects the network-hiccup message if those are empty too.
                        if (list != null && list.size() > 0) {
                            hideErrorView();
                            handoutList.refreshComplete(list.size());
                            handouts.clear();
                            handouts.addAll(list);
                            showHandoutList();
                        } else {
                            // 网络请求无数据时读取本地数据
                            showLocalHandouts(true);
                            handoutList.refreshComplete(0);
                        }
                    }
                });
            }
            handoutRequest.getRequestParams().addParam("cwareID", cwareId);
            handoutRequest.getRequestParams().addParam("saveFileName", getDisplayTitle());
            handoutRequest.execute();
        } else {
            // Clearing the flag offline keeps it from suppressing the loading view on a later
            // online request.
            if (refreshing) {
                refreshing = false;
            }
            showLocalHandouts(false);
        }
    }

    /**
     * Reads the rows saved for this courseware and the current user. With none, the error view
     * appears only when nothing is on screen yet, so a failed refresh keeps an existing list, and
     * networkHiccup picks which of the two messages it shows.
     */
    private void showLocalHandouts(boolean networkHiccup) {
        List<HandoutDownloadBean> localList = CourseDataDao.getHandouts(cwareId, AppPreferences.getUid());
        if (localList != null && localList.size() > 0) {
            hideErrorView();
            handoutList.refreshComplete(localList.size());
            handouts.clear();
            handouts.addAll(localList);
            showHandoutList();
        } else {
            if (handouts.size() == 0) {
                if (networkHiccup) {
                    errorView.setErrorText("网络开小差了");
                } else {
                    errorView.setErrorText("请连接网络");
                }
                showErrorView();
            }
            handoutList.refreshComplete(0);
        }
    }

    /**
     * The first call builds the adapter, its item listener, the footer-wrapped adapter and the
     * layout manager; later calls only refresh, since the adapter already holds the shared list.
     */
    private void showHandoutList() {
        if (handoutAdapter == null) {
            handoutAdapter = new HandoutDownloadAdapter();
            handoutAdapter.setListener(new HandoutDownloadAdapter.HandoutActionListener() {
                @Override
                public void onItemClick(HandoutDownloadBean bean) {
                    // State "1" is the downloaded state that the service stores on completion; any
                    // other state only shows a toast.
                    if ("1".equals(bean.getDownloadState())) {
                        String path = storePath + File.separator + getDisplayTitle() + File.separator + bean.getTitle()
                                + "(" + bean.getSmallListId() + ").doc";
                        File pdfFile = new File(path);
                        // The stored state can say downloaded after the file has left storage,
                        // hence the existence check before opening the viewer.
                        if (pdfFile.exists()) {
                            Intent intent = new Intent(CourseDownloadHandoutsActivity.this,
                                    CourseLookUpHandoutActivity.class);
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("filePath", path);
                            startActivity(intent);
                        } else {
                            // 本地文件丢失，重置下载状态
                            bean.setDownloadStatus("0");
                            // Resetting the bean and CourseDataDao to "0" and deleting Aria's
                            // entity for this path lets the item be downloaded again from the
                            // start.
                            CourseDataDao.setDownloadStateById(bean.getSmallListId(), "0");
                            DbEntity.deleteData(DownloadEntity.class, "downloadPath=?", path);
                            handoutAdapter.refresh();
                            ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this,
                                    (CharSequence) "本地文件丢失请重新下载");
                        }
                    } else {
                        ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this,
                                (CharSequence) "下载后才可浏览");
                    }
                }

                @Override
                public void onDownload(final HandoutDownloadBean bean) {
                    if (NetworkUtil.isNetworkAvailable(CourseDownloadHandoutsActivity.this)) {
                        HlsPlayerFactory downloadFac = new HlsPlayerFactory(PlayerApiType.COURSE_GET_HANDOUT_DOWANLOAD_URL, new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult result) {
                                List<String> urls = (List<String>) result.getData();
                                if (urls != null && urls.size() > 0) {
                                    String path = urls.get(0);
                                    CourseDataDao.setHandoutFileById(bean.getSmallListId(), path);
                                    bean.setDownloadUrl(path);
                                    // On mobile data the confirmation dialog appears only while
                                    // the wifi-tip preference is "0"; on wifi, or once "1" has
                                    // been saved, the download starts at once.
                                    if (!NetworkUtil.isWifi(activity)) {// 移动网络
                                        if ("0".equals(AppPreferences2.getInstance().getHandoutDownloadWifiTip())) {
                                            showDownloadConfirm(bean);
                                        } else {
                                            startDownload(bean);
                                        }
                                    } else {
                                        startDownload(bean);
                                    }
                                } else {
                                    // When the URL lookup returns nothing, the row is redrawn and
                                    // the user is told to pull the list to refresh it.
                                    handoutAdapter.refresh();
                                    ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this,
                                            (CharSequence) "下载地址解析失败,请下拉列表刷新数据");
                                }
                            }
                        });
                        downloadFac.getRequestParams().addParam("SmallListID", bean.getSmallListId());
                        downloadFac.execute();
                    } else {
                        ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this,
                                (CharSequence) "请连接网络");
                    }
                }

                @Override
                public void onShare(HandoutDownloadBean bean) {
                    // Uses the same path scheme as the download, so the dialog shows where this
                    // handout's file was saved.
                    showFilePathDialog(storePath + File.separator + getDisplayTitle() + File.separator + bean.getTitle()
                            + "(" + bean.getSmallListId() + ").doc");
                }
            });
            // Handing over the shared list means later clear and addAll calls need only refresh.
            handoutAdapter.setHandouts(handouts);
            handoutWrapperAdapter = new LRecyclerViewAdapter(handoutAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CourseDownloadHandoutsActivity.this);
            handoutList.setLayoutManager(linearLayoutManager);
            //添加尾部视图
            View footView = View.inflate(this, R.layout.newexam_qbcourse_foot_view, null);
            handoutWrapperAdapter.addFooterView(footView);
            handoutList.setAdapter(handoutWrapperAdapter);
        } else {
            handoutAdapter.refresh();
        }
    }

    /**
     * Continue starts only this download. Download without notice also saves "1", so later
     * mobile-data downloads skip the dialog. Cancel only shows a toast.
     */
    private void showDownloadConfirm(final HandoutDownloadBean bean) {
        downloadDialog = new WifiTipDialog(this);
        downloadDialog.setTipView(new WifiTipDialog.WifiTipCallback() {
            @Override
            public void onContinueDownload() {
                startDownload(bean);
            }

            @Override
            public void onDownloadWithoutNotice() {
                AppPreferences2.getInstance().setHandoutDownloadWifiTip("1");
                startDownload(bean);
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this, (CharSequence) "取消");
            }
        });
        downloadDialog.show();
    }

    /**
     * Marks the row as in progress ("2") in memory and in CourseDataDao, then gives Aria the URL
     * from getHandoutFile and the target path; the service later rewrites the state from Aria's
     * results.
     */
    private void startDownload(final HandoutDownloadBean bean) {
        ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this, (CharSequence) "开始下载");
        bean.setDownloadStatus("2");
        CourseDataDao.setDownloadStateById(bean.getSmallListId(), "2");
        handoutAdapter.refresh();
        try {
            Aria.download(CourseDownloadHandoutsActivity.this).load(bean.getHandoutFile()).
                    setDownloadPath(storePath + File.separator + getDisplayTitle() + File.separator + bean.getTitle()
                            + "(" + bean.getSmallListId() + ").doc").start();
        } catch (Exception e) {
            // If Aria throws while starting, resetDownload returns the row, its stored state,
            // Aria's entity and any partial file to the not-downloaded state so the user can try
            // again.
            handoutAdapter.refresh();
            resetDownload(bean);
            DbEntity.deleteData(DownloadEntity.class, "downloadPath=?",
                    storePath + File.separator + getDisplayTitle() + File.separator + bean.getTitle() + "(" + bean.getSmallListId() + ").doc");
            ToastUtil.showToast((Context) CourseDownloadHandoutsActivity.this, (CharSequence) "下载失败，请重新下载");
            e.printStackTrace();
        }
    }

    /**
     * Returns a handout to state "0": it stores the state, deletes Aria's record matched by
     * downloadPath, removes the local file if present and redraws the list.
     */
    public void resetDownload(HandoutDownloadBean bean) {
        bean.setDownloadStatus("0");
        CourseDataDao.setDownloadStateById(bean.getSmallListId(), "0");
        DbEntity.deleteData(DownloadEntity.class, "downloadPath=?",
                storePath + File.separator + getDisplayTitle() + File.separator + bean.getTitle() + "(" + bean.getSmallListId() + ").doc");
        File file = new File(storePath + File.separator + getDisplayTitle() + File.separator
                + bean.getTitle() + "(" + bean.getSmallListId() + ").doc");
        if (file.exists()) {
            file.delete();
        }
        handoutAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering download events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of the four subscribers maps one service tag to an adapter state: stop 3, cancel 2,
     * complete 1, fail 4. The adapter finds the row from the task's entity, and events are ignored
     * until the adapter exists.
     */
    @Subscriber(tag = "eventbus_download_stop")
    public void downloadStop(DownloadTask task) {
        if (handoutAdapter != null && task != null && task.getEntity() != null) {
            handoutAdapter.updateDownloadState(task.getEntity(), 3);
        }
    }

    @Subscriber(tag = "eventbus_download_cancel")
    public void downloadCancel(DownloadTask task) {
        if (handoutAdapter != null && task != null && task.getEntity() != null) {
            handoutAdapter.updateDownloadState(task.getEntity(), 2);
        }
    }

    @Subscriber(tag = "eventbus_download_complete")
    public void downloadComplete(DownloadTask task) {
        if (handoutAdapter != null && task != null && task.getEntity() != null) {
            handoutAdapter.updateDownloadState(task.getEntity(), 1);
        }
    }

    @Subscriber(tag = "eventbus_download_fail")
    public void downloadFail(DownloadTask task) {
        if (handoutAdapter != null && task != null && task.getEntity() != null) {
            handoutAdapter.updateDownloadState(task.getEntity(), 4);
        }
    }

    /**
     * 显示文件路径的dialog
     *
     * @param filePath 讲义文件的本地路径
     */
    private void showFilePathDialog(final String filePath) {
        // Without mounted external storage the method returns and no dialog is shown.
        if (!SdCardUtil.isMounted()) {
            return;
        }
        final String sdPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // The dialog is shown before its path and content are set, and both are given the same
        // file path.
        FilePathDialog cFilePathDialog = new FilePathDialog(this);
        cFilePathDialog.show();
        cFilePathDialog.setPath(filePath);

        cFilePathDialog.setContent(filePath);
        cFilePathDialog.setHiddenCheck(false);
    }
}
