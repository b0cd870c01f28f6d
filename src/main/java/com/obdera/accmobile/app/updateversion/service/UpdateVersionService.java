/*
 * Downloads a new app package in the background and records its progress in the update_version
 * table. Each start command takes a VersionInfo, fixes the target path, clears earlier traces and
 * hands the URL to Aria. The inner receiver then stops or restarts that same download as WiFi
 * state changes. Aria task events reach the callbacks through the listener proxy, and a completed
 * task marks the row's status "1" after the start set it to "0". versionInfo and apkPath are
 * shared by onStartCommand, the receiver and the callbacks.
 */
package com.obdera.accmobile.app.updateversion.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Parcelable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.obdera.accmobile.app.splash.VersionInfo;
import com.obdera.accmobile.app.updateversion.db.UpdateVersionDao;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 后台升级服务
 */
public class UpdateVersionService extends Service {

    private VersionInfo versionInfo;
    private String apkPath;
    private NetworkChangeReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            versionInfo = (VersionInfo) intent.getSerializableExtra("updateInfo");
            // The target path is fixed, so each start overwrites the same file. It is set even
            // when offline, so the receiver can start the download later.
            apkPath = CwarePathUtil.getRootPath() + File.separator + "newversion" + File.separator + "accmobile-newversion.apk";
            if (NetworkUtil.isNetworkAvailable(this)) {
                // Removes Aria's stored record and the old file for this path and resets the row's
                // status to "0", so the new download does not build on an earlier one.
                DbEntity.deleteData(DownloadEntity.class, "downloadPath=?", apkPath);
                UpdateVersionDao.updateStatus(versionInfo, "0");
                File file = new File(apkPath);
                if (file.exists())
                    file.delete();
                Aria.download(this)
                        .load(versionInfo.getDownloadPath())
                        .setDownloadPath(apkPath)
                        .start();

            }
        } else {
            // The default return of onStartCommand asks the system to restart the service with a
            // null intent, which lands here and stops it.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pauses and resumes the single update download as WiFi changes. It is registered in onCreate
     * and can fire before the first start command, hence the checks on apkPath and versionInfo.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // wifi 连接状态变化
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, 0);
                Logger.log("NetworkConnectChangedReceiver", "wifiState" + wifiState);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (!StringUtil.isEmpty(apkPath) &&versionInfo!=null){
                            Aria.download(UpdateVersionService.this)
                                    .load(versionInfo.getDownloadPath())
                                    .setDownloadPath(apkPath)
                                    .stop();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (!StringUtil.isEmpty(apkPath) &&versionInfo!=null){
                            Aria.download(UpdateVersionService.this)
                                    .load(versionInfo.getDownloadPath())
                                    .setDownloadPath(apkPath)
                                    .reStart();
                        }
                }
            }

            // wifi 网络连接状态
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
                    .getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A connected state resumes the download. Any other state with NetworkInfo present
                // does nothing, while a broadcast without NetworkInfo stops the download.
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Logger.log("NetworkConnectChangedReceiver", "isConnected" + isConnected);
                    if (isConnected) {
                        if (!StringUtil.isEmpty(apkPath) &&versionInfo!=null){
                            Aria.download(UpdateVersionService.this)
                                    .load(versionInfo.getDownloadPath())
                                    .setDownloadPath(apkPath)
                                    .reStart();
                        }

                    }
                } else {
                    if (!StringUtil.isEmpty(apkPath) &&versionInfo!=null){
                        Aria.download(UpdateVersionService.this)
                                .load(versionInfo.getDownloadPath())
                                .setDownloadPath(apkPath)
                                .stop();
                    }

                }
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault()
                .register(this);
        receiver = new NetworkChangeReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intent.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Listens for both WiFi switch changes and WiFi connection changes, matching the two
        // branches in the receiver.
        registerReceiver(receiver, intent);
        // Registers with Aria so its task events reach the callbacks below through the listener
        // proxy.
        Aria.download(this)
                .register();
    }

    void onTaskStopped(DownloadTask task) {
        if (task != null && task.getEntity() != null &&
                !StringUtil.isEmpty(task.getEntity().getFileName())) {

        }
    }

    void onTaskCancelled(DownloadTask task) {
        if (task != null && task.getEntity() != null &&
                !StringUtil.isEmpty(task.getEntity().getFileName())) {

        }
    }

    /**
     * Marks the row "1" only when the task has an entity with a file name and a start command has
     * set versionInfo.
     */
    void onTaskCompleted(DownloadTask task) {
        if (task != null && task.getEntity() != null &&
                !StringUtil.isEmpty(task.getEntity().getFileName())) {
            if (versionInfo != null)
                UpdateVersionDao.updateStatus(versionInfo, "1");
        }
    }

    void onTaskFailed(DownloadTask task) {
        if (task != null && task.getEntity() != null &&
                !StringUtil.isEmpty(task.getEntity().getFileName())) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver, EventBus and Aria registrations made in onCreate.
        if (receiver != null)
            unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

}
