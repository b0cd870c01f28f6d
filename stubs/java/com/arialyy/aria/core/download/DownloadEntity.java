// Stand-in for the Aria download library (its old API is not served by any registry): the record of one download: its URL, the
// file it goes to, and how far it has got. Records are kept in memory by target path.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

import java.io.File;

public class DownloadEntity extends AbsNormalEntity {
    private final String url;
    private final String downloadPath;
    private volatile long fileSize;
    private volatile long currentProgress;

    DownloadEntity(String url, String downloadPath) {
        this.url = url;
        this.downloadPath = downloadPath;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileName() {
        return new File(downloadPath).getName();
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    /** Per cent done, or 0 while the size is unknown. */
    public int getPercent() {
        return fileSize > 0 ? (int) (currentProgress * 100 / fileSize) : 0;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }
}
