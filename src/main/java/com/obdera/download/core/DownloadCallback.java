package com.obdera.download.core;

import com.obdera.download.task.DownloadIndex;

import java.io.File;

/**
 * What a download tells the screen that started it. The download calls the first name of each
 * group below; a screen overrides the one name of each group it uses, and the others hand the
 * call on to it:
 * <ul>
 * <li>progress: onDownloadPaused, saveProgress, updateDownloadSize, onProgress, onProgressUpdate, onDownloadSizeChanged, updateDownloadProgress;</li>
 * <li>file size known: onStart, updateFileSize, onSizeReceived, onSizeUpdate, onFileSizeChanged, updateTotalSize;</li>
 * <li>finished: onComplete, markDownloadFinished, markDownloaded, onFinished, onDownloadComplete, onDownloadFinished;</li>
 * <li>the finished file, true when it is faulty: checkError, processDownloadedFile, onFileDownloaded, handleDownloadedFile;</li>
 * <li>whether to pause now (e.g. off Wi-Fi when only Wi-Fi is allowed): shouldPause, isDownloadForbidden, shouldPauseOnMobile,
 * shouldPauseDownload, isMobileDownloadForbidden, canDownload.</li>
 * </ul>
 */
public interface DownloadCallback {

    /** The download paused at that size: kept as its progress. */
    default void onDownloadPaused(DownloadIndex index, int downloadSize) { saveProgress(index, downloadSize); }
    default void saveProgress(DownloadIndex index, int downloadSize) { updateDownloadSize(index, downloadSize); }
    default void updateDownloadSize(DownloadIndex index, int downloadSize) { onProgress(index, downloadSize); }
    default void onProgress(DownloadIndex index, int downloadSize) { onProgressUpdate(index, downloadSize); }
    default void onProgressUpdate(DownloadIndex index, int downloadSize) { onDownloadSizeChanged(index, downloadSize); }
    default void onDownloadSizeChanged(DownloadIndex index, int downloadSize) { updateDownloadProgress(index, downloadSize); }
    default void updateDownloadProgress(DownloadIndex index, int downloadSize) { }

    default void onStart(DownloadIndex index, int size) { updateFileSize(index, size); }
    default void updateFileSize(DownloadIndex index, int size) { onSizeReceived(index, size); }
    default void onSizeReceived(DownloadIndex index, int size) { onSizeUpdate(index, size); }
    default void onSizeUpdate(DownloadIndex index, int size) { onFileSizeChanged(index, size); }
    default void onFileSizeChanged(DownloadIndex index, int size) { updateTotalSize(index, size); }
    default void updateTotalSize(DownloadIndex index, int size) { }

    default void onComplete(DownloadIndex index) { markDownloadFinished(index); }
    default void markDownloadFinished(DownloadIndex index) { markDownloaded(index); }
    default void markDownloaded(DownloadIndex index) { onFinished(index); }
    default void onFinished(DownloadIndex index) { onDownloadComplete(index); }
    default void onDownloadComplete(DownloadIndex index) { onDownloadFinished(index); }
    default void onDownloadFinished(DownloadIndex index) { }

    default boolean checkError(File file, DownloadIndex index) { return processDownloadedFile(file, index); }
    default boolean processDownloadedFile(File file, DownloadIndex index) { return onFileDownloaded(file, index); }
    default boolean onFileDownloaded(File file, DownloadIndex index) { return handleDownloadedFile(file, index); }
    default boolean handleDownloadedFile(File file, DownloadIndex index) { return false; }

    default boolean shouldPause() { return isDownloadForbidden(); }
    default boolean isDownloadForbidden() { return shouldPauseOnMobile(); }
    default boolean shouldPauseOnMobile() { return shouldPauseDownload(); }
    default boolean shouldPauseDownload() { return isMobileDownloadForbidden(); }
    default boolean isMobileDownloadForbidden() { return canDownload(); }
    /** Despite its name, true when the download must pause (as the screens that override it write it). */
    default boolean canDownload() { return false; }
}
