/*
 * A chapter bean whose writers include two aliases: setOrder fills chapterOrder as setChapterOrder
 * does, and setCwareId fills cwId as setCwId does. Chapter2 extends it with video points.
 */
package com.obdera.accmobile.hlsplayer.entity;

/**
 * 知识点章节：章节id、名称、顺序和课程
 */
public class PlayerChapter {
    private String chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * Written by both setCwId and setCwareId; the last call wins.
     */
    private String cwId;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public void setOrder(int order) {
        this.chapterOrder = order;
    }

    public void setCwareId(String cwareId) {
        this.cwId = cwareId;
    }

}
