/*
 * Holds the state of one queued download as plain serializable fields: its DownloadIndex identity,
 * source url, target folder and file name, bytes done so far, and a status number. No method
 * checks or derives anything.
 */
package com.obdera.download.task;

import java.io.Serializable;

/** A queued download (the base of the other DownloadTask names): which one, from where, to which file, how far it got and its status. */
public class DownloadTask implements Serializable {

    /**
     * DownloadIndex is itself Serializable, which this class needs to stay serializable as a
     * whole.
     */
    private DownloadIndex downloadIndex;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    /**
     * Counted in bytes as an int, so sizes past Integer.MAX_VALUE (about 2 GB) cannot be stored.
     */
    private int downloadSize;
    /**
     * Any int is accepted. Its meaning is set by whoever writes it.
     */
    private int downloadStatus;

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
