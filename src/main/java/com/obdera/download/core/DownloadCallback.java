package com.obdera.download.core;

import com.obdera.download.task.DownloadIndex;

import java.io.File;

/**
 * What a download tells the screen that started it: the size downloaded so far, the file's size
 * once known, the end of a download, the finished file (true when it is faulty), and whether to
 * pause now (e.g. off Wi-Fi when only Wi-Fi is allowed).
 * onDownloadPaused, markDownloadFinished and isDownloadForbidden are second names still used by
 * the jijiao download files under other work this session.
 */
public interface DownloadCallback {

    default void updateDownloadSize(DownloadIndex index, int downloadSize) { }

    /** The download paused at that size: kept as its progress. */
    default void onDownloadPaused(DownloadIndex index, int downloadSize) { updateDownloadSize(index, downloadSize); }

    default void updateFileSize(DownloadIndex index, int size) { }

    default void markDownloaded(DownloadIndex index) { markDownloadFinished(index); }
    default void markDownloadFinished(DownloadIndex index) { }

    default boolean processDownloadedFile(File file, DownloadIndex index) { return false; }

    default boolean shouldPauseOnMobile() { return isDownloadForbidden(); }
    default boolean isDownloadForbidden() { return false; }
}
