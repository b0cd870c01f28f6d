/*
 * Stores one handout row; each accessor reads or writes a single field, and several writers reach
 * the same field under other names.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/** A handout (lecture notes file) of a course ware and its local download state ("0" not, "1" done, "2" downloading). */
public class HandoutDownloadBean implements Serializable {

    private String smallListId;
    private String smallListName;
    private int smallOrder;
    private String handoutFile;
    private long handoutFileSize;
    private String openType;
    private String cwareId;
    private String saveFileName;
    private String downloadState;

    public String getSmallListId() {
        return smallListId;
    }

    /**
     * Returns smallListId, not anything derived from handoutFile or saveFileName, so a caller
     * asking for a suffix gets the section id.
     */
    public String getSuffix() {
        return smallListId;
    }

    public void setSmallListId(String smallListId) {
        this.smallListId = smallListId;
    }

    /**
     * Only reader of smallListName; there is no getSmallListName.
     */
    public String getTitle() {
        return smallListName;
    }

    public void setSmallListName(String smallListName) {
        this.smallListName = smallListName;
    }

    public int getSmallOrder() {
        return smallOrder;
    }

    public void setSmallOrder(int smallOrder) {
        this.smallOrder = smallOrder;
    }

    public String getHandoutFile() {
        return handoutFile;
    }

    public void setHandoutFile(String handoutFile) {
        this.handoutFile = handoutFile;
    }

    /**
     * Alias of setHandoutFile. setDownloadUrl is a third writer, so whichever of the three runs
     * last decides handoutFile.
     */
    public void setFileUrl(String handoutFile) {
        this.handoutFile = handoutFile;
    }

    public void setDownloadUrl(String handoutFile) {
        this.handoutFile = handoutFile;
    }

    public long getHandoutFileSize() {
        return handoutFileSize;
    }

    public void setHandoutFileSize(long handoutFileSize) {
        this.handoutFileSize = handoutFileSize;
    }

    /**
     * Alias of setHandoutFileSize. The size is a long, so sizes above 2^31 - 1 bytes (about 2 GB)
     * still fit.
     */
    public void setFileSize(long handoutFileSize) {
        this.handoutFileSize = handoutFileSize;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * setDownloadStatus, setIsDownload and setDownloadState all write downloadState, and
     * getDownloadState is its only reader. The value is kept as the string given, e.g. "1", and is
     * never parsed or checked.
     */
    public void setDownloadStatus(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setIsDownload(String downloadState) {
        this.downloadState = downloadState;
    }
}
