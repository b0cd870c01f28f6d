package com.obdera.download.model;

import com.obdera.download.task.DownloadTask2;

/** A queued download (see {@link DownloadTask2}). */
public class DownloadTask extends DownloadTask2 {
}
