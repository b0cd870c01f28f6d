package com.obdera.download.task;

import com.obdera.download.model.DownloadTask;

/** A queued download (see {@link DownloadTask}). */
public class DownloadTask2 extends DownloadTask {
}
