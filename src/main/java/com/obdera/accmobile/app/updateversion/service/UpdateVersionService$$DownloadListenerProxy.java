/*
 * Relays Aria download scheduler events for UpdateVersionService to its four package-private task
 * methods. setListener must run before any event, since each callback dereferences obj. keyMapping
 * can restrict each event to the task keys listed under its name; when that name has no set, every
 * task is forwarded.
 */
package com.obdera.accmobile.app.updateversion.service;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UpdateVersionService$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Maps an event name such as "taskComplete" to the task keys it accepts. This class only reads
   * the map, so it stays empty here.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();

  private UpdateVersionService obj;

  @Override
  public void setListener(Object obj) { this.obj = (UpdateVersionService) obj; }

  @Override
  public void onTaskComplete(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskComplete");
    if (keys != null) {
      // When a set is present, a task whose key is absent is dropped silently.
      if (keys.contains(task.getKey())) {
        obj.onTaskCompleted(task);
      }
    } else {
      obj.onTaskCompleted(task);
    }
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskCancel");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        obj.onTaskCancelled(task);
      }
    } else {
      obj.onTaskCancelled(task);
    }
  }

  @Override
  public void onTaskFail(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskFail");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        obj.onTaskFailed(task);
      }
    } else {
      obj.onTaskFailed(task);
    }
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskStop");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        obj.onTaskStopped(task);
      }
    } else {
      obj.onTaskStopped(task);
    }
  }
}
