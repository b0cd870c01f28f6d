/*
 * Describes one chapter by its identifier, name, point count, sequence, status and a
 * high-frequency flag, with every value held as a string.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of HighFrequencyItemBean, as the server and the screens hand it over. */
public class HighFrequencyItemBean implements Serializable {
    private String chapterID;
    private String chapterName;
    /**
     * Text, not a number: arithmetic needs Integer.parseInt first, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String pointCount;
    /**
     * Sorting by this field as strings is lexicographic, so "10" sorts before "9"; it has to be
     * parsed first to sort numerically.
     */
    private String sequence;
    private String status;
    /**
     * A string flag, compared with equals rather than read as a boolean.
     */
    private String isHighFrequency;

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

    public String getIsHighFrequency() {
        return isHighFrequency;
    }

    public void setIsHighFrequency(String isHighFrequency) {
        this.isHighFrequency = isHighFrequency;
    }
}
