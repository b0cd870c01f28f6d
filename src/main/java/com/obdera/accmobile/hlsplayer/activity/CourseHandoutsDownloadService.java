/*
 * Runs in the background to keep the handout download states in CourseDataDao in step with Aria
 * and to pass each result on to the screen over EventBus. onCreate registers with EventBus and
 * Aria, whose callbacks reach the handle methods through the listener proxy, and onDestroy removes
 * both registrations. A completed download stores state "1", while stop, cancel and failure store
 * "0". Each case then posts the task under its own tag, which CourseDownloadHandoutsActivity
 * subscribes to.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;

public class CourseHandoutsDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        Aria.download(this).register();
    }

    void handleTaskStop(DownloadTask task) {
        // A task with no entity or no file name is dropped, with no store update and no post. The
        // stored row is found by the part of the file name before its first dot, e.g.
        // Chapter1(42).doc gives Chapter1(42).
        if (task != null && task.getEntity() != null && !StringUtil.isEmpty(task.getEntity().getFileName())) {
            CourseDataDao.setDownloadStateByName(task.getEntity().getFileName()
                    .substring(0, task.getEntity().getFileName().indexOf(".")), "0");
            EventBus.getDefault().post(task, "eventbus_download_stop");
        }
    }

    void handleTaskCancel(DownloadTask task) {
        if (task != null && task.getEntity() != null && !StringUtil.isEmpty(task.getEntity().getFileName())) {
            CourseDataDao.setDownloadStateByName(task.getEntity().getFileName()
                    .substring(0, task.getEntity().getFileName().indexOf(".")), "0");
            EventBus.getDefault().post(task, "eventbus_download_cancel");
        }
    }

    void handleTaskComplete(DownloadTask task) {
        if (task != null && task.getEntity() != null && !StringUtil.isEmpty(task.getEntity().getFileName())) {
            CourseDataDao.setDownloadStateByName(task.getEntity().getFileName()
                    .substring(0, task.getEntity().getFileName().indexOf(".")), "1");
            EventBus.getDefault().post(task, "eventbus_download_complete");
        }
    }

    void handleTaskFail(DownloadTask task) {
        if (task != null && task.getEntity() != null && !StringUtil.isEmpty(task.getEntity().getFileName())) {
            CourseDataDao.setDownloadStateByName(task.getEntity().getFileName()
                    .substring(0, task.getEntity().getFileName().indexOf(".")), "0");
            EventBus.getDefault().post(task, "eventbus_download_fail");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }
}
