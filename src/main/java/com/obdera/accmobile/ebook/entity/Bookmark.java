package com.obdera.accmobile.ebook.entity;

/**
 * 书签: one bookmark of a reader in a book (the page's html index and the position "start:end" in
 * it, the text it starts with, reading progress, date), as stored in the bookmark table and synced.
 */
public class Bookmark {
    public String markId;
    public String uuid;
    public String cacheKey;
    public String label;
    public String pieceId;
    public String chapterId;
    public String sectionId;
    public int actionId;
    public int action;
    public int isSyncs;
    public int execFlag;
    public String ebookInnerId;

    private String bookId;
    private int htmlIndex;
    private String pid;
    private String content;
    private String date;
    private String uid;
    private String progress;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getHtmlIndex() {
        return htmlIndex;
    }

    /** The html index, as the bookmark lists hand it on as the page to open. */
    public int getPageIndex() {
        return htmlIndex;
    }

    public void setHtmlIndex(int htmlIndex) {
        this.htmlIndex = htmlIndex;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /** The position ("blockId:offset", pid), as the reader sets it and the bookmark lists read it. */
    public void setPosition(String position) {
        this.pid = position;
    }

    public String getMarkPosition() {
        return pid;
    }

    public String getCursor() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The date, as the reader sets it. */
    public void setTime(String time) {
        this.date = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
