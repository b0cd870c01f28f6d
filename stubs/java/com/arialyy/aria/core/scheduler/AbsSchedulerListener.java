// Stand-in for the Aria download library (its old API is not served by any registry): told of the state of downloads. The library
// calls the listener generated for each registered object (a class named after the object's class
// plus "$$DownloadListenerProxy").
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK, ENTITY> {
    public void setListener(Object obj) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }
}
