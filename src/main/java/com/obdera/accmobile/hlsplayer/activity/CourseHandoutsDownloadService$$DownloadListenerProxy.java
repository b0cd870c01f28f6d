/*
 * Forwards Aria's complete, cancel, fail and stop callbacks for download tasks to the matching
 * handle method of a CourseHandoutsDownloadService. setListener must supply that service before
 * any event arrives, since each callback calls it directly. For each event, keyMapping can hold a
 * set of task keys. If a set exists, only tasks whose key is in it are forwarded; if none exists,
 * every task is forwarded.
 */
package com.obdera.accmobile.hlsplayer.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CourseHandoutsDownloadService$$DownloadListenerProxy extends
        AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    /**
     * Keyed by event names such as taskComplete, taskCancel, taskFail and taskStop; each value
     * holds the task keys allowed for that event.
     */
    private Map<String, Set<String>> keyMapping = new HashMap<>();

    private CourseHandoutsDownloadService obj;

    @Override public void onTaskComplete(DownloadTask task) {
        Set<String> drive = keyMapping.get("taskComplete");
        if (drive != null) {
            if (drive.contains(task.getKey())) {
                obj.handleTaskComplete(task);
            }
        } else {
            obj.handleTaskComplete(task);
        }
    }

    @Override public void onTaskCancel(DownloadTask task) {
        Set<String> drive = keyMapping.get("taskCancel");
        if (drive != null) {
            if (drive.contains(task.getKey())) {
                obj.handleTaskCancel(task);
            }
        } else {
            obj.handleTaskCancel(task);
        }
    }

    @Override public void onTaskFail(DownloadTask task) {
        Set<String> drive = keyMapping.get("taskFail");
        if (drive != null) {
            if (drive.contains(task.getKey())) {
                obj.handleTaskFail(task);
            }
        } else {
            obj.handleTaskFail(task);
        }
    }

    @Override public void onTaskStop(DownloadTask task) {
        Set<String> drive = keyMapping.get("taskStop");
        if (drive != null) {
            if (drive.contains(task.getKey())) {
                obj.handleTaskStop(task);
            }
        } else {
            obj.handleTaskStop(task);
        }
    }

    /**
     * The cast means only a CourseHandoutsDownloadService may be passed in as the listener.
     */
    @Override public void setListener(Object obj) {
        this.obj = (CourseHandoutsDownloadService) obj;
    }
}
