// Stand-in for the Aria download library (its old API is not served by any registry): the download of one URL, to a path set with
// setDownloadPath, which can be started, stopped, restarted or cancelled.
package com.arialyy.aria.core.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadTarget {
    /** The tasks by target path. */
    private static final Map<String, DownloadTask> TASKS = new HashMap<String, DownloadTask>();

    private final String url;
    private String downloadPath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public void start() {
        task().start();
    }

    public void stop() {
        task().stop();
    }

    /** Downloads the file again from its start. */
    public void reStart() {
        DownloadTask task = task();
        task.stop();
        task.start();
    }

    public void cancel() {
        task().cancel();
        synchronized (TASKS) {
            TASKS.remove(downloadPath);
        }
    }

    /** Forgets the record of a target path, unless its download is running. */
    public static void forget(String downloadPath) {
        synchronized (TASKS) {
            DownloadTask task = TASKS.get(downloadPath);
            if (task == null || !task.isRunning()) {
                TASKS.remove(downloadPath);
            }
        }
    }

    private DownloadTask task() {
        if (downloadPath == null) {
            throw new IllegalStateException("no download path set for " + url);
        }
        synchronized (TASKS) {
            DownloadTask task = TASKS.get(downloadPath);
            if (task == null || !task.getEntity().getUrl().equals(url)) {
                task = new DownloadTask(new DownloadEntity(url, downloadPath));
                TASKS.put(downloadPath, task);
            }
            return task;
        }
    }
}
