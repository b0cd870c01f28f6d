package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;

/**
 * 电子书下载信息: one download of a book (a row of book_download): where it comes from, its type
 * (the book itself, or the courseware package that goes with it), sizes and state.
 */
public class DownloadInfo implements Serializable {
    /** 图书 (needs its unpack key) */
    public static final String TYPE_CHINESE = "1";
    /** 配套课件 (packed without a key) */
    public static final String TYPE_ENGLISH = "2";
    /** The type whose package is unpacked without a key */
    public static final String KEY_BOOK_TYPE = TYPE_ENGLISH;
    public static final String DEFAULT_BOOK_TYPE = TYPE_CHINESE;

    private String bookId;
    private String bookName;
    private String downloadUrl;
    private String downloadPath;
    private String bookType;
    private String fileId;
    private int isDownload;
    private int downloadSize;
    private int fileSize;
    /** 0 not started, 2 downloading, 4 paused, 1 done */
    private int loadState;
    private DownloadInfo subInfo;
    /** 正在进行的下载 (none while the book waits) */
    private transient Object task;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** The download url, as the shelf reads it. */
    public String getUrl() {
        return downloadUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    /** The downloaded size, as the download screen's progress reads it. */
    public int getDownloadedSize() {
        return downloadSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /** The file size, as the shelf's progress sets it and the download screen reads it. */
    public int getTotalSize() {
        return fileSize;
    }

    public void setTotalSize(int totalSize) {
        this.fileSize = totalSize;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /** The load state, as the shelf and the download screen read and set it. */
    public int getState() {
        return loadState;
    }

    public void setState(int state) {
        this.loadState = state;
    }

    public DownloadInfo getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(DownloadInfo subInfo) {
        this.subInfo = subInfo;
    }

    public Object getTask() {
        return task;
    }
}
