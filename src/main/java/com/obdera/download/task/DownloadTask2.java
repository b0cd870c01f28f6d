package com.obdera.download.task;

/** A queued download (see {@link com.obdera.download.model.DownloadTask2}). */
public class DownloadTask2 extends com.obdera.download.model.DownloadTask {
}
