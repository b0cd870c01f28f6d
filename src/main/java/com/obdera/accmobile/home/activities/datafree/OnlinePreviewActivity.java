/*
 * Shows a course's material packages as an expandable list and lets the user preview or download a
 * chosen file. findViews reads the course id and name from the intent, requests the list and
 * registers with EventBus. The network callback passes its outcome to messageHandler, which builds
 * or refreshes the adapter. Tapping a child stores that file's name, path, size, suffix and folder
 * in fields and opens a bottom dialog. From the dialog, the download item feeds startDownload, and
 * the open item starts PreviewActivity with the same values. Progress arrives as
 * "download_progress" EventBus events, and onDestroy cancels any running download and unregisters.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.adapter.OnlineListAdapter;
import com.obdera.accmobile.home.entity.BottomDialogItem;
import com.obdera.accmobile.home.utils.FileUtils;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.OnItemClickListener;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 资料包预览-在线预览
 */

public class OnlinePreviewActivity extends BaseModelActivity {
    /**
     * Assigned in setListeners, not findViews; messageHandler reads it once the list has arrived.
     */
    EListView listView;           //下载列表
    /**
     * Groups from the last successful response, written in the network callback and read by
     * messageHandler; childClickListener indexes it by the clicked group and child positions.
     */
    List<DatumOnlineListResponse.DatumOnlineListBean> datumList;
    private OnlineListAdapter listAdapter;  //在线预览列表展示适配器
    private BottomDialogBuilder actionDialog;  //底部dialog

    /**
     * First level of the storage folder; folderName is eduName plus the group's preview name.
     */
    private String eduName;
    private int courseEduId;
    /**
     * Details of the most recently tapped file, set in childClickListener and read by the dialog
     * and the download code; onActivityResult can replace fileName with the renamed value.
     */
    private String fileName, filePath, fileSize, fileSuffix, folderName;  //文件名-路径-大小
    /**
     * Holds the current download; startDownload cancels the previous one before replacing it, so
     * at most one runs from here.
     */
    private FileDownloader downloader;  //下载器

