package com.obdera.accmobile.ebook.txtread.bean;

/**
 * 书签: one row of the TXT reader's markhelper table (the text at the mark, its start offset in
 * the book, when it was set, the book file it belongs to and the reading progress then).
 */
public class BookMark {
    private String content;
    private int chapterIndex;
    private int begin;
    private int length;
    private String time;
    private String path;
    private String progress;
    private String bookId;
    private String bookName;
    private String productName;
    private String sectionName;

    public BookMark(String content, int chapterIndex, int begin, int length, String time, String path,
                    String progress, String bookId, String bookName, String productName) {
        this.content = content;
        this.chapterIndex = chapterIndex;
        this.begin = begin;
        this.length = length;
        this.time = time;
        this.path = path;
        this.progress = progress;
        this.bookId = bookId;
        this.bookName = bookName;
        this.productName = productName;
    }

    public String getContent() {
        return content;
    }

    public int getBegin() {
        return begin;
    }

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }

    public String getProgress() {
        return progress;
    }

    /** A TXT book has no sections: none is shown. */
    public String getSectionName() {
        return sectionName;
    }
}
