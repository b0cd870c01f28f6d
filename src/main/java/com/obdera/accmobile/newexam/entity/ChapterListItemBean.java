/*
 * One row of a chapter list: six text values with plain accessors and no logic. Being
 * Serializable, a row can be handed to another screen as is.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of ChapterListItemBean, as the server and the screens hand it over. */
public class ChapterListItemBean implements Serializable {
    private String chapterID;
    private String chapterName;
    /**
     * pointCount is a String; a caller needs to parse it before doing arithmetic and must handle
     * null or non-numeric text.
     */
    private String pointCount;
    private String sequence;
    /**
     * status and isBizCode are also kept as text, so any check against them is a string
     * comparison.
     */
    private String status;
    private String isBizCode;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }
}
