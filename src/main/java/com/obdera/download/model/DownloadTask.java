package com.obdera.download.model;

/** A queued download (see {@link com.obdera.download.task.DownloadTask}). */
public class DownloadTask extends com.obdera.download.task.DownloadTask {
}