    /**
     * 初始化
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_online_preview_layout);
    }

    @Override
    protected void findViews() {
        // Falls back to 0 when the extra is missing, and that 0 is still sent as the course id.
        courseEduId = getIntent().getIntExtra("data_free_courseeduid", 0);
        eduName = getIntent().getStringExtra("data_free_course_eduName");
        //加载资料列表
        loadDownloadList(courseEduId);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /*
     * 加载资料列表
     */
    private void loadDownloadList(int courseId) {
        // The request is sent only with a signed-in user and with a connection. Otherwise the
        // error view shows a network message with no retry.
        if (AppPreferences.isLogin() && NetworkUtil.isNetworkAvailable(this)) {
            // The id is sent as text, so 25 becomes "25".
            FaqApi.getInstance().getDatumOnlineList(courseId + "", new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Only the first element of the result data is used, cast to
                    // DatumOnlineListResponse.
                    if (result.getData() != null && result.getData().size() > 0) {
                        DatumOnlineListResponse response = (DatumOnlineListResponse) result.getData().get(0);
                        //当前页面没有关闭
                        if (Build.VERSION.SDK_INT >= 17) {
                            // isDestroyed exists only from API 17, so older devices check
                            // isFinishing alone; in both cases a closing screen drops the result.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                        } else if (Build.VERSION.SDK_INT <= 16) {
                            if (isFinishing()) {
                                return;
                            }
                        }
                        // Success needs code 1 and a non-empty list; any other response is routed
                        // to the empty-list message through what 3.
                        if (response != null && response.getCode() == 1 && response.getDatumOnlineList().size() > 0) {
                            datumList = response.getDatumOnlineList();
                            // Posting through messageHandler runs the list update on the thread
                            // that created the handler, the one constructing the activity.
                            Message message = messageHandler.obtainMessage();
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = messageHandler.obtainMessage();
                            message.what = 3;
                            messageHandler.sendMessage(message);
                        }
                    } else {
                        // Missing or empty result data shows the no-materials message directly,
                        // without going through the handler.
                        showErrorView();
                        errorView.setErrorText("暂无下载资料");
                        errorView.setRetryVisible(false);
                    }

                }
            });
        } else {
            showErrorView();
            errorView.setErrorText("网络异常");
            errorView.setRetryVisible(false);
        }

    }

    /**
     * what 2 shows datumList, what 3 shows the no-materials message, and other values are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (datumList != null && datumList.size() != 0) {
                        // The adapter is built and attached once; later messages only replace its
                        // groups and refresh it.
                        if (listAdapter == null) {
                            listAdapter = new OnlineListAdapter(
                                    getApplicationContext());
                            listAdapter.setGroups(datumList);
                            // Removes the default group arrow and fading edge; on first display
                            // only group 0 is expanded.
                            listView.setGroupIndicator(null);
                            listView.setFadingEdgeLength(0);
                            listView.setAdapter(listAdapter);
                            //设置资料列表展开
                            listView.expandGroup(0);
                            //设置点击
                            listView.setOnChildClickListener(childClickListener);
                        } else {
                            listAdapter.setGroups(datumList);
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showErrorView();
                        errorView.setErrorText("暂无下载资料");
                        errorView.setRetryVisible(false);
                    }
                    break;
                case 3:
                    showErrorView();
                    errorView.setErrorText("暂无下载资料");
                    errorView.setRetryVisible(false);
                    break;
            }
        }

    };

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("资料包在线预览");
        // Pull to refresh and pull to load more are both turned off below, so the list loads only
        // once per screen.
        listView = (EListView) this.findViewById(R.id.elv_online_preview);
        //设置不可刷新
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }


    @Override
    protected void initExtra() {

    }

    @Override
    protected void updateUI() {
        // Back first closes an open bottom dialog and clears the reference; the activity finishes
        // only when no dialog is held.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                    actionDialog = null;
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 点击在线预览 列表
     */
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(android.widget.ExpandableListView parent,
                                    View v, int groupPosition, int childPosition, long id) {
            // The click positions index datumList directly, so datumList must stay in step with
            // the groups the adapter shows.
            DatumOnlineListResponse.DatumOnlineListBean.DatumListBean clickBean = datumList
                    .get(groupPosition).getDatumList().get(childPosition);
            if (clickBean != null) {
                String mName = datumList.get(groupPosition).getPreviewName();
                // Local folder is course then group, e.g. eduName "Math" and preview name "Ch1"
                // give "Math/Ch1".
                folderName = eduName + "/" + mName;
                filePath = clickBean.getFilePath();
                fileName = clickBean.getFileName();
                // The size becomes text by concatenation, whatever its numeric type.
                fileSize = clickBean.getFileSize() + "";
                fileSuffix = FileUtils.getExtension(filePath);
                showActionDialog(); //展示dialog
            }
            // Returning true marks the click as handled.
            return true;
        }

    };


    /**
     * 展示底部弹框
     */
    private void showActionDialog() {
        // Each call builds a fresh dialog and overwrites actionDialog, so the back button,
        // progress events and download callbacks act on the latest one.
        actionDialog = new BottomDialogBuilder(activity, 1);
        actionDialog.setDownloadItem(fileName, fileSize, fileSuffix, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文件重命名操作
                Intent intent = new Intent(OnlinePreviewActivity.this, FileRenameActivity.class);
                intent.putExtra("data_free_fileName", fileName);
                // Request code 100 is the one onActivityResult checks to pick up the new name.
                startActivityForResult(intent, 100);
                if (actionDialog != null)
                    actionDialog.dismiss();
            }
        }).setListMode(1).addMenu(R.menu.menu_bottom_dialog_priview, new OnItemClickListener() {
            @Override
            public void onItemClick(BottomDialogItem item) {
                String title = item.getTitle();
                if (title != null) {
                    // Menu items are matched by their visible title text, so renaming them in the
                    // menu resource stops these cases from firing.
                    switch (title) {
                        // Clicks within 2000 ms of the previous one are ignored. Both Wi-Fi and
                        // mobile data start the download, but only on Wi-Fi is the dialog's
                        // progress bar shown first.
                        case "下载":
                            //下载
                            if (!ClickUtil.isFastClick(2 * 1000)) {
                                // 两次点击超过2秒
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    //判断网络
                                    if (NetworkUtil.isWifi(activity)) {
                                        //wifi网络
                                        actionDialog.setProgressVisible(true);  //显示进度条
                                        startDownload(filePath, folderName, fileName);
                                    } else {
                                        //非wifi网络
                                        startDownload(filePath, folderName, fileName);
                                    }

                                } else {  // 网络异常
                                    ToastUtil.showToast(getApplicationContext(),
                                            "请连接网络");
                                }
                            }
                            break;
                        // Passes the tapped file to PreviewActivity; the from-type value differs
                        // from "WareListActivity", so PreviewActivity uses its plain-title and
                        // extension-based suffix path.
                        case "直接打开":
                            //跳转到PDF预览页面
                            if (!ClickUtil.isFastClick(2 * 1000)) {
                                // 两次点击超过2秒
                                Intent it = new Intent(OnlinePreviewActivity.this,
                                        PreviewActivity.class);
                                it.putExtra("data_free_file_path", filePath);
                                it.putExtra("data_free_fileName", fileName);
                                it.putExtra("data_free_folder_name", folderName);
                                it.putExtra("data_free_from_type", "OnlinePreviewActivity");
                                startActivity(it);
                            }
                            break;
                    }
                }
            }
        }).setCancelable(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored, leaving fileName unchanged.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        // The returned name replaces fileName and a new dialog shows it, so a
                        // later download saves under the new name.
                        fileName = data.getStringExtra("data_free_fileName");
                        //更新数据重新展示dialog
                        showActionDialog();
                    }
                    break;
            }

        }
    }


    /**
     * 开始下载
     *
     * @param filePath   文件下载链接
     * @param folderName 文件夹路径
     * @param fileName   下载文件名
     */
    private void startDownload(String filePath, final String folderName, final String fileName) {
        // The directory is rebuilt on every call; null means external storage is not mounted,
        // which ends the attempt with a failure toast.
        LogUtil.logError(">>>>>存储文件路径-->>" + getStorageDirectory(folderName));
        if (getStorageDirectory(folderName) == null) {
            if (actionDialog != null)
                actionDialog.dismiss();
            ToastUtils.showShortToast("文件下载失败");
            return;
        }
        if (downloader != null) {
            downloader.cancel();
        }
        // Saves under the directory with fileName and no extension; the success callback adds the
        // extension through renameWithSuffix.
        downloader = new FileDownloader(this, filePath, getStorageDirectory(folderName)
                , fileName);
        downloader.setOnFailListener(new OnDownloadFailListener() {
            @Override
            public void onFail(String error) {
                LogUtil.logError(">>>>>文件下载失败-->>" + error);
                LogUtil.logError(">>>>>文件下载失败-->>filePath=" + getStorageDirectory(folderName) + fileName);
                //删除文件
                String path = getStorageDirectory(folderName);
                if (path != null) {
                    deleteLocalFile(path + fileName);
                }
                if (actionDialog != null)
                    actionDialog.dismiss();
                ToastUtils.showShortToast("文件下载失败");
            }
        });
        downloader.setOnSuccessListener(new OnDownloadSuccessListener() {
            @Override
            public void onSuccess(String... params) {
                LogUtil.logError(">>>>>文件下载成功-->>");
                ToastUtils.showShortToast("文件下载成功");
                if (actionDialog != null)
                    actionDialog.dismiss();
                // The directory already ends in "/", so adding File.separator gives a doubled
                // slash, which file paths accept.
                String savePath = getStorageDirectory(folderName) + File.separator + fileName;
                //增加后缀名
                renameWithSuffix(filePath, savePath);
            }
        });
        downloader.start();
    }

    /*
     * 接收下载进度更新通知
     */
    @Subscriber(tag = "download_progress")
    public void upDate(Bundle bundle) {
        // Progress arrives as a percentage string; an empty or missing value is skipped.
        String progress = bundle.getString("progress");
        if (!TextUtils.isEmpty(progress)) {
            int completed = Integer.valueOf(progress);
            LogUtil.logError(">>>>>已下载进度 " + completed);
            if (actionDialog != null)
                actionDialog.setProgress(completed); //展示进度条
        }
    }


    /**
     * 设置存储路径
     */
    private String getStorageDirectory(String folderName) {
        // Builds <external storage>/<downloadpath property>/DataFree/<folderName>/, always ending
        // in "/"; stays null when storage is not mounted.
        String dir = null;
        if (SdCardUtil.isMounted()) {
            String sdDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sdDir = sdDir + "/";
            String config_path = ConfigManager.getInstance().getProperties().getProperty("downloadpath");
            // 文件根目录
            String path = sdDir + config_path;
            // 文件下载目录
            String filepath = "/DataFree/";
            dir = path + filepath + folderName + "/";
        }
        return dir;
    }

    /**
     * 删除下载失败的文件
     *
     * @param path 文件路径
     */
    public static void deleteLocalFile(String path) {
        // Only a regular file is deleted; a missing path or a directory is left alone, and
        // exceptions are printed rather than thrown.
        try {
            File myFile = new File(path);
            if (myFile.isFile()) {
                myFile.delete();
                Logger.log("delFile", "file delete 文件已删除");
            }

            myFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running download from calling back into a destroyed activity.
        if (downloader != null) {
            downloader.cancel();
        }
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /*
     * 增加文件名称后缀
     * @param filePath 远程文件地址
     * @param savePath 本地文件地址
     * */
    public void renameWithSuffix(String filePath, String savePath) {
        // E.g. a remote path ending "a.pdf" and savePath ".../notes" rename the file to
        // ".../notes.pdf". An existing target is kept and only logged, and a missing download is
        // left alone.
        String fileSuffix = FileUtils.getExtension(filePath);
        File oldName = new File(savePath);
        File newName = new File(savePath + "." + fileSuffix);
        if (oldName.exists()) {
            if (newName.exists()) {
                Logger.info(tag, savePath + "." + fileSuffix + "已经存在！");
            } else {
                oldName.renameTo(newName);
            }
        }
    }
}
