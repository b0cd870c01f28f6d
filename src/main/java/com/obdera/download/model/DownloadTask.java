package com.obdera.download.model;

/** A queued download (see {@link DownloadTask2}). */
public class DownloadTask extends com.obdera.download.task.DownloadTask {
}
