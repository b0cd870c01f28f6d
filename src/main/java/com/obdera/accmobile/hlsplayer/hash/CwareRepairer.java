/*
 * Downloads a course video's media file again to its local download path, shows a loading dialog
 * while it works and reports the outcome with a toast. startRepair chooses the URL and path on the
 * calling thread and runs downloadTask on a new thread. That task posts 102 or 103 to
 * resultHandler, which closes the dialog on the handler's thread. The fields context, callback,
 * playUrl and downloadPath carry state between these steps, so each startRepair call overwrites
 * the values from the previous one.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.classroom.cwarepackage.download.SingleFileDownloader;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.e.UrlUtils;

public class CwareRepairer {

    private Context context;
    private LoadingDialog progressDialog;
    private RepairCallback callback;
    private String playUrl;
    private String downloadPath;

    /**
     * A downloadType of 0 selects the HD video URL and falls back to the plain video URL when HD
     * is empty; any other value selects the audio URL. A null video does nothing. With no network,
     * only a "请连接网络" toast appears and no dialog is shown.
     */
    public void startRepair(CourseVideo video, int downloadType, Context context, RepairCallback callback) {
        this.context = context;
        this.callback = callback;
        if (video != null) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                showProgress("");
                if (downloadType == 0) {
                    playUrl = video.getVideoHDUrl();
                    if (TextUtils.isEmpty(this.playUrl)) {
                        playUrl = video.getVideoUrl();
                    }
                } else {
                    playUrl = video.getAudioUrl();
                }

                this.downloadPath = video.getDownloadPath();
                // Before the download, UrlUtils.toMobileUrl rewrites the chosen URL with the login
                // session id.
                playUrl = UrlUtils.toMobileUrl(playUrl, AppPreferences.getLoginSid());
                new Thread(downloadTask).start();
            } else {
                ToastUtil.showToast(context, "请连接网络");
            }
        }
    }

    public interface RepairCallback {
        void onDone();
    }

    /**
     * A null or empty message is replaced by the default repair text. The dialog is created once
     * and reused on later calls until hideProgress clears it.
     */
    public void showProgress(String value) {
        if (value == null || value.length() == 0) {
            value = "正在修复文件...";
        }
        if (progressDialog != null) {
            progressDialog.setMessage(value).setHorizontal(false).show();
        } else {
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage(value).setHorizontal(false).show();
        }
    }

    protected Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            String userDevice = DeviceIdUtil.getDeviceId(context);
            // The downloader gets the device id along with the URL and target path.
            SingleFileDownloader fileLoader = new SingleFileDownloader(playUrl, downloadPath, userDevice);
            try {
                boolean isDownloaded = fileLoader.download();
                if (isDownloaded) {
                    resultHandler.sendEmptyMessage(102);
                } else {
                    resultHandler.sendEmptyMessage(103);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception is reported the same way as a false return, as failure 103.
                resultHandler.sendEmptyMessage(103);
            }
        }
    };

    // 102: repair succeeded, 103: repair failed
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler uses the no-argument constructor, so messages run on the looper of the
            // thread that created this object. The dialog and toast calls here depend on that
            // thread being a UI thread.
            switch (msg.what) {
                case 102:
                    hideProgress();
                    ToastUtil.showToast(context, "修复完成");
                    // callback is called only on success, and it is not null-checked.
                    callback.onDone();
                    break;
                case 103:
                    hideProgress();
                    ToastUtil.showToast(context, "修复失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void hideProgress() {
        // Setting the field to null makes the next showProgress build a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
